/*
 * Robolectric tests run ApiCall from a started DepositNewActivity against the test backend. A
 * single listener collects the replies into answer. One test checks that a refusal body still
 * arrives through onSuccess and that the backend records nothing. The other points the API at a
 * wrong path and expects a toast instead of any callback.
 */
package com.app.golden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.golden.activity.DepositNewActivity;
import com.app.golden.retrofit.ApiCall;
import com.app.golden.retrofit.OnApiResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiCallTest extends AppTestCase {

    /**
     * Success appends the body and failure appends the word failed, so an empty answer means
     * neither callback ran.
     */
    private final StringBuilder answer = new StringBuilder();
    private final OnApiResponse listener = new OnApiResponse() {
        @Override
        public void onSuccess(String response) {
            answer.append(response);
        }

        @Override
        public void onFailed(String message) {
            answer.append("failed");
        }
    };

    @Test
    public void aRefusalWithStatus400IsStillHandedOnAsAnAnswer() {
        DepositNewActivity activity = Robolectric.buildActivity(DepositNewActivity.class).setup().get();
        new ApiCall(activity).getPaymentDetail(listener, "unknown-token");
        // Waits for the asynchronous call to reach a callback before asserting.
        idleUntil(() -> answer.length() > 0);
        assertTrue(answer.toString().contains("No payment holds that token"));
        assertTrue(backend.records("paymentdetail").isEmpty());
    }

    @Test
    public void anHttpFailureSaysSomethingWentWrong() {
        // Swapping the API path in the system property makes every request miss; it is set before
        // the call is made.
        System.setProperty("golden.api.url", backend.url().replace("/api/v1/", "/missing/"));
        DepositNewActivity activity = Robolectric.buildActivity(DepositNewActivity.class).setup().get();
        new ApiCall(activity).getAppVersion(listener);
        String message = activity.getString(R.string.txt_something_went_wrong);
        idleUntil(() -> message.equals(lastToast()));
        // An empty answer shows onFailed was not called either, so the failure appears only as the
        // toast.
        assertEquals("", answer.toString());
    }
}
