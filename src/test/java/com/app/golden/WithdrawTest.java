/*
 * Tests the withdraw form. Submit checks the fields in a fixed order, stops at the first failure
 * with a toast and a red background on that field, and sends a request only when all checks pass.
 * The exchange spinner fills from the backend, so tests wait for it; with the backend stopped,
 * submit still asks for an exchange. Backgrounds are compared by the drawable resource they were
 * created from.
 */
package com.app.golden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.app.golden.activity.WithdrawActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WithdrawTest extends AppTestCase {

    private WithdrawActivity open() {
        WithdrawActivity activity = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        Spinner exchanges = activity.findViewById(R.id.exchange_sp);
        // Three entries mean the exchanges have loaded. Tests pick positions 1 and 2, and position
        // 0 is treated as no choice.
        idleUntil(() -> exchanges.getAdapter().getCount() == 3);
        return activity;
    }

    @Test
    public void validationStopsAtTheFirstEmptyOrBadFieldAndMarksIt() {
        WithdrawActivity activity = open();
        // Nothing is chosen or typed, so the first check, the exchange, fails.
        activity.findViewById(R.id.submit_tv).performClick();
        assertEquals(activity.getString(R.string.txt_please_select_exchange), lastToast());
        assertEquals(R.drawable.bg_spinner_boarder_red, background(activity.findViewById(R.id.layout_exchange)));

        ((Spinner) activity.findViewById(R.id.exchange_sp)).setSelection(1);
        activity.findViewById(R.id.submit_tv).performClick();
        assertEquals(activity.getString(R.string.txt_please_enter_username), lastToast());
        // With an exchange chosen, the username is checked next.
        assertEquals(R.drawable.bg_red_boarder_edit, background(activity.findViewById(R.id.username_et)));

        type(activity, R.id.username_et, "asha");
        type(activity, R.id.mobile_number_et, "9876543210");
        // An address with nothing after the @ fails the email check.
        type(activity, R.id.email_et, "asha@");
        activity.findViewById(R.id.submit_tv).performClick();
        assertEquals(activity.getString(R.string.txt_please_enter_valid_email), lastToast());
        assertEquals(R.drawable.bg_red_boarder_edit, background(activity.findViewById(R.id.email_et)));
        // A field marked red earlier goes back to white on the next submit once it passes.
        assertEquals(R.drawable.bg_white_boarder_edit, background(activity.findViewById(R.id.username_et)));

        type(activity, R.id.email_et, "asha@mail.example");
        type(activity, R.id.amount_et, "1000");
        type(activity, R.id.account_number_et, "000111222333");
        type(activity, R.id.account_holder_et, "Asha");
        type(activity, R.id.ifsc_et, "GOLD0000001");
        type(activity, R.id.bank_name_et, "Golden Bank");
        activity.findViewById(R.id.submit_tv).performClick();
        // Every text field passes here, which leaves the account type spinner, checked last.
        assertEquals(activity.getString(R.string.txt_please_select_Ac_type), lastToast());
        assertEquals(R.drawable.bg_spinner_boarder_red, background(activity.findViewById(R.id.layout_acType)));
        // No request reached the backend while any check failed.
        assertTrue(backend.records("withdraw").isEmpty());
    }

    @Test
    public void submittingWhenTheExchangesFailedToLoadAsksForAnExchange() {
        // Stopping the backend before the screen opens makes the exchange load fail.
        backend.stop();
        WithdrawActivity activity = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        idleUntil(() -> activity.getString(R.string.txt_something_went_wrong).equals(lastToast()));
        activity.findViewById(R.id.submit_tv).performClick();
        // With no exchanges loaded, the exchange check still fails first.
        assertEquals(activity.getString(R.string.txt_please_select_exchange), lastToast());
    }

    @Test
    public void withdrawalSucceedsWithTheServersMessageAndCloses() {
        WithdrawActivity activity = open();
        ((Spinner) activity.findViewById(R.id.exchange_sp)).setSelection(2);
        type(activity, R.id.username_et, "asha");
        type(activity, R.id.mobile_number_et, "9876543210");
        type(activity, R.id.email_et, "asha@mail.example");
        type(activity, R.id.amount_et, "1500");
        type(activity, R.id.account_number_et, "000111222333");
        type(activity, R.id.account_holder_et, "Asha");
        type(activity, R.id.ifsc_et, "GOLD0000001");
        type(activity, R.id.bank_name_et, "Golden Bank");
        ((Spinner) activity.findViewById(R.id.account_sp)).setSelection(1);
        activity.findViewById(R.id.submit_tv).performClick();

        idleUntil(activity::isFinishing);
        // The toast shows the server's message with the amount, and the screen closes after
        // success.
        assertEquals("Withdrawal request of 1500 submitted", lastToast());
        assertEquals("2", backend.withdrawals().get(0).get("withdraw[exchange_id]").getAsString());
        assertEquals("Savings", backend.withdrawals().get(0).get("withdraw[ac_type]").getAsString());
    }

    @Test
    public void cancelClearsTheFormAndCloses() {
        WithdrawActivity activity = open();
        type(activity, R.id.username_et, "asha");
        activity.findViewById(R.id.cancel_tv).performClick();
        // Cancel empties the fields before the screen finishes.
        assertEquals("", ((EditText) activity.findViewById(R.id.username_et)).getText().toString());
        assertTrue(activity.isFinishing());
    }

    static void type(WithdrawActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static int background(View view) {
        // Robolectric records which drawable resource a background was created from, and the
        // result is compared with R.drawable ids.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }
}
