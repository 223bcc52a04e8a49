/*
 * Opens each web-backed screen with the extras it reads. Each test checks what its WebView loads,
 * the title or date it shows, and how its WebViewClient reacts. Payment results are fed in through
 * the client's request overload with a hand-built request, and the outcome is read from the last
 * toast. The text helper here is also used by the manual deposit test.
 */
package com.app.golden;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.golden.activity.TransactionStatusActivity;
import com.app.golden.activity.WebViewLoginRegisterActivity;
import com.app.golden.activity.WebViewPaymentActivity;
import com.app.golden.activity.WebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest extends AppTestCase {

    /**
     * Base of the payment URLs; the token checks compare URLs built on it.
     */
    private static final String PAY = "https://casino-site.example/";

    @Test
    public void loginPageTakesItsTitleFromFromAndLoadsTheTargetUrl() {
        // From picks the title, and TargetURL is the page that gets loaded.
        WebViewLoginRegisterActivity login = Robolectric.buildActivity(WebViewLoginRegisterActivity.class,
                page(WebViewLoginRegisterActivity.class).putExtra("From", "Login").putExtra("TargetURL", "https://portal.example/login")).setup().get();
        assertEquals("Login", ((TextView) login.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("https://portal.example/login", shadowOf((WebView) login.findViewById(R.id.webViewLoginRegister)).getLastLoadedUrl());

        WebViewLoginRegisterActivity join = Robolectric.buildActivity(WebViewLoginRegisterActivity.class,
                page(WebViewLoginRegisterActivity.class).putExtra("From", "JoinNow").putExtra("TargetURL", "https://portal.example/register")).setup().get();
        // The JoinNow key is shown as Join Now with a space, so the title is mapped rather than
        // copied.
        assertEquals("Join Now", ((TextView) join.findViewById(R.id.txt_title)).getText().toString());
    }

    @Test
    public void paymentPageLoadsRefLinkAndTellsSuccessAndFailureOfItsToken() {
        WebViewPaymentActivity activity = Robolectric.buildActivity(WebViewPaymentActivity.class,
                page(WebViewPaymentActivity.class).putExtra("refLink", PAY + "deposit/pay?token=t1").putExtra("RandomToken", "t1")).setup().get();
        WebView webView = activity.findViewById(R.id.webViewPayment);
        assertEquals(PAY + "deposit/pay?token=t1", shadowOf(webView).getLastLoadedUrl());

        // Android calls the request-based overload; it hands on to the URL checks.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request(PAY + "deposit/successConfirmation?token=t1"));
        // A success confirmation with the matching token shows the success toast.
        assertEquals("Payment deposit successful.", lastToast());
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request(PAY + "deposit/failConfirmation?token=t1"));
        assertEquals("Payment failed, Please try again later.", lastToast());
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request(PAY + "deposit/successConfirmation?token=other"));
        // A success path with another token counts as failure, so the token decides the outcome as
        // well as the path.
        assertEquals("Payment failed, Please try again later.", lastToast());
    }

    @Test
    public void htmlPageShowsTheGivenFormAndHidesItsLoaderWhenDone() {
        String html = "<html><body><form action=\"https://pay.example\"></form></body></html>";
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class,
                page(WebviewActivity.class).putExtra("form", html)).setup().get();
        WebView webView = activity.findViewById(R.id.payment_web);
        assertEquals(html, shadowOf(webView).getLastLoadDataWithBaseURL().data);
        // Mixed content is refused, so the page cannot load insecure resources from a secure
        // origin.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());

        // Finishing any page hides the loader, whatever URL is passed.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "about:blank");
        assertEquals(View.GONE, activity.findViewById(R.id.wv_content_loader).getVisibility());
    }

    @Test
    public void transactionStatusShowsTheDateInTheAppsFormat() {
        TransactionStatusActivity paid = Robolectric.buildActivity(TransactionStatusActivity.class,
                page(TransactionStatusActivity.class).putExtra("transaction_status", "TXN_SUCCESS").putExtra("transaction_id", "TXN000001")
                        .putExtra("amount", "1000").putExtra("username", "asha").putExtra("created_date", "2024-03-05 14:30:00")).setup().get();
        // The stored 24-hour 14:30 becomes 02:30 PM, after the day, the short month name and the
        // year.
        assertEquals("05 Mar 2024, 02:30 PM", text(paid.findViewById(R.id.date_tv)));
    }

    /**
     * An explicit intent for the given screen in the test application, ready for extras.
     */
    static Intent page(Class<?> activity) {
        return new Intent(RuntimeEnvironment.getApplication(), activity);
    }

    /**
     * The view must be a TextView, or the cast throws ClassCastException.
     */
    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * A main-frame GET with a user gesture, no redirect and no headers. Only the URL varies
     * between calls.
     */
    static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return true;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }
}
