/*
 * These tests cover the deposit flows against the local backend. They check the tab activity's
 * online and manual fragments, and the online form, whose payment opens the payment web page and
 * then a status screen. They also check the client-side amount limits, the server's refusal text,
 * the behaviour when the backend is down, and fragments removed before their replies arrive. fill
 * waits for the exchange spinner to load before choosing, and status walks from the payment page
 * to the status screen it starts. The backend's records and stored deposits show what the app
 * sent.
 */
package com.app.golden;

import static com.app.golden.WebPagesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.app.golden.activity.DepositNewActivity;
import com.app.golden.activity.DepositTabActivity;
import com.app.golden.activity.TransactionStatusActivity;
import com.app.golden.activity.WebViewPaymentActivity;
import com.app.golden.fragments.InitialDepositFragment;
import com.app.golden.fragments.ManualDepositFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DepositTest extends AppTestCase {

    @Test
    public void depositTabsHoldOnlineAndManualDeposit() {
        DepositTabActivity activity = Robolectric.buildActivity(DepositTabActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals("Online Deposit", pager.getAdapter().getPageTitle(0));
        assertEquals("Manual Deposit", pager.getAdapter().getPageTitle(1));
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        assertTrue(fragments.get(0) instanceof InitialDepositFragment);
        assertTrue(fragments.get(1) instanceof ManualDepositFragment);
    }

    @Test
    public void onlineDepositOpensThePaymentPageWhosePaymentDetailShowsTheStatus() {
        DepositTabActivity tabs = Robolectric.buildActivity(DepositTabActivity.class).setup().get();
        // Fragment 0 is the online deposit; its form is filled with exchange 1, an amount of 1000
        // and a mobile number.
        View online = tabs.getSupportFragmentManager().getFragments().get(0).getView();
        fill(online, 1, "1000", "9876543210");
        online.findViewById(R.id.make_payment_btn).performClick();
        // The payment page starts only after the backend's reply to the deposit arrives, so the
        // looper is polled until an intent is queued.
        idleUntil(() -> shadowOf(tabs).peekNextStartedActivity() != null);

        // The deposit the backend stored supplies the tokens the payment intent must carry, and
        // refLink must end with its random token.
        JsonObject deposit = backend.deposits().get(0);
        assertEquals("1", deposit.get("exchange_id").getAsString());
        Intent payment = shadowOf(tabs).getNextStartedActivity();
        assertEquals(WebViewPaymentActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals(deposit.get("random_token").getAsString(), payment.getStringExtra("RandomToken"));
        assertEquals(deposit.get("order_token").getAsString(), payment.getStringExtra("OrderToken"));
        assertTrue(payment.getStringExtra("refLink").endsWith(deposit.get("random_token").getAsString()));

        // Before markPaid, the status screen hides the transaction id row and shows the sorry
        // text. After the random token is marked paid, it shows the thanks text, the transaction
        // id and the amount of 1000 that was entered.
        TransactionStatusActivity unpaid = status(payment);
        assertEquals(View.GONE, unpaid.findViewById(R.id.transaction_id_Ll).getVisibility());
        assertEquals(unpaid.getString(R.string.txt_sorry), text(unpaid.findViewById(R.id.statusTv)));

        backend.markPaid(payment.getStringExtra("RandomToken"));
        TransactionStatusActivity paid = status(payment);
        assertEquals(View.VISIBLE, paid.findViewById(R.id.transaction_id_Ll).getVisibility());
        assertEquals(paid.getString(R.string.txt_thank_u), text(paid.findViewById(R.id.statusTv)));
        assertEquals("TXN000001", text(paid.findViewById(R.id.transaction_id_tv)));
        assertEquals("1000", text(paid.findViewById(R.id.amount_tv)));
    }

    /** Opens the payment page, goes on to its payment detail and opens the status screen it starts. */
    private static TransactionStatusActivity status(Intent payment) {
        // Each call builds a fresh payment page from the same intent, so the unpaid and paid
        // checks each run the whole path again.
        WebViewPaymentActivity page = Robolectric.buildActivity(WebViewPaymentActivity.class, payment).setup().get();
        WebView webView = page.findViewById(R.id.webViewPayment);
        // Loading the paymentdetail URL through the page's client makes the page start the status
        // screen and finish, so the test waits for isFinishing.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, WebPagesTest.request("https://casino-site.example/paymentdetail"));
        idleUntil(page::isFinishing);
        Intent status = shadowOf(page).getNextStartedActivity();
        assertEquals(TransactionStatusActivity.class.getName(), status.getComponent().getClassName());
        // The status screen is built from the intent the page started, so it gets exactly the
        // extras the page passed on.
        return Robolectric.buildActivity(TransactionStatusActivity.class, status).setup().get();
    }

    @Test
    public void onlineDepositRefusesAmountsOutsideHundredToFiveLakhBeforeAnyRequest() {
        DepositNewActivity activity = Robolectric.buildActivity(DepositNewActivity.class).setup().get();
        View root = activity.findViewById(android.R.id.content);
        // 99 is below the 100 minimum and 500001 is above the 500000 limit. Each is refused with
        // its own toast, and no depositonepayment request is ever recorded.
        fill(root, 1, "99", "9876543210");
        activity.findViewById(R.id.make_payment_btn).performClick();
        assertEquals(activity.getString(R.string.txt_please_enter_amount_greater_than_100), lastToast());

        ((EditText) activity.findViewById(R.id.amount_et)).setText("500001");
        activity.findViewById(R.id.make_payment_btn).performClick();
        assertEquals(activity.getString(R.string.txt_please_enter_amount_less_than_5lakh), lastToast());
        assertTrue(backend.records("depositonepayment").isEmpty());
    }

    @Test
    public void theServersRefusalMessageIsShown() {
        DepositNewActivity activity = Robolectric.buildActivity(DepositNewActivity.class).setup().get();
        fill(activity.findViewById(android.R.id.content), 1, "60000", "9876543210");
        activity.findViewById(R.id.make_payment_btn).performClick();
        // 60000 passes the app's own limits but the backend refuses it; the toast shows the
        // server's message, and no deposit is stored.
        idleUntil(() -> "Amount must be between 100 and 50000 for Golden Exchange".equals(lastToast()));
        assertTrue(backend.deposits().isEmpty());
    }

    @Test
    public void payingWhenTheExchangesFailedToLoadAsksForAnExchange() {
        // Stopping the backend before the activity starts makes the exchange request fail. The
        // spinner is left without exchanges, so paying asks for one.
        backend.stop();
        DepositNewActivity activity = Robolectric.buildActivity(DepositNewActivity.class).setup().get();
        idleUntil(() -> activity.getString(R.string.txt_something_went_wrong).equals(lastToast()));
        activity.findViewById(R.id.make_payment_btn).performClick();
        assertEquals(activity.getString(R.string.txt_please_select_exchange), lastToast());

        DepositTabActivity tabs = Robolectric.buildActivity(DepositTabActivity.class).setup().get();
        idleUntil(() -> activity.getString(R.string.txt_something_went_wrong).equals(lastToast()));
        // In the tab activity, the online make-payment button and the manual deposit button give
        // the same toast; resetting before each click makes the checked toast come from that
        // click.
        for (int button : new int[]{R.id.make_payment_btn, R.id.btn_deposit}) {
            ShadowToast.reset();
            tabs.findViewById(button).performClick();
            assertEquals(activity.getString(R.string.txt_please_select_exchange), lastToast());
        }
    }

    @Test
    public void leavingTheDepositPagesBeforeTheirRepliesArriveIsHarmless() {
        DepositTabActivity tabs = Robolectric.buildActivity(DepositTabActivity.class).setup().get();
        // Waits for the tab activity's first setting-deposit request, so that the next one counted
        // comes from the fragments added below.
        idleUntil(() -> backend.records("setting-deposit").size() == 1);
        Fragment online = new InitialDepositFragment();
        Fragment manual = new ManualDepositFragment();
        FragmentManager fragments = tabs.getSupportFragmentManager();
        // commitNow adds and then removes both fragments at once, so their replies arrive after
        // removal. The test passes only if the kept spinner still fills with three entries and a
        // second setting-deposit request is recorded.
        fragments.beginTransaction().add(android.R.id.content, online).add(android.R.id.content, manual).commitNow();
        Spinner spinner = online.getView().findViewById(R.id.exchange_sp);
        fragments.beginTransaction().remove(online).remove(manual).commitNow();
        // The manual deposit's chain of replies still runs to its end.
        idleUntil(() -> spinner.getAdapter().getCount() == 3 && backend.records("setting-deposit").size() == 2);
    }

    /** Waits for the exchanges, then picks one and types amount and mobile. */
    static void fill(View form, int exchange, String amount, String mobile) {
        Spinner spinner = form.findViewById(R.id.exchange_sp);
        // Choosing before the adapter holds all three entries would select from an empty or
        // partial list.
        idleUntil(() -> spinner.getAdapter().getCount() == 3);
        spinner.setSelection(exchange);
        ((EditText) form.findViewById(R.id.amount_et)).setText(amount);
        ((EditText) form.findViewById(R.id.mobile_number_et)).setText(mobile);
    }
}
