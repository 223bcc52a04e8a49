/*
 * Loads a login or registration web page in an embedded web view, taking the page address and the
 * title choice from intent extras. A From extra equal to Login picks the login title, and any
 * other value gives the join-now title. A progress dialog opens before loading and is closed by
 * the client's onPageFinished. Navigation stays inside the web view because the URL overrides
 * return false or defer to the default.
 */
package com.app.golden.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.golden.R;
import com.app.golden.utils.AppUtils;

import im.delight.android.webview.AdvancedWebView;

public class WebViewLoginRegisterActivity extends AppCompatActivity {

    private Context context;
    private AdvancedWebView webViewLoginRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_login_register);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        context = this;
        TextView txt_title = findViewById(R.id.txt_title);

        // The comparison is case-sensitive, so a From value of login in lower case gets the
        // join-now title.
        if (getIntent().getStringExtra("From").equals("Login")) {
            txt_title.setText(R.string.txt_login);
        } else {
            txt_title.setText(R.string.txt_join_now);
        }

        LinearLayout mBackLl = findViewById(R.id.back_ll);
        mBackLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses onBackPressed rather than finish, so the normal back handling applies.
                onBackPressed();
            }
        });

        webViewLoginRegister = findViewById(R.id.webViewLoginRegister);
        // Shown before any loading starts; only onPageFinished below hides it.
        AppUtils.showProgressDialog(context);

        // JavaScript is on for the page, and mixed content is refused, so an https page cannot
        // pull in http resources.
        webViewLoginRegister.getSettings().setJavaScriptEnabled(true);
        webViewLoginRegister.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webViewLoginRegister.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // With no cache, each load is fetched from the network.
        webViewLoginRegister.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // A wide viewport with overview mode fits pages laid out for wider screens to the device
        // width.
        webViewLoginRegister.getSettings().setLoadWithOverviewMode(true);
        webViewLoginRegister.getSettings().setUseWideViewPort(true);
        webViewLoginRegister.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webViewLoginRegister.setVerticalScrollBarEnabled(true);
        webViewLoginRegister.setWebChromeClient(new WebChromeClient());
        webViewLoginRegister.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.d("URL", "onPageStarted");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs for each finished page load, so the dialog helper may be called again on
                // later navigations.
                AppUtils.hideProgressDialog();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the web view load the address itself instead of handing it
                // to another app.
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view,
                                                    final WebResourceRequest request) {
                Log.d("URL", "shouldOverrideUrlLoading request");
                // The default for this request-based overload hands the URL on to the string
                // overload above.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(final WebView view,
                                                              final WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }
        });

        // TargetURL supplies the page to open.
        webViewLoginRegister.loadUrl(getIntent().getStringExtra("TargetURL"));
    }
}
