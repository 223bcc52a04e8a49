/*
 * Hosts the payment page returned by a deposit request and turns the page's navigation into app
 * feedback. onCreate configures the web view and loads the refLink extra. The client's string URL
 * override compares each address against success and failure confirmation addresses built with the
 * RandomToken extra, and against a payment-detail address. A confirmation address shows a success
 * or failure message. The payment-detail address triggers an API request whose reply, handled in
 * onApiResponsePaymentDetail, opens TransactionStatusActivity and closes this screen.
 */
package com.app.golden.activity;

import android.content.Context;
import android.content.Intent;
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

import androidx.appcompat.app.AppCompatActivity;

import com.app.golden.R;
import com.app.golden.retrofit.ApiCall;
import com.app.golden.retrofit.OnApiResponse;
import com.app.golden.utils.MessageUtils;

import im.delight.android.webview.AdvancedWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewPaymentActivity extends AppCompatActivity {

    private Context context;
    private AdvancedWebView webViewPayment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_payment);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        context = this;
        LinearLayout mBackLl = findViewById(R.id.back_ll);
        mBackLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses onBackPressed rather than finish, so the normal back handling applies.
                onBackPressed();
            }
        });

        webViewPayment = findViewById(R.id.webViewPayment);
        // JavaScript is on, and mixed content is refused, so the https payment page cannot pull in
        // http resources.
        webViewPayment.getSettings().setJavaScriptEnabled(true);
        webViewPayment.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webViewPayment.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // With no cache, each load is fetched from the network.
        webViewPayment.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webViewPayment.getSettings().setLoadWithOverviewMode(true);
        webViewPayment.getSettings().setUseWideViewPort(true);
        webViewPayment.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webViewPayment.setVerticalScrollBarEnabled(true);
        webViewPayment.setWebChromeClient(new WebChromeClient());
        webViewPayment.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.d("URL", "onPageStarted");
            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Matched by exact string equality, so an address with extra query parameters or a
                // different token matches neither confirmation branch.
                if (url.equals("https://casino-site.example/deposit/successConfirmation?token=" + getIntent().getStringExtra("RandomToken"))) {
                    // Only a message is shown here; the page keeps loading and the activity stays
                    // open.
                    MessageUtils.showSuccessMessage(context, "Payment deposit successful.");
                } else if (url.equals("https://casino-site.example/deposit/failConfirmation?token=" + getIntent().getStringExtra("RandomToken"))) {
                    MessageUtils.showFailureMessage(context, "Payment failed, Please try again later.");
                } else if (url.equals("https://casino-site.example/paymentdetail")) {
                    // The random token identifies the deposit to the payment-detail request, and
                    // the reply arrives in onApiResponsePaymentDetail.
                    new ApiCall(context).getPaymentDetail(onApiResponsePaymentDetail, getIntent().getStringExtra("RandomToken"));
                }
                // Returns false on every branch, so the web view itself loads the address after
                // the checks.
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view,
                                                    final WebResourceRequest request) {
                Log.d("URL", "shouldOverrideUrlLoading request");
                // On newer API levels this request-based overload is called; WebViewClient's default
                // hands it on to the string one, so the checks above still run.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(final WebView view,
                                                              final WebResourceRequest request) {
                // Passes each resource request through unchanged.
                return super.shouldInterceptRequest(view, request);
            }
        });

        // refLink is the ref_link value that DepositNewActivity read from its submit reply.
        webViewPayment.loadUrl(getIntent().getStringExtra("refLink"));
    }

    /**
     * Reads TXN_ID, username, email, amount, transaction_date, STATUS and RESPONSE_MESSAGE from
     * data and forwards them under the keys TransactionStatusActivity reads.
     */
    private OnApiResponse onApiResponsePaymentDetail = new OnApiResponse() {
        @Override
        public void onSuccess(String response) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    String transactionId = dataObj.getString("TXN_ID");
                    String userName = dataObj.getString("username");
                    String email = dataObj.getString("email");
                    String amount = dataObj.getString("amount");
                    String date = dataObj.getString("transaction_date");
                    String transactionStatus = dataObj.getString("STATUS");
                    String message = dataObj.getString("RESPONSE_MESSAGE");

                    Intent intent = new Intent(context, TransactionStatusActivity.class);
                    intent.putExtra("transaction_id", transactionId);
                    intent.putExtra("username", userName);
                    intent.putExtra("email", email);
                    intent.putExtra("amount", amount);
                    intent.putExtra("created_date", date);
                    intent.putExtra("transaction_status", transactionStatus);
                    intent.putExtra("message", message);
                    startActivity(intent);
                    // Finishing removes the payment page from the back stack, so going back from
                    // the status screen does not return to it.
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A missing key or a malformed reply lands here. A non-success status does nothing
                // and the user stays on the payment page.
                MessageUtils.showFailureMessage(context, getResources().getString(R.string.txt_something_went_wrong));
            }
        }

        @Override
        public void onFailed(String response) {

        }
    };

}
