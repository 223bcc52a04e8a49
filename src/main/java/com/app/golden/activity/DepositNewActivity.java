/*
 * Collects a deposit request (an exchange chosen from a spinner, an amount and a mobile number),
 * posts it, and opens the payment web page that the server returns. onCreate binds the views,
 * backs the spinner with exchangeListSp through exchangeAdapter, and starts the exchange-list
 * request. onApiResponseExchanges fills exchangeList and exchangeListSp in step and puts a
 * placeholder label at spinner index 0. The click listener checks the input in a fixed order and
 * only then calls submitDeposit, which maps the spinner position back to exchangeList by
 * subtracting one. On a successful reply the fields are cleared and WebViewPaymentActivity starts
 * with the order token, the random token and the reference link.
 */
package com.app.golden.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.app.golden.R;
import com.app.golden.model.Exchanges;
import com.app.golden.retrofit.ApiCall;
import com.app.golden.retrofit.ApiManager;
import com.app.golden.retrofit.OnApiResponse;
import com.app.golden.utils.AppUtils;
import com.app.golden.utils.MessageUtils;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DepositNewActivity extends AppCompatActivity {

    /**
     * Set to the activity itself in onCreate, so the anonymous listeners and callbacks can hand it
     * to the message, dialog and intent helpers.
     */
    private Context context;
    private Spinner mExchangeSp;
    private EditText mAmountEt, mMobileNumberEt;
    /**
     * Spinner labels. After a successful load this holds the placeholder at index 0 and then one
     * name per exchange, so it is one entry longer than exchangeList.
     */
    private ArrayList<String> exchangeListSp = new ArrayList<>();
    /**
     * Parsed exchanges in server order. Index i here matches spinner position i + 1.
     */
    private ArrayList<Exchanges> exchangeList = new ArrayList<>();
    /**
     * Backed directly by exchangeListSp, so calling notifyDataSetChanged after editing that list
     * refreshes the spinner.
     */
    private ArrayAdapter<String> exchangeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_new);
        // Lets the layout draw behind the status bar while keeping the insets stable.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        context = this;
        LinearLayout mBackLl = findViewById(R.id.back_ll);
        mBackLl.setOnClickListener(click);

        TextView mMakePayment = findViewById(R.id.make_payment_btn);
        mMakePayment.setOnClickListener(click);

        mAmountEt = findViewById(R.id.amount_et);
        mMobileNumberEt = findViewById(R.id.mobile_number_et);

        mExchangeSp = findViewById(R.id.exchange_sp);
        // The adapter starts over an empty list, and entries appear only once the exchange request
        // succeeds.
        exchangeAdapter = new ArrayAdapter<String>(DepositNewActivity.this, R.layout.item_spinner, exchangeListSp);
        mExchangeSp.setAdapter(exchangeAdapter);
        mExchangeSp.setOnItemSelectedListener(exchange_listener);

        // Fires the exchange-list request asynchronously; its reply lands in
        // onApiResponseExchanges.
        new ApiCall(context).getExchangesList(onApiResponseExchanges);
    }

    /**
     * Handles both the back control and the payment button, told apart by view id.
     */
    private final View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_ll:
                    finish();
                    break;

                case R.id.make_payment_btn:
                    // The placeholder label is the only sign that no real exchange was chosen, so
                    // it must stay equal to the string inserted at index 0. Before the list loads,
                    // nothing is selected at all.
                    if (mExchangeSp.getSelectedItem() == null || mExchangeSp.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.txt_select_exchange))) {
                        MessageUtils.showFailureMessage(context, getResources().getString(R.string.txt_please_select_exchange));
                    } else if (mAmountEt.getText().toString().isEmpty() && mMobileNumberEt.getText().toString().isEmpty()) {
                        MessageUtils.showFailureMessage(context, getResources().getString(R.string.txt_please_enter_amount_and_mobile_number));
                    } else if (mAmountEt.getText().toString().isEmpty()) {
                        MessageUtils.showFailureMessage(context, getResources().getString(R.string.txt_please_enter_amount));
                    } else if (Integer.parseInt(mAmountEt.getText().toString()) < 100) {
                        MessageUtils.showFailureMessage(context, getResources().getString(R.string.txt_please_enter_amount_greater_than_100));
                    } else if (Integer.parseInt(mAmountEt.getText().toString()) > 500000) {
                        MessageUtils.showFailureMessage(context, getResources().getString(R.string.txt_please_enter_amount_less_than_5lakh));
                    } else if (mMobileNumberEt.getText().toString().isEmpty()) {
                        MessageUtils.showFailureMessage(context, getResources().getString(R.string.txt_please_enter_mobile_number));
                    } else {
                        // Reached only when an exchange is selected, the amount is in range and a
                        // mobile number is entered.
                        submitDeposit();
                    }

                    break;
            }
        }
    };

    /**
     * Parses the exchange-list reply: a status field plus a data array of objects carrying id,
     * name, limits, sort order and status.
     */
    private OnApiResponse onApiResponseExchanges = new OnApiResponse() {
        @Override
        public void onSuccess(String response) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    // Both lists are cleared together, so a repeated load cannot leave stale or
                    // misaligned entries.
                    exchangeList.clear();
                    exchangeListSp.clear();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject exchangeObj = jsonArray.getJSONObject(i);
                        Exchanges exchanges = new Exchanges();
                        exchanges.setmId(exchangeObj.getString("id"));
                        exchanges.setmName(exchangeObj.getString("name"));
                        exchanges.setmMinLimit(exchangeObj.getString("min_limit"));
                        exchanges.setmMaxLimit(exchangeObj.getString("max_limit"));
                        exchanges.setmSortOrder(exchangeObj.getString("sort_order"));
                        exchanges.setmStatus(exchangeObj.getString("status"));
                        exchangeList.add(exchanges);
                        // Names are added in the same loop as the objects, so spinner position i +
                        // 1 and exchangeList index i name the same exchange.
                        exchangeListSp.add(exchangeObj.getString("name"));
                    }

                    // Inserted after the loop. With two exchanges A and B the spinner reads
                    // placeholder, A, B, and picking B (position 2) maps to exchangeList index 1.
                    exchangeListSp.add(0, getResources().getString(R.string.txt_select_exchange));
                    exchangeAdapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A malformed reply or a missing key lands here. A non-success status instead
                // leaves the lists untouched and shows no message.
                MessageUtils.showFailureMessage(context, getResources().getString(R.string.txt_something_went_wrong));
            }
        }

        @Override
        public void onFailed(String response) {

        }
    };

    /**
     * Greys the spinner's displayed text while the placeholder is selected, and turns it white
     * once a real exchange is picked.
     */
    private AdapterView.OnItemSelectedListener exchange_listener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Child 0 of the spinner is the view showing the current selection, so recolouring it
            // changes only the closed spinner's text.
            if (mExchangeSp.getSelectedItem().toString().equals(getResources().getString(R.string.txt_select_exchange))) {
                ((TextView) parent.getChildAt(0)).setTextColor(ContextCompat.getColor(context, R.color.light_gray));
            } else {
                // On API 23 and above ContextCompat resolves the colour; older releases use the
                // plain resource lookup.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ((TextView) parent.getChildAt(0)).setTextColor(ContextCompat.getColor(context, R.color.white));
                } else {
                    ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.white));
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Sends the exchange id, amount and mobile number as text/plain parts, keeping a progress
     * dialog up until the reply or the failure arrives.
     */
    private void submitDeposit() {
        AppUtils.showProgressDialog(context);

        MediaType MEDIA_TYPE = MediaType.parse("text/plain");
        RequestBody mAmount = RequestBody.create(MEDIA_TYPE, mAmountEt.getText().toString());
        RequestBody mMobile = RequestBody.create(MEDIA_TYPE, mMobileNumberEt.getText().toString());
        // spinner list starts with the placeholder entry, exchange list does not
        int pos = mExchangeSp.getSelectedItemPosition() - 1;
        // onClick rejects the placeholder before calling here, so pos is at least 0 on that path.
        // For example, spinner position 3 becomes exchangeList index 2.
        RequestBody mId = RequestBody.create(MEDIA_TYPE, exchangeList.get(pos).getmId());

        // Enqueued asynchronously; both callbacks run later and each one hides the progress
        // dialog.
        ApiManager.getService().submitDepositNew(mId, mAmount, mMobile).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // A null body skips parsing and shows nothing, but execution still reaches
                    // hideProgressDialog below.
                    if (response.body() != null) {
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        Log.d("DepositNewActivity", "Deposit Submit Response status: " + jsonObject.optString("status"));
                        if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                            JSONObject dataObj = jsonObject.getJSONObject("data");
                            JSONObject depositDetailObj = dataObj.getJSONObject("depositDetail");
                            // order_token and random_token come from data.depositDetail, while
                            // ref_link sits directly under data.
                            String orderToken = depositDetailObj.getString("order_token");
                            String randomToken = depositDetailObj.getString("random_token");
                            String refLink = dataObj.getString("ref_link");

                            // Clears the form so it is empty when the user returns to this screen.
                            mAmountEt.setText("");
                            mMobileNumberEt.setText("");
                            // WebViewPaymentActivity reads these keys: refLink is the page it
                            // loads, and RandomToken is matched against its confirmation
                            // addresses.
                            startActivity(new Intent(context, WebViewPaymentActivity.class).putExtra("OrderToken", orderToken).putExtra("refLink", refLink).putExtra("RandomToken", randomToken));
                        } else {
                            // A non-success reply shows the server's own message text.
                            MessageUtils.showFailureMessage(context, jsonObject.getString("message"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    MessageUtils.showFailureMessage(context, getResources().getString(R.string.txt_something_went_wrong));
                }
                // Placed after the try/catch so a JSON error also dismisses the dialog.
                AppUtils.hideProgressDialog();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                AppUtils.hideProgressDialog();
                MessageUtils.showFailureMessage(context, getResources().getString(R.string.txt_something_went_wrong));
            }
        });
    }
}
