/*
 * Shows an HTML string, taken from the launching intent's "form" extra, inside a web view, with a
 * progress spinner over it until the page has loaded. onCreate sets up the web view and its client
 * before it loads the markup, so the settings and callbacks are in place for the first load. The
 * client's onPageFinished calls hideLoader. Pause and resume are forwarded from the activity to
 * the web view.
 */
package com.app.golden.activity;

import android.annotation.SuppressLint;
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
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.app.golden.R;

import im.delight.android.webview.AdvancedWebView;

public class WebviewActivity extends AppCompatActivity {
    private Context context;
    private AdvancedWebView mPayWv;
    private ProgressBar wv_content_loader;
    /**
     * Replaced in onCreate by the "form" extra, which is null when the intent carries no such
     * extra.
     */
    String paymentData = "";

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wbview);
        // LAYOUT_FULLSCREEN lays the content out as if the status bar were hidden, and
        // LAYOUT_STABLE keeps those insets fixed while the bars come and go.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        context = this;
        LinearLayout mBackLl = findViewById(R.id.back_ll);
        mBackLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        paymentData = getIntent().getStringExtra("form");

        wv_content_loader = findViewById(R.id.wv_content_loader);
        // Stays visible from this point until onPageFinished calls hideLoader.
        wv_content_loader.setVisibility(View.VISIBLE);
        mPayWv = findViewById(R.id.payment_web);
        mPayWv.getSettings().setJavaScriptEnabled(true);
        // A secure page may not pull subresources over plain http.
        mPayWv.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        mPayWv.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        // Every load goes to the network and never to the local cache.
        mPayWv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mPayWv.getSettings().setLoadWithOverviewMode(true);
        mPayWv.getSettings().setUseWideViewPort(true);
        mPayWv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        mPayWv.setVerticalScrollBarEnabled(true);
        mPayWv.setWebChromeClient(new WebChromeClient());

        mPayWv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.d("URL", "onPageStarted");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideLoader();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("URL", "shouldOverrideUrlLoading");
                // Returning false lets this web view follow the link itself instead of passing it
                // to another app.
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Log.d("URL", "shouldOverrideUrlLoading request");
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(final WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }
        });

        mPayWv.loadDataWithBaseURL(null, paymentData, null, "UTF-8", null);
    }

    public void hideLoader() {
        // The visibility check makes a second onPageFinished call, such as one for a redirect, do
        // nothing.
        if (wv_content_loader != null && wv_content_loader.getVisibility() == View.VISIBLE) {
            wv_content_loader.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPayWv != null) {
            // Lets the web view suspend its work while the activity is in the background; onResume
            // undoes it.
            mPayWv.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPayWv != null) {
            mPayWv.onResume();
        }
    }

    @Override
    public void onBackPressed() {
        // No web history is checked, so a back press or the back_ll tap closes the activity at
        // once.
        super.onBackPressed();
    }
}
