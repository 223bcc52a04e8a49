/*
 * Collects a withdrawal request (user details, amount, bank details, account type and an exchange
 * picked from a server-supplied list) and posts it as text parts. onCreate finds the views, fills
 * the fixed account-type spinner and requests the exchange list, whose callback fills exchangeList
 * and exchangeListSp in the same order. The Submit button runs onSubmit's validation chain, which
 * stops at the first failing check, marks that field red and focuses it. Only when every check
 * passes does submitWithdraw send the form. Red borders are cleared by the text watcher for the
 * edit texts and by the two spinner listeners for the spinner layouts.
 */
package com.app.golden.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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

public class WithdrawActivity extends AppCompatActivity {

    /**
     * Holds this activity so that the anonymous listeners and network callbacks can show messages
     * and resolve colors through it.
     */
    private Context context;
    private EditText mUsernameEt, mMobileNumberEt, mEmailEt, mAmountEt, mAccountNumberEt, mAccountHolderEt, mIfscEt, mBankNameEt;
    private Spinner mAccountSp, mExchangeSp;
    /**
     * Each adapter wraps its list object directly, so changing that list and then calling
     * notifyDataSetChanged updates the spinner.
     */
    private ArrayAdapter<String> accountAdapter, exchangeAdapter;
    /**
     * Fixed account-type choices; index 0 is the placeholder that onSubmit and sp_listener look
     * for.
     */
    private ArrayList<String> accountList = new ArrayList<>();
    /**
     * Parsed exchanges in server order; submitWithdraw reads an exchange id from here by spinner
     * position minus one.
     */
    private ArrayList<Exchanges> exchangeList = new ArrayList<>();
    /**
     * Text shown in the exchange spinner: the same names as exchangeList, with a placeholder at
     * index 0 once the list has loaded.
     */
    private ArrayList<String> exchangeListSp = new ArrayList<>();
    /**
     * Containers around the two spinners; their backgrounds carry the red or white border, because
     * a spinner's own background is not changed here.
     */
    private LinearLayout layout_exchange, layout_acType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        // Lets the layout extend behind the system bars while keeping its insets stable.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        context = this;
        LinearLayout mBackLl = findViewById(R.id.back_ll);
        mBackLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mUsernameEt = findViewById(R.id.username_et);
        mMobileNumberEt = findViewById(R.id.mobile_number_et);
        mEmailEt = findViewById(R.id.email_et);
        mAmountEt = findViewById(R.id.amount_et);
        mAccountNumberEt = findViewById(R.id.account_number_et);
        mAccountHolderEt = findViewById(R.id.account_holder_et);
        mIfscEt = findViewById(R.id.ifsc_et);
        mBankNameEt = findViewById(R.id.bank_name_et);
        mAccountSp = findViewById(R.id.account_sp);
        mExchangeSp = findViewById(R.id.exchange_sp);
        layout_exchange = findViewById(R.id.layout_exchange);
        layout_acType = findViewById(R.id.layout_acType);

        // onSubmit and sp_listener compare the selection with R.string.txt_select_ac_type, so this
        // literal counts as the placeholder only if that resource has the same text.
        accountList.add("Select a/c Type");
        accountList.add("Savings");
        accountList.add("Current");

        accountAdapter = new ArrayAdapter<String>(WithdrawActivity.this, R.layout.item_spinner, accountList);
        mAccountSp.setAdapter(accountAdapter);
        mAccountSp.setOnItemSelectedListener(sp_listener);

        // The exchange spinner starts with an empty list and has no selection until
        // onApiResponseExchanges fills exchangeListSp.
        exchangeAdapter = new ArrayAdapter<String>(WithdrawActivity.this, R.layout.item_spinner, exchangeListSp);
        mExchangeSp.setAdapter(exchangeAdapter);
        mExchangeSp.setOnItemSelectedListener(exchange_listener);

        TextView mCancelTv = findViewById(R.id.cancel_tv);
        // Cancel and Submit share one listener, which dispatches on the view id.
        mCancelTv.setOnClickListener(click);

        TextView mSubmitTv = findViewById(R.id.submit_tv);
        mSubmitTv.setOnClickListener(click);

        // The exchange list arrives later through onApiResponseExchanges. A Submit tap before then
        // fails the exchange check in onSubmit.
        new ApiCall(context).getExchangesList(onApiResponseExchanges);
        // One watcher serves all eight fields, so editing any field resets the borders of every
        // field.
        mUsernameEt.addTextChangedListener(edtChangedListener);
        mMobileNumberEt.addTextChangedListener(edtChangedListener);
        mEmailEt.addTextChangedListener(edtChangedListener);
        mAmountEt.addTextChangedListener(edtChangedListener);
        mAccountNumberEt.addTextChangedListener(edtChangedListener);
        mAccountHolderEt.addTextChangedListener(edtChangedListener);
        mIfscEt.addTextChangedListener(edtChangedListener);
        mBankNameEt.addTextChangedListener(edtChangedListener);
    }

    // Any edit clears the red error borders from all input fields
    private TextWatcher edtChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Only the edit texts are reset here; the spinner layouts regain their white border in
            // sp_listener and exchange_listener.
            mUsernameEt.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_white_boarder_edit));
            mMobileNumberEt.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_white_boarder_edit));
            mEmailEt.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_white_boarder_edit));
            mAmountEt.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_white_boarder_edit));
            mAccountNumberEt.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_white_boarder_edit));
            mAccountHolderEt.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_white_boarder_edit));
            mIfscEt.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_white_boarder_edit));
            mBankNameEt.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_white_boarder_edit));
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    private final View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.cancel_tv:
                    onCancel();
                    break;
                case R.id.submit_tv:
                    // Connectivity is checked before validation, so an offline tap shows the
                    // no-internet message without marking any field.
                    if (AppUtils.isInternetAvailable(context)) {
                        onSubmit();
                    } else {
                        MessageUtils.showNoInternetAvailable(context);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Checks run in a fixed order and only the first failure is reported, so the user fixes one
     * field at a time. Apart from the email, text fields are only tested for emptiness: whitespace
     * passes, and the amount is not parsed here.
     */
    private void onSubmit() {

        // The exchange check comes first and compares against the same placeholder string that
        // onApiResponseExchanges inserts at index 0. Changing either string resource on its own
        // lets the placeholder count as a real choice. Before the list loads, nothing is selected.
        if (mExchangeSp.getSelectedItem() == null || mExchangeSp.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.txt_select_exchange))) {
            MessageUtils.showFailureMessage(context, getResources().getString(R.string.txt_please_select_exchange));
            layout_exchange.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_spinner_boarder_red));
            layout_exchange.requestFocus();
            mExchangeSp.requestFocus();
        } else if (mUsernameEt.getText().toString().isEmpty()) {
            MessageUtils.showFailureMessage(context, getResources().getString(R.string.txt_please_enter_username));
            mUsernameEt.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_red_boarder_edit));
            mUsernameEt.requestFocus();
        } else if (mMobileNumberEt.getText().toString().isEmpty()) {
            MessageUtils.showFailureMessage(context, getResources().getString(R.string.txt_please_enter_mobile_number));
            mMobileNumberEt.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_red_boarder_edit));
            mMobileNumberEt.requestFocus();
        } else if (mEmailEt.getText().toString().isEmpty()) {
            MessageUtils.showFailureMessage(context, getResources().getString(R.string.txt_please_enter_email));
            mEmailEt.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_red_boarder_edit));
            mEmailEt.requestFocus();
        } else if (!AppUtils.isValidEmail(mEmailEt.getText().toString())) {
            MessageUtils.showFailureMessage(context, getResources().getString(R.string.txt_please_enter_valid_email));
            mEmailEt.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_red_boarder_edit));
            mEmailEt.requestFocus();
        } else if (mAmountEt.getText().toString().isEmpty()) {
            MessageUtils.showFailureMessage(context, getResources().getString(R.string.txt_please_enter_amount));
            mAmountEt.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_red_boarder_edit));
            mAmountEt.requestFocus();
        } else if (mAccountNumberEt.getText().toString().isEmpty()) {
            MessageUtils.showFailureMessage(context, getResources().getString(R.string.txt_please_enter_account));
            mAccountNumberEt.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_red_boarder_edit));
            mAccountNumberEt.requestFocus();
        } else if (mAccountHolderEt.getText().toString().isEmpty()) {
            MessageUtils.showFailureMessage(context, getResources().getString(R.string.txt_please_enter_account_holder));
            mAccountHolderEt.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_red_boarder_edit));
            mAccountHolderEt.requestFocus();
        } else if (mIfscEt.getText().toString().isEmpty()) {
            MessageUtils.showFailureMessage(context, getResources().getString(R.string.txt_please_enter_ifsc));
            mIfscEt.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_red_boarder_edit));
            mIfscEt.requestFocus();
        } else if (mBankNameEt.getText().toString().isEmpty()) {
            MessageUtils.showFailureMessage(context, getResources().getString(R.string.txt_please_enter_bank_name));
            mBankNameEt.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_red_boarder_edit));
            mBankNameEt.requestFocus();
        } else if (mAccountSp.getSelectedItem().toString().equals(getResources().getString(R.string.txt_select_ac_type))) {
            MessageUtils.showFailureMessage(context, getResources().getString(R.string.txt_please_select_Ac_type));
            layout_acType.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_spinner_boarder_red));
            layout_acType.requestFocus();
        } else {
            // Connectivity is checked again because validation can take time after the first check
            // in the click listener.
            if (AppUtils.isInternetAvailable(context)) {
                submitWithdraw();
            } else {
                MessageUtils.showNoInternetAvailable(context);
            }
        }
    }

    /**
     * Expects a JSON object with "status" and a "data" array. On "success" it rebuilds both
     * exchange lists. With any other status the lists stay as they were. A parse error shows the
     * generic failure message. onFailed shows nothing.
     */
    private OnApiResponse onApiResponseExchanges = new OnApiResponse() {
        @Override
        public void onSuccess(String response) {

            JSONObject j;
            try {
                j = new JSONObject(response);

                if (j.getString("status").equalsIgnoreCase("success")) {
                    JSONArray jsonArray = j.getJSONArray("data");
                    // Both lists are cleared first, so a repeated response replaces the entries
                    // instead of appending to them.
                    exchangeList.clear();
                    exchangeListSp.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject mObj = jsonArray.getJSONObject(i);
                        Exchanges model = new Exchanges();
                        // Each of the six keys is read with getString. A missing key throws
                        // JSONException, which leaves the entries added so far, skips the
                        // placeholder insertion and the adapter notification, and goes to the
                        // catch.
                        model.setmId(mObj.getString("id"));
                        model.setmName(mObj.getString("name"));
                        model.setmMinLimit(mObj.getString("min_limit"));
                        model.setmMaxLimit(mObj.getString("max_limit"));
                        model.setmSortOrder(mObj.getString("sort_order"));
                        model.setmStatus(mObj.getString("status"));
                        exchangeList.add(model);
                        exchangeListSp.add(mObj.getString("name"));
                    }
                    // Placeholder entry at index 0, so spinner positions are offset by one from exchangeList
                    exchangeListSp.add(0, getResources().getString(R.string.txt_select_exchange));
                    // Without this call the spinner keeps showing the old contents of
                    // exchangeListSp.
                    exchangeAdapter.notifyDataSetChanged();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                MessageUtils.showFailureMessage(context, getResources().getString(R.string.txt_something_went_wrong));
            }

        }

        @Override
        public void onFailed(String response) {

        }
    };

    /**
     * Shows a progress dialog, wraps every field as a text/plain request body, and enqueues the
     * call. Both callbacks hide the dialog.
     */
    private void submitWithdraw() {
        AppUtils.showProgressDialog(context);
        MediaType MEDIA_TYPE_TEXT = MediaType.parse("text/plain");
        // Spinner entries are the exchange names with a placeholder at index 0, so subtracting one
        // maps the chosen position back to its exchangeList index. For example, with exchanges A
        // and B the spinner holds placeholder, A, B; choosing B gives position 2, and 2 - 1 = 1,
        // which is B in exchangeList.
        int pos = mExchangeSp.getSelectedItemPosition() - 1;
        // onSubmit rejects the placeholder at position 0, so pos is at least 0 when this runs.
        String mId = exchangeList.get(pos).getmId();
        RequestBody exchange_id = RequestBody.create(MEDIA_TYPE_TEXT, mId);
        RequestBody mUsername = RequestBody.create(MEDIA_TYPE_TEXT, mUsernameEt.getText().toString());
        RequestBody mMobile = RequestBody.create(MEDIA_TYPE_TEXT, mMobileNumberEt.getText().toString());
        RequestBody mEmail = RequestBody.create(MEDIA_TYPE_TEXT, mEmailEt.getText().toString());
        RequestBody mAmount = RequestBody.create(MEDIA_TYPE_TEXT, mAmountEt.getText().toString());
        RequestBody mAccountNumber = RequestBody.create(MEDIA_TYPE_TEXT, mAccountNumberEt.getText().toString());
        RequestBody mAccountHolder = RequestBody.create(MEDIA_TYPE_TEXT, mAccountHolderEt.getText().toString());
        RequestBody mIfscCode = RequestBody.create(MEDIA_TYPE_TEXT, mIfscEt.getText().toString());
        RequestBody mBankName = RequestBody.create(MEDIA_TYPE_TEXT, mBankNameEt.getText().toString());
        // The account type is sent as its displayed text, "Savings" or "Current".
        RequestBody mAcType = RequestBody.create(MEDIA_TYPE_TEXT, mAccountSp.getSelectedItem().toString());

        // Retrofit runs the call off the main thread and, on Android, delivers these callbacks on
        // the main thread, so they can touch views and call finish.
        ApiManager.getService().submitWithdraw(exchange_id, mUsername, mMobile, mEmail, mAmount, mAccountNumber, mAccountHolder, mIfscCode, mBankName, mAcType).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    JSONObject jsonObject;
                    // Retrofit gives a null body for a non-2xx response. That case shows no
                    // message, but the dialog is still hidden below.
                    if (response.body() != null) {
                        jsonObject = new JSONObject(response.body().toString());
                        if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                            MessageUtils.showSuccessMessage(context, jsonObject.getString("message"));
                            // The activity closes only on a "success" status. Otherwise it stays
                            // open with the entered data and shows the server's message.
                            finish();
                        } else {
                            MessageUtils.showFailureMessage(context, jsonObject.getString("message"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    MessageUtils.showFailureMessage(context, getResources().getString(R.string.txt_something_went_wrong));
                }
                // Placed after the try/catch so that the dialog is dismissed on a parse error as
                // well as on normal handling.
                AppUtils.hideProgressDialog();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network or conversion failures all show the same generic message.
                AppUtils.hideProgressDialog();
                MessageUtils.showFailureMessage(context, getResources().getString(R.string.txt_something_went_wrong));
            }
        });
    }

    /**
     * Clearing the fields fires the text watcher, which resets their borders before the activity
     * closes.
     */
    private void onCancel() {
        mUsernameEt.getText().clear();
        mMobileNumberEt.getText().clear();
        mEmailEt.getText().clear();
        mAmountEt.getText().clear();
        mAccountNumberEt.getText().clear();
        mAccountHolderEt.getText().clear();
        mIfscEt.getText().clear();
        mBankNameEt.getText().clear();
        // Returns the account-type spinner to the placeholder at index 0; the exchange spinner is
        // not reset.
        mAccountSp.setSelection(0);

        finish();
    }


    /**
     * Shows the placeholder in a lighter gray and a real choice in a darker gray, then clears any
     * red border on the account-type layout. parent.getChildAt(0) is taken as the TextView that
     * shows the selected item.
     */
    private AdapterView.OnItemSelectedListener sp_listener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {

            if (mAccountSp.getSelectedItem().toString().equals(getResources().getString(R.string.txt_select_ac_type))) {

                ((TextView) parent.getChildAt(0)).setTextColor(ContextCompat.getColor(context, R.color.gray_title3));

            } else {
                // Both branches apply the same color; ContextCompat.getColor is used on API 23 and
                // later, and Resources.getColor before that.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ((TextView) parent.getChildAt(0)).setTextColor(ContextCompat.getColor(context, R.color.gray_title2));
                } else {
                    ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.gray_title2));
                }

            }
            layout_acType.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_spinner_boarder_white));
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Mirrors sp_listener for the exchange spinner. The spinner can report a selection again when
     * notifyDataSetChanged refreshes it after the list loads.
     */
    private AdapterView.OnItemSelectedListener exchange_listener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {

            // This comparison is case-sensitive, while onSubmit's exchange check ignores case.
            if (mExchangeSp.getSelectedItem().toString().equals(getResources().getString(R.string.txt_select_exchange))) {

                ((TextView) parent.getChildAt(0)).setTextColor(ContextCompat.getColor(context, R.color.gray_title3));
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ((TextView) parent.getChildAt(0)).setTextColor(ContextCompat.getColor(context, R.color.gray_title2));
                } else {
                    ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.gray_title2));
                }
            }

            // Choosing any item, the placeholder included, removes the red border that onSubmit
            // set.
            layout_exchange.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_spinner_boarder_white));
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

}
