/*
 * Collects an initial deposit. It loads the exchange list from the server into a spinner, checks
 * the chosen exchange, the amount and the mobile number when the payment button is pressed, then
 * posts them and opens a payment web page with the tokens that come back. onCreateView wires the
 * views, adapter and listeners and starts the exchange request. Its success callback fills two
 * parallel lists: Exchanges records, and display names led by a placeholder. The click listener
 * validates in a fixed order before calling submitDeposit, while the text watcher and the
 * selection listener turn red error borders back to white.
 */
package com.app.golden.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.app.golden.R;
import com.app.golden.activity.WebViewPaymentActivity;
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

public class InitialDepositFragment extends Fragment {

    /**
     * Set from getActivity in onCreateView and used by every callback for messages, strings and
     * the progress dialog, so it is null until the view has been created.
     */
    private Context context;
    private Spinner mExchangeSp;
    private ArrayAdapter<String> exchangeAdapter;
    /**
     * The same list object backs exchangeAdapter, so it is only changed in place with clear and
     * add and then announced with notifyDataSetChanged; assigning a new list here would leave the
     * adapter showing the old one.
     */
    private ArrayList<String> exchangeListSp = new ArrayList<>();
    /**
     * Holds the records in server order, so the record at index i belongs to spinner position i +
     * 1.
     */
    private ArrayList<Exchanges> exchangeList = new ArrayList<>();
    private EditText mAmountEt, mMobileNumberEt;
    LinearLayout layout_exchange, llMobileNumber;
    ConstraintLayout llAmount;

    private TextWatcher edtChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Any edit in either field resets both borders to white, including the border of the
            // field that was not typed in.
            llAmount.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_white_boarder_edit));
            llMobileNumber.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_white_boarder_edit));
        }
    };
    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.make_payment_btn:
                    // The placeholder is recognised by its display text, so the string resource
                    // must be the same text that onSuccess inserts at index 0. Before the list loads,
                    // nothing is selected at all.
                    if (mExchangeSp.getSelectedItem() == null || mExchangeSp.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.txt_select_exchange))) {
                        // The checks run top to bottom and stop at the first failure, so only one
                        // message and one red border appear per press.
                        MessageUtils.showFailureMessage(context, getResources().getString(R.string.txt_please_select_exchange));
                        layout_exchange.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_spinner_boarder_red));
                        layout_exchange.requestFocus();
                        mExchangeSp.requestFocus();
                    } else if (mAmountEt.getText().toString().isEmpty() && mMobileNumberEt.getText().toString().isEmpty()) {
                        MessageUtils.showFailureMessage(context, getResources().getString(R.string.txt_please_enter_amount_and_mobile_number));
                        llAmount.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_red_boarder_edit));
                        llAmount.requestFocus();
                    } else if (mAmountEt.getText().toString().isEmpty()) {
                        MessageUtils.showFailureMessage(context, getResources().getString(R.string.txt_please_enter_amount));
                        llAmount.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_red_boarder_edit));
                        llAmount.requestFocus();
                    } else if ((Integer.parseInt(mAmountEt.getText().toString()) < 100)) {
                        MessageUtils.showFailureMessage(context, getResources().getString(R.string.txt_please_enter_amount_greater_than_100));
                        llAmount.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_red_boarder_edit));
                        llAmount.requestFocus();
                    } else if (Integer.parseInt(mAmountEt.getText().toString()) > 500000) {
                        MessageUtils.showFailureMessage(context, getResources().getString(R.string.txt_please_enter_amount_less_than_5lakh));
                        llAmount.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_red_boarder_edit));
                        llAmount.requestFocus();
                    } else if (mMobileNumberEt.getText().toString().isEmpty()) {
                        MessageUtils.showFailureMessage(context, getResources().getString(R.string.txt_please_enter_mobile_number));
                        llMobileNumber.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_red_boarder_edit));
                        llMobileNumber.requestFocus();
                    } else {
                        submitDeposit();
                    }
                    break;

            }
        }
    };


    /**
     * Parses the exchange list response, expected as JSON with a status string and a data array of
     * exchange objects.
     */
    private OnApiResponse onApiResponseExchanges = new OnApiResponse() {
        @Override
        public void onSuccess(String response) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Any status other than success leaves both lists and the spinner as they were,
                // and shows no message.
                if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // Both lists are cleared first, so a repeated load, such as when the view is
                    // created again, does not add duplicate entries.
                    exchangeList.clear();
                    exchangeListSp.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject exchangeObj = jsonArray.getJSONObject(i);
                        Exchanges exchanges = new Exchanges();

                        // Each key is read with getString, so a missing key throws JSONException
                        // and ends in the catch below with the generic error message.
                        exchanges.setmId(exchangeObj.getString("id"));
                        exchanges.setmName(exchangeObj.getString("name"));
                        exchanges.setmMinLimit(exchangeObj.getString("min_limit"));
                        exchanges.setmMaxLimit(exchangeObj.getString("max_limit"));
                        exchanges.setmSortOrder(exchangeObj.getString("sort_order"));
                        exchanges.setmStatus(exchangeObj.getString("status"));

                        exchangeList.add(exchanges);
                        exchangeListSp.add(exchangeObj.getString("name"));
                    }
                    // The placeholder is inserted only after the loop so that positions in
                    // exchangeList stay aligned with exchangeListSp shifted by one. submitDeposit
                    // and the validation in the click listener both depend on this offset. The
                    // activity gives the text, as the user may have left this page already.
                    exchangeListSp.add(0, context.getString(R.string.txt_select_exchange));
                    // Needed because the adapter's list was changed in place; without it the
                    // spinner would not redraw.
                    exchangeAdapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                MessageUtils.showFailureMessage(context, context.getString(R.string.txt_something_went_wrong));
            }
        }

        // A failed request leaves the spinner empty, and the click listener's null-selection check
        // then blocks payment.
        @Override
        public void onFailed(String response) {

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_initial_deposit, container, false);
        context = getActivity();

        TextView mMakePayment = v.findViewById(R.id.make_payment_btn);
        mMakePayment.setOnClickListener(click);

        mAmountEt = v.findViewById(R.id.amount_et);
        mMobileNumberEt = v.findViewById(R.id.mobile_number_et);

        mExchangeSp = v.findViewById(R.id.exchange_sp);
        layout_exchange = v.findViewById(R.id.layout_exchange);

        llAmount = v.findViewById(R.id.llAmount);
        llMobileNumber = v.findViewById(R.id.llMobileNumber);


        // The adapter wraps exchangeListSp directly instead of a copy, which is why onSuccess can
        // update the spinner by editing that list.
        exchangeAdapter = new ArrayAdapter<String>(context, R.layout.item_spinner, exchangeListSp);
        mExchangeSp.setAdapter(exchangeAdapter);
        mExchangeSp.setOnItemSelectedListener(exchange_listener);


        // Started only after the adapter is attached, so the response callback always has an
        // adapter to notify.
        new ApiCall(context).getExchangesList(onApiResponseExchanges);
        mAmountEt.addTextChangedListener(edtChangedListener);
        mMobileNumberEt.addTextChangedListener(edtChangedListener);
        return v;
    }

    /**
     * Greys out the text while the placeholder is shown, uses a darker colour for a real exchange,
     * and on any selection clears the red border left by a failed exchange check.
     */
    private AdapterView.OnItemSelectedListener exchange_listener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int pos, long id) {
            // This comparison is case-sensitive, while the click listener's placeholder check
            // ignores case.
            if (mExchangeSp.getSelectedItem().toString().equals(getResources().getString(R.string.txt_select_exchange))) {
                ((TextView) parent.getChildAt(0)).setTextColor(ContextCompat.getColor(context, R.color.gray_title3));
            } else {
                // On API 23 and above the colour is resolved through ContextCompat; older versions
                // use the resources directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ((TextView) parent.getChildAt(0)).setTextColor(ContextCompat.getColor(context, R.color.gray_title2));
                } else {
                    ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.gray_title2));
                }
            }
            layout_exchange.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_spinner_boarder_white));
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Called only after the click listener has rejected the placeholder and an empty selection, so
     * the selected position is at least 1 and the index computed below is at least 0.
     */
    private void submitDeposit() {
        // The dialog is shown before the asynchronous call and hidden on both the response path
        // and the failure path.
        AppUtils.showProgressDialog(context);
        // Each of the three values is sent as its own text/plain request body part.
        MediaType contentType = MediaType.parse("text/plain");
        RequestBody mAmount = RequestBody.create(contentType, mAmountEt.getText().toString());
        RequestBody mMobile = RequestBody.create(contentType, mMobileNumberEt.getText().toString());
        // The spinner list holds a placeholder at index 0 that exchangeList lacks, so subtracting
        // 1 maps the spinner entry back to its Exchanges record. With placeholder, A, B, choosing
        // B gives position 2, so pos is 1, which is B in exchangeList.
        int pos = mExchangeSp.getSelectedItemPosition() - 1;
        RequestBody mId = RequestBody.create(contentType, exchangeList.get(pos).getmId());

        // Sends the exchange id, amount and mobile number, in that order, to the deposit endpoint.
        Call<JsonObject> depositCall = ApiManager.getService().submitDepositNew(mId, mAmount, mMobile);
        // enqueue returns at once; Retrofit on Android delivers the callbacks below on the main
        // thread, which lets them touch views and start an activity.
        depositCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // A null body, as Retrofit gives for an unsuccessful HTTP status, shows no
                    // message, though the dialog is still hidden below.
                    if (response.body() != null) {
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        // Only the status is logged; the body carries payment tokens
                        Log.d("InitialDepositFragment", "Deposit Submit Response: " + jsonObject.optString("status"));
                        if (jsonObject.getString("status").equalsIgnoreCase("success")) {

                            // The tokens are nested under data.depositDetail, while ref_link sits
                            // directly under data; a missing key throws and goes to the catch.
                            JSONObject dataObj = jsonObject.getJSONObject("data");
                            JSONObject depositDetailObj = dataObj.getJSONObject("depositDetail");

                            String orderToken = depositDetailObj.getString("order_token");
                            String randomToken = depositDetailObj.getString("random_token");
                            String refLink = dataObj.getString("ref_link");

                            // The form is emptied before the payment page opens, so coming back
                            // shows blank fields, and the text watcher also resets both borders.
                            mAmountEt.setText("");
                            mMobileNumberEt.setText("");
                            // The payment activity receives the order token, reference link and
                            // random token under these extra keys.
                            startActivity(new Intent(context, WebViewPaymentActivity.class)
                                    .putExtra("OrderToken", orderToken)
                                    .putExtra("refLink", refLink)
                                    .putExtra("RandomToken", randomToken));
                        } else {
                            // The server supplies the failure text in its message field.
                            MessageUtils.showFailureMessage(context, jsonObject.getString("message"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    MessageUtils.showFailureMessage(context, context.getString(R.string.txt_something_went_wrong));
                }
                // Placed after the try and catch, so the dialog is hidden after success, server
                // failure or parse error alike.
                AppUtils.hideProgressDialog();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Transport errors and conversion failures reach this method, and each shows the
                // generic error message.
                AppUtils.hideProgressDialog();
                MessageUtils.showFailureMessage(context, context.getString(R.string.txt_something_went_wrong));
            }
        });

    }
}
