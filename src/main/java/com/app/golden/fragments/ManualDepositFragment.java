/*
 * Runs a manual deposit form: the user picks an exchange from a spinner, then a payment method,
 * payment type and deposit channel from three lists, fills in username, reference number, amount
 * and mobile number, can attach a screenshot, and submits everything as one multipart request.
 * Loading is a chain of API calls in which each reply pre-selects its first entry and requests the
 * next level: exchanges, payment methods, payment types, deposit channels, then the deposit
 * settings that fill the info list, the reference rules and the amount choices. A tap on a level
 * re-runs the chain below that level, and boolean flags set by the tap decide whether a progress
 * dialog is shown for it. The selected IDs are kept in string fields that the replies and
 * listeners write and that apiSubmit reads. After a successful submit the form is cleared, and a
 * summary dialog's OK button reloads the chain from payment methods.
 */
package com.app.golden.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.golden.Interface.OnAmountItemClickListener;
import com.app.golden.Interface.OnDepositChannelItemClickListener;
import com.app.golden.Interface.OnDepositInfoItemClickListener;
import com.app.golden.Interface.OnPaymentMethodItemClickListener;
import com.app.golden.Interface.OnPaymentTypeItemClickListener;
import com.app.golden.R;
import com.app.golden.adapter.AmountAdapter;
import com.app.golden.adapter.DepositChannelAdapter;
import com.app.golden.adapter.DepositInfoAdapter;
import com.app.golden.adapter.PaymentMethodAdapter;
import com.app.golden.adapter.PaymentTypeAdapter;
import com.app.golden.model.Amount;
import com.app.golden.model.DepositChannel;
import com.app.golden.model.DepositInfo;
import com.app.golden.model.Exchanges;
import com.app.golden.model.PaymentMethodManual;
import com.app.golden.model.PaymentTypeManual;
import com.app.golden.retrofit.ApiCall;
import com.app.golden.retrofit.ApiManager;
import com.app.golden.retrofit.OnApiResponse;
import com.app.golden.utils.AppUtils;
import com.app.golden.utils.MCompressor;
import com.app.golden.utils.MessageUtils;
import com.app.golden.utils.PermissionUtils;
import com.app.golden.utils.TouchImageView;
import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManualDepositFragment extends Fragment {
    View rootView;
    /**
     * Set from getActivity() in onCreateView and used for every request, Glide load, dialog and
     * resource lookup in the callbacks below.
     */
    Context mContext;
    RecyclerView paymentMethodRV, paymentTypeRV, depositChannelRV, DepositInfoRV, amountRV;
    AppCompatImageView imgReference, imgUpload, ivDeleteSelectedImage;
    AppCompatTextView txtReferenceMsg;
    LinearLayout layout_payment_type, layout_deposit_channel, layout_deposit_info, layout_reference_id, layout_amount;
    /**
     * The adapters hold these same list objects, so the callbacks refresh them by clearing and
     * refilling in place and then calling notifyDataSetChanged; assigning a new list would leave
     * the adapter showing the old one.
     */
    ArrayList<PaymentMethodManual> paymentMethodManualArrayList = new ArrayList<>();
    ArrayList<PaymentTypeManual> paymentTypeManualsArrayList = new ArrayList<>();
    ArrayList<DepositChannel> depositChannelArrayList = new ArrayList<>();
    ArrayList<DepositInfo> depositInfoArrayList = new ArrayList<>();
    ArrayList<Amount> amountArrayList = new ArrayList<>();
    PaymentMethodAdapter paymentMethodAdapter;
    OnPaymentMethodItemClickListener paymentMethodItemClickListener;
    PaymentTypeAdapter paymentTypeAdapter;
    OnPaymentTypeItemClickListener paymentTypeItemClickListener;
    DepositChannelAdapter depositChannelAdapter;
    OnDepositChannelItemClickListener depositChannelItemClickListener;
    DepositInfoAdapter depositInfoAdapter;
    OnDepositInfoItemClickListener depositInfoItemClickListener;
    AmountAdapter amountAdapter;
    OnAmountItemClickListener amountItemClickListener;
    /**
     * The last three flags are set to true by the method, type and channel tap listeners so that
     * the matching request shows a progress dialog. They are reset together once a
     * deposit-settings reply is parsed. isVisible is written only by setUserVisibleHint.
     */
    Boolean isStarted = false, isVisible = false, isPaymentLoad = false, isDepositChannel = false, isDepositInfo = false;
    AppCompatEditText edtReferenceNo, edtDepositAmount, edtMobileNo;
    /**
     * Holds the server's input_valid value and serves as both the reference number's length cap
     * (through an InputFilter) and its minimum length at submit. It stays 0 until a settings reply
     * carries input_valid, so before that any non-blank reference passes the length check.
     */
    private Integer EdtMaxLength = 0;
    /**
     * Each ID is set to the first entry by its level's reply, overwritten by taps, sent by
     * apiSubmit and emptied by clearDataValue. depositInfoText is the server text shown when the
     * reference number is too short.
     */
    String PaymentMethodID = "", PaymentTypeID = "", DepositChannelID = "", AmountID = "", settingDepositID = "", depositInfoText = "";
    /**
     * Image source from the deposit settings reply's screen_short value; imageZoom loads it into
     * the full-screen viewer.
     */
    String screenShort = "";
    RelativeLayout layout_imageCapture;
    ConstraintLayout layout_reference_img;
    private static final int INPUT_FILE_REQUEST_CODE = 1;
    AppCompatButton btnDeposit;
    Uri[] results = null;
    InputStream inputStreamImg;
    Bitmap bitmap;
    /**
     * Request codes that onActivityResult uses to tell a camera capture from a gallery pick.
     */
    Integer PICK_IMAGE_CAMERA = 100, PICK_IMAGE_GALLERY = 200;
    /**
     * Set to the gallery file path in onActivityResult.
     */
    File destination = null;
    private EditText mUsernameEt;

    /**
     * Sets up views, listeners and adapters in a fixed order, then starts the load chain.
     * setClicks must run before the set*Adapter calls because each adapter is constructed with a
     * listener field; in the reverse order the adapters would receive null listeners.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_manual_deposit, container, false);
        mContext = getActivity();

        // Installs a VM policy built with no detections enabled, replacing whatever VM policy the
        // process had before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // setInitialisation must run first, because setClicks and the adapter setup use the views
        // it looks up.
        setInitialisation();
        setClicks();
        setExchangeListAdapter();
        setPaymentMethodAdapter();
        setPaymentTypeAdapter();
        setDepositChannelAdapter();
        setDepositInfoAdapter();
        setAmountListAdapter();


        // Runs last, because its replies call notifyDataSetChanged on adapters that the lines
        // above have created.
        apiGetExchangeList();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Android delivers onActivityResult before onResume, so a newly chosen image has already set
     * imgPath when this decides whether to show the delete icon.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (imgPath != null && !imgPath.equals("")) {
            ivDeleteSelectedImage.setVisibility(View.VISIBLE);
        } else {
            ivDeleteSelectedImage.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the form to an empty state; it is called before the exchange list loads and after a
     * successful submit. AmountID and depositInfoText are left as they were, and the lists and
     * their adapters are not touched.
     */
    void clearDataValue() {
        // Replaces the uploaded-image preview in imgUpload.
        Glide.with(mContext).load("").into(imgUpload);
        imgPath = "";
        settingDepositID = "";
        PaymentMethodID = "";
        PaymentTypeID = "";
        DepositChannelID = "";
        // Each of these setText calls also fires the shared text watcher on the fields it is
        // attached to, which resets their borders to white.
        edtMobileNo.setText("");
        edtReferenceNo.setText("");
        edtDepositAmount.setText("");
        mUsernameEt.setText("");
        // On the first call the spinner adapter is still empty, so this has nothing to select.
        // After the list has loaded, it selects the hint at position 0, and exchange_listener then
        // greys the text and resets the border.
        mExchangeSp.setSelection(0);
    }

    /**
     * Removes the error icons and focus from the inputs. The red borders set by validation are
     * undone elsewhere, by the text watcher and by exchange_listener.
     */
    void clearError() {
        mUsernameEt.setError(null);
        edtMobileNo.setError(null);
        edtReferenceNo.setError(null);
        edtDepositAmount.setError(null);

        layout_exchange.clearFocus();
        mUsernameEt.clearFocus();
        edtMobileNo.clearFocus();
        edtReferenceNo.clearFocus();
        edtDepositAmount.clearFocus();
    }

    /**
     * Shows the progress dialog that the rest of the chain hides. Depending on the path, it is
     * hidden by this reply (no exchanges or a parse error), by the payment type reply (no types)
     * or by the deposit channel reply.
     */
    void apiGetExchangeList() {
        AppUtils.showProgressDialog(mContext);
        clearDataValue();
        new ApiCall(mContext).getExchangesList(onApiResponseExchanges);
    }

    /**
     * Rebuilds the exchange spinner from the reply. Every entry must carry all six keys; one
     * missing key throws JSONException, which drops the rest of the list and shows the generic
     * error.
     */
    private OnApiResponse onApiResponseExchanges = new OnApiResponse() {
        @Override
        public void onSuccess(String response) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // Both lists are cleared first, so a reload replaces the entries instead of
                    // appending to them; exchangeList keeps the same order as the spinner names.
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
                        exchangeListSp.add(exchangeObj.getString("name"));
                    }
                    // The hint goes in after the loop, so spinner index n maps to exchangeList
                    // index n - 1. The activity gives the text, as the user may have left this
                    // page already.
                    exchangeListSp.add(0, mContext.getString(R.string.txt_select_exchange));
                    exchangeAdapter.notifyDataSetChanged();
                    // Payment methods are requested only when at least one exchange came back, so
                    // an empty list ends the chain here.
                    if (exchangeList.size() > 0) {
                        apiGetPaymentMethod();
                    } else {
                        AppUtils.hideProgressDialog();
                    }
                }
            } catch (JSONException e) {
                // A parse failure stops the chain, so no payment methods are requested.
                e.printStackTrace();
                AppUtils.hideProgressDialog();
                MessageUtils.showFailureMessage(mContext, mContext.getString(R.string.txt_something_went_wrong));
            }
        }

        @Override
        public void onFailed(String response) {
            AppUtils.hideProgressDialog();
        }
    };

    /**
     * Does not show a dialog of its own. On the first load it runs under the dialog from
     * apiGetExchangeList, and when called from the success dialog's OK button it runs without one.
     */
    void apiGetPaymentMethod() {
        new ApiCall(mContext).getPaymentMethod(onApiResponsePaymentMethod);
    }

    /**
     * Refills the payment method list and starts loading types for the first method.
     */
    private final OnApiResponse onApiResponsePaymentMethod = new OnApiResponse() {

        @Override
        public void onSuccess(String response) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                    try {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        paymentMethodManualArrayList.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject methodObj = jsonArray.getJSONObject(i);
                            PaymentMethodManual paymentMethodManual = new PaymentMethodManual();
                            // Marks the first method as selected for the adapter and records its
                            // ID, so a form submitted without any tap still carries a payment
                            // method.
                            if (i == 0) {
                                paymentMethodManual.setSelect(true);
                                PaymentMethodID = methodObj.getString("id");
                            } else {
                                paymentMethodManual.setSelect(false);
                            }
                            paymentMethodManual.setmId(methodObj.getString("id"));
                            paymentMethodManual.setmName(methodObj.getString("name"));
                            paymentMethodManual.setmImage(methodObj.getString("image"));
                            paymentMethodManual.setMobile_image(methodObj.getString("mobile_image"));
                            paymentMethodManualArrayList.add(paymentMethodManual);
                        }
                        paymentMethodAdapter.notifyDataSetChanged();
                        // The chain continues only when at least one method came back, always with
                        // the first method's ID, which matches the entry pre-selected above.
                        if (paymentMethodManualArrayList.size() != 0)
                            apiGetPaymentType(paymentMethodManualArrayList.get(0).getmId());

                    } catch (JSONException e) {
                        e.printStackTrace();
                        AppUtils.hideProgressDialog();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppUtils.hideProgressDialog();
            }
        }

        @Override
        public void onFailed(String response) {
        }
    };

    /**
     * isPaymentLoad is true only after a method tap. On the first load, the dialog from
     * apiGetExchangeList is still showing, so no second one is needed.
     */
    void apiGetPaymentType(String ID) {
        if (isPaymentLoad)
            AppUtils.showProgressDialog(mContext);
        new ApiCall(mContext).getPaymentType(onApiResponsePaymentType, ID);
    }

    /**
     * Refills the payment type grid for the chosen method and starts loading channels for its
     * first type.
     */
    private final OnApiResponse onApiResponsePaymentType = new OnApiResponse() {

        @Override
        public void onSuccess(String response) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                    try {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        paymentTypeManualsArrayList.clear();
                        // Changing the method empties the reference and mobile fields, because the
                        // following settings reply can bring a different reference length rule.
                        edtReferenceNo.setText("");
                        edtMobileNo.setText("");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject typeObj = jsonArray.getJSONObject(i);
                            PaymentTypeManual paymentTypeManual = new PaymentTypeManual();
                            if (i == 0) {
                                PaymentTypeID = typeObj.getString("id");
                                paymentTypeManual.setSelect(true);
                            } else {
                                paymentTypeManual.setSelect(false);
                            }
                            paymentTypeManual.setmId(typeObj.getString("id"));
                            paymentTypeManual.setmName(typeObj.getString("name"));
                            paymentTypeManual.setPayment_method(typeObj.getString("payment_method"));
                            paymentTypeManualsArrayList.add(paymentTypeManual);
                        }
                        paymentTypeAdapter.notifyDataSetChanged();
                        // With no types, the section is hidden and the chain stops here, so the
                        // dialog a tap showed is hidden here too.
                        if (paymentTypeManualsArrayList.size() == 0) {
                            layout_payment_type.setVisibility(View.GONE);
                            AppUtils.hideProgressDialog();
                        } else {
                            // Passes the payment_method the server returned with the type, not
                            // PaymentMethodID. The section is made visible after the request has
                            // been started.
                            apiGetDepositChannel(paymentTypeManualsArrayList.get(0).getPayment_method(), paymentTypeManualsArrayList.get(0).getmId());
                            layout_payment_type.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        AppUtils.hideProgressDialog();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppUtils.hideProgressDialog();
            }
        }

        @Override
        public void onFailed(String response) {
            AppUtils.hideProgressDialog();
        }
    };

    /**
     * Same pattern as apiGetPaymentType: the dialog appears only when a type tap set
     * isDepositChannel.
     */
    void apiGetDepositChannel(String paymentMethod, String paymentType) {
        if (isDepositChannel)
            AppUtils.showProgressDialog(mContext);
        new ApiCall(mContext).getDepositChannel(onApiResponseDepositChannel, paymentMethod, paymentType);
    }

    /**
     * Refills the channel grid for the chosen method and type and, when at least one channel
     * exists, requests deposit settings for the first one.
     */
    private final OnApiResponse onApiResponseDepositChannel = new OnApiResponse() {
        @Override
        public void onSuccess(String response) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                    try {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        depositChannelArrayList.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject channelObj = jsonArray.getJSONObject(i);
                            DepositChannel depositChannel = new DepositChannel();
                            if (i == 0) {
                                DepositChannelID = channelObj.getString("id");
                                depositChannel.setSelect(true);
                            } else {
                                depositChannel.setSelect(false);
                            }
                            depositChannel.setmId(channelObj.getString("id"));
                            depositChannel.setmName(channelObj.getString("name"));
                            depositChannel.setPaymentMethod(channelObj.getString("payment_method"));
                            depositChannel.setPaymentType(channelObj.getString("payment_type"));
                            depositChannelArrayList.add(depositChannel);
                        }
                        depositChannelAdapter.notifyDataSetChanged();
                        if (depositChannelArrayList.size() == 0) {
                            layout_deposit_channel.setVisibility(View.GONE);
                        } else {
                            // Uses the method and type that the server attached to the channel
                            // entry.
                            apiSettingDeposit(depositChannelArrayList.get(0).getPaymentMethod(), depositChannelArrayList.get(0).getPaymentType(), depositChannelArrayList.get(0).getmId());
                            layout_deposit_channel.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Runs whenever the outer parse succeeds, including after an inner parse error.
                // Because apiSettingDeposit has just been started, on the first load and after a
                // method or type tap the dialog closes before the settings reply arrives; only a
                // channel tap shows a dialog for the settings call.
                AppUtils.hideProgressDialog();
            } catch (JSONException e) {
                e.printStackTrace();
                AppUtils.hideProgressDialog();
            }
        }

        @Override
        public void onFailed(String response) {
            AppUtils.hideProgressDialog();
        }
    };


    /**
     * Clears the reference number and any field errors before asking for settings, so a reference
     * typed for one channel is never kept for another.
     */
    void apiSettingDeposit(String paymentMethod, String paymentType, String depositChannel) {
        edtReferenceNo.setText("");
        clearError();
        if (isDepositInfo)
            AppUtils.showProgressDialog(mContext);
        new ApiCall(mContext).settingDeposit(onApiResponseSettingDeposit, paymentMethod, paymentType, depositChannel);
    }

    /**
     * Applies one channel's deposit settings. data and its id are required; deposit_info,
     * screen_short, deposit_info_text, input_valid and amountList are each optional, and an absent
     * key leaves that part of the screen as the previous reply set it.
     */
    private final OnApiResponse onApiResponseSettingDeposit = new OnApiResponse() {

        @Override
        public void onSuccess(String response) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                    try {
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        layout_reference_id.setVisibility(View.VISIBLE);
                        // This ID identifies the chosen setting and is the first field apiSubmit
                        // sends.
                        settingDepositID = dataObj.getString("id");
                        // The list is cleared only when the key is present, so a reply without
                        // deposit_info keeps the previous channel's rows on screen.
                        if (dataObj.has("deposit_info")) {
                            JSONArray depositInfoArray = dataObj.getJSONArray("deposit_info");
                            depositInfoArrayList.clear();
                            for (int i = 0; i < depositInfoArray.length(); i++) {
                                JSONObject infoObj = depositInfoArray.getJSONObject(i);
                                DepositInfo depositInfo = new DepositInfo();
                                depositInfo.setmId(infoObj.getString("id"));
                                depositInfo.setSetting_deposit_id(infoObj.getString("setting_deposit_id"));
                                depositInfo.setDeposit_info_key(infoObj.getString("deposit_info_key"));
                                depositInfo.setDeposit_info_value(infoObj.getString("deposit_info_value"));
                                depositInfoArrayList.add(depositInfo);
                            }
                            depositInfoAdapter.notifyDataSetChanged();
                            if (depositInfoArrayList.size() == 0) {
                                layout_deposit_info.setVisibility(View.GONE);
                            } else {
                                layout_deposit_info.setVisibility(View.VISIBLE);
                            }
                        }

                        // The same value is kept in screenShort so that a tap on the reference
                        // image can open it full screen. The placeholder icon is shown while
                        // loading and if the load fails.
                        if (dataObj.has("screen_short")) {
                            screenShort = dataObj.getString("screen_short");
                            Glide.with(mContext)
                                    .load(dataObj.getString("screen_short")).error(R.drawable.ic_home_icon)
                                    .placeholder(R.drawable.ic_home_icon)
                                    .into(imgReference);
                            layout_reference_img.setVisibility(View.VISIBLE);
                        } else {
                            layout_reference_img.setVisibility(View.GONE);
                        }

                        // An empty text hides the message view. The text is still stored, so a
                        // too-short reference would then produce an empty failure message.
                        if (dataObj.has("deposit_info_text")) {
                            if (dataObj.getString("deposit_info_text").equals(""))
                                txtReferenceMsg.setVisibility(View.GONE);
                            else
                                txtReferenceMsg.setVisibility(View.VISIBLE);
                            depositInfoText = dataObj.getString("deposit_info_text");
                            txtReferenceMsg.setText(dataObj.getString("deposit_info_text"));
                        }

                        // input_valid fixes the reference length exactly: with input_valid 12, the
                        // filter stops typing at 12 characters and the submit check rejects
                        // anything under 12 after trimming, so only 12 characters pass.
                        if (dataObj.has("input_valid")) {
                            EdtMaxLength = dataObj.getInt("input_valid");
                            edtReferenceNo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(dataObj.getInt("input_valid"))});
                        }

                        // The first amount is pre-selected and copied into the amount field, so
                        // the form starts with a value the user can still edit or replace by
                        // tapping another amount.
                        if (dataObj.has("amountList")) {
                            JSONArray amountArray = dataObj.getJSONArray("amountList");
                            amountArrayList.clear();
                            for (int i = 0; i < amountArray.length(); i++) {
                                JSONObject amountObj = amountArray.getJSONObject(i);
                                Amount amount = new Amount();
                                if (i == 0) {
                                    AmountID = amountObj.getString("id");
                                    edtDepositAmount.setText(amountObj.getString("amount"));
                                    amount.setSelect(true);
                                } else {
                                    amount.setSelect(false);
                                }
                                amount.setmId(amountObj.getString("id"));
                                amount.setPriceID(amountObj.getString("price_id"));
                                amount.setAmount(amountObj.getString("amount"));
                                amountArrayList.add(amount);
                            }
                            amountAdapter.notifyDataSetChanged();
                            if (amountArrayList.size() == 0) {
                                layout_amount.setVisibility(View.GONE);
                            } else {
                                layout_amount.setVisibility(View.VISIBLE);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // On an inner parse error the reference section is hidden, but any parts
                        // already applied above stay on screen.
                        layout_reference_id.setVisibility(View.GONE);
                    }
                }
                // Runs after any outer-parsed reply, whether or not the inner parse succeeded.
                // Clearing all three flags here means the next chain run shows dialogs only for
                // new taps.
                AppUtils.hideProgressDialog();
                isPaymentLoad = false;
                isDepositChannel = false;
                isDepositInfo = false;
            } catch (JSONException e) {
                e.printStackTrace();
                layout_reference_id.setVisibility(View.GONE);
                AppUtils.hideProgressDialog();
                isPaymentLoad = false;
                isDepositChannel = false;
                isDepositInfo = false;
            }
        }

        // Only isPaymentLoad is cleared on failure; isDepositChannel and isDepositInfo keep their
        // values until a later settings reply is parsed.
        @Override
        public void onFailed(String response) {
            AppUtils.hideProgressDialog();
            isPaymentLoad = false;
        }
    };

    /**
     * Looks up every view the fragment uses. The exchange spinner and its container are assigned
     * here as well, although their fields are declared further down.
     */
    void setInitialisation() {
        mUsernameEt = rootView.findViewById(R.id.username_et);
        mExchangeSp = rootView.findViewById(R.id.exchange_sp);
        layout_exchange = rootView.findViewById(R.id.layout_exchange);
        paymentMethodRV = rootView.findViewById(R.id.rv_paymentMethod);
        paymentTypeRV = rootView.findViewById(R.id.rv_paymentType);
        depositChannelRV = rootView.findViewById(R.id.rv_depositChannel);
        DepositInfoRV = rootView.findViewById(R.id.rv_DepositInfo);
        amountRV = rootView.findViewById(R.id.rv_amount);
        layout_payment_type = rootView.findViewById(R.id.layout_payment_type);
        layout_deposit_channel = rootView.findViewById(R.id.layout_deposit_channel);
        layout_deposit_info = rootView.findViewById(R.id.layout_deposit_info);
        layout_reference_id = rootView.findViewById(R.id.layout_reference_id);
        layout_amount = rootView.findViewById(R.id.layout_amount);
        imgReference = rootView.findViewById(R.id.img_reference);
        layout_reference_img = rootView.findViewById(R.id.layout_reference_img);
        txtReferenceMsg = rootView.findViewById(R.id.txt_reference_msg);
        edtReferenceNo = rootView.findViewById(R.id.edt_referenceNo);
        edtDepositAmount = rootView.findViewById(R.id.edt_depositAmount);
        layout_imageCapture = rootView.findViewById(R.id.layout_imageCapture);
        imgUpload = rootView.findViewById(R.id.img_upload);
        ivDeleteSelectedImage = rootView.findViewById(R.id.ivDeleteSelectedImage);
        edtMobileNo = rootView.findViewById(R.id.edt_mobileNo);
        btnDeposit = rootView.findViewById(R.id.btn_deposit);

        // The deposit amount field has no watcher, so its red border from validation stays until
        // the next failed or successful check changes it.
        mUsernameEt.addTextChangedListener(edtChangedListener);
        edtMobileNo.addTextChangedListener(edtChangedListener);
        edtReferenceNo.addTextChangedListener(edtChangedListener);
    }

    /**
     * One watcher shared by three fields: a change in any of them, including programmatic setText
     * calls, resets the borders of all three to the white style.
     */
    private TextWatcher edtChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            // The chain's replies clear these fields too, even after the user has left this page
            mUsernameEt.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_white_boarder_edit));
            edtMobileNo.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_white_boarder_edit));
            edtReferenceNo.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_white_boarder_edit));

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Creates the item listeners that the adapters receive and wires the image, delete and deposit
     * buttons. A tap on a level re-runs every level below it, each one defaulting to its first
     * entry.
     */
    void setClicks() {
        imgReference.setOnClickListener(v -> imageZoom());
        layout_reference_img.setOnClickListener(v -> imageZoom());
        // A method tap reloads types, channels and settings in turn; the flag makes
        // apiGetPaymentType show the dialog.
        paymentMethodItemClickListener = new OnPaymentMethodItemClickListener() {
            @Override
            public void onItemClick(String ID) {
                PaymentMethodID = ID;
                isPaymentLoad = true;
                apiGetPaymentType(ID);
            }
        };

        // A type tap reloads channels and then settings, but keeps the current method.
        paymentTypeItemClickListener = new OnPaymentTypeItemClickListener() {
            @Override
            public void onItemClick(String paymentMethod, String paymentType) {
                PaymentTypeID = paymentType;
                isDepositChannel = true;
                apiGetDepositChannel(paymentMethod, paymentType);
            }
        };

        // A channel tap reloads only the deposit settings, with a dialog shown through
        // isDepositInfo.
        depositChannelItemClickListener = new OnDepositChannelItemClickListener() {
            @Override
            public void onItemClick(String paymentMethod, String paymentType, String depositChannel) {
                DepositChannelID = depositChannel;
                isDepositInfo = true;
                apiSettingDeposit(paymentMethod, paymentType, depositChannel);
            }
        };

        // Deposit info rows respond to taps with nothing.
        depositInfoItemClickListener = new OnDepositInfoItemClickListener() {
            @Override
            public void onItemClick(String ID) {

            }
        };

        // Selecting an amount sets AmountID and overwrites whatever the user typed in the amount
        // field.
        amountItemClickListener = new OnAmountItemClickListener() {
            @Override
            public void onItemClick(String amID, String values) {
                AmountID = amID;
                edtDepositAmount.setText(values);
            }
        };

        // With an image already chosen, a tap opens it full screen; otherwise it asks for
        // permissions and then offers the camera or the gallery.
        layout_imageCapture.setOnClickListener(v -> {
            if (imgPath != null && !imgPath.equals(""))
                uploadedImageZoom();
            else {
                chooseImageDialog();
            }
        });

        // Removes the chosen image; without a path, submitDeposit sends no image part.
        ivDeleteSelectedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgPath = "";
                Glide.with(mContext).load("").into(imgUpload);
                ivDeleteSelectedImage.setVisibility(View.GONE);
            }
        });

        // Runs the checks in order and stops at the first one that fails, showing its message,
        // marking the field red and focusing it. The screenshot is optional and is not checked.
        btnDeposit.setOnClickListener(v -> {
            if (AppUtils.isInternetAvailable(mContext)) {
                // Compared against the hint text, so an exchange whose name matched the hint would
                // be treated as unselected. Before the list loads, nothing is selected at all.
                if (mExchangeSp.getSelectedItem() == null || mExchangeSp.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.txt_select_exchange))) {
                    MessageUtils.showFailureMessage(mContext, getResources().getString(R.string.txt_please_select_exchange));
                    layout_exchange.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_spinner_boarder_red));
                    layout_exchange.requestFocus();
                    mExchangeSp.requestFocus();
                } else if (mUsernameEt.getText().toString().trim().isEmpty()) {
                    MessageUtils.showFailureMessage(mContext, getResources().getString(R.string.txt_please_enter_username));
                    mUsernameEt.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_red_boarder_edit));
                    mUsernameEt.requestFocus();
                } else if (edtReferenceNo.getText().toString().trim().equals("")) {
                    MessageUtils.showFailureMessage(mContext, getResources().getString(R.string.txt_please_reference_no));
                    edtReferenceNo.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_red_boarder_edit));
                    edtReferenceNo.requestFocus();
                } else if (edtReferenceNo.getText().toString().trim().length() < EdtMaxLength) {
                    // The message is the server's deposit_info_text, because the minimum length
                    // comes from the same settings reply.
                    MessageUtils.showFailureMessage(mContext, depositInfoText);
                    edtReferenceNo.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_red_boarder_edit));
                    edtReferenceNo.requestFocus();
                } else if (edtDepositAmount.getText().toString().trim().equals("")) {
                    MessageUtils.showFailureMessage(mContext, getResources().getString(R.string.txt_please_select_or_enter_amount));
                    edtDepositAmount.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_red_boarder_edit));
                    edtDepositAmount.requestFocus();
                } else if (edtMobileNo.getText().toString().trim().equals("")) {
                    MessageUtils.showFailureMessage(mContext, getResources().getString(R.string.txt_please_enter_mobile_number));
                    edtMobileNo.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_red_boarder_edit));
                    edtMobileNo.requestFocus();
                } else if (edtMobileNo.getText().length() < 10) {
                    // This counts the untrimmed text, so spaces count towards the ten characters,
                    // and longer numbers are accepted.
                    MessageUtils.showFailureMessage(mContext, getResources().getString(R.string.txt_please_enter_10_digit_mobile_number));
                    edtMobileNo.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_red_boarder_edit));
                    edtMobileNo.requestFocus();
                } else {
                    // Reached only when every check has passed, so an exchange other than the hint
                    // is selected and apiSubmit's position arithmetic stays in range.
                    submitDeposit();
                }
            } else
                MessageUtils.showNoInternetAvailable(mContext);
        });

    }

    // INITIALISE EXCHANGES VARIABLES
    private Spinner mExchangeSp;
    /**
     * Container around the exchange spinner; its border turns red when validation fails and white
     * when a selection is made.
     */
    private LinearLayout layout_exchange;
    /**
     * Backed by exchangeListSp, whose index 0 is the hint after the first successful load.
     */
    private ArrayAdapter<String> exchangeAdapter;
    /**
     * Path of the chosen screenshot; an empty value means no image. onActivityResult writes it,
     * and onResume, submitDeposit and the zoom and delete handlers read it.
     */
    private String imgPath = "";
    /**
     * Parsed exchanges, in the same order as their names in exchangeListSp but without the hint
     * entry.
     */
    private ArrayList<Exchanges> exchangeList = new ArrayList<>();
    private ArrayList<String> exchangeListSp = new ArrayList<>();

    /**
     * Binds the spinner to exchangeListSp, the list that the exchange reply refills in place.
     */
    void setExchangeListAdapter() {
        exchangeAdapter = new ArrayAdapter<>(mContext, R.layout.item_spinner, exchangeListSp);
        mExchangeSp.setAdapter(exchangeAdapter);
        mExchangeSp.setOnItemSelectedListener(exchange_listener);
    }

    /**
     * Colours the shown item grey while the hint is selected and darker for a real exchange, and
     * clears any red border left by validation.
     */
    private AdapterView.OnItemSelectedListener exchange_listener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (mExchangeSp.getSelectedItem().toString().equals(getResources().getString(R.string.txt_select_exchange))) {
                ((TextView) parent.getChildAt(0)).setTextColor(ContextCompat.getColor(mContext, R.color.gray_title3));
            } else {
                // Both branches set the same colour; this one reads it through ContextCompat and
                // the other through the older Resources.getColor.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ((TextView) parent.getChildAt(0)).setTextColor(ContextCompat.getColor(mContext, R.color.gray_title2));
                } else {
                    ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.gray_title2));
                }
            }
            layout_exchange.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_spinner_boarder_white));
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Each set*Adapter method passes the adapter the shared backing list and the listener created
     * in setClicks. Methods and deposit info use vertical lists, while types, channels and amounts
     * use three-column grids.
     */
    void setPaymentMethodAdapter() {
        paymentMethodAdapter = new PaymentMethodAdapter(mContext, paymentMethodManualArrayList, paymentMethodItemClickListener);
        paymentMethodRV.setAdapter(paymentMethodAdapter);
        paymentMethodRV.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        paymentMethodRV.setHasFixedSize(true);
    }

    void setPaymentTypeAdapter() {
        paymentTypeAdapter = new PaymentTypeAdapter(mContext, paymentTypeManualsArrayList, paymentTypeItemClickListener);
        paymentTypeRV.setAdapter(paymentTypeAdapter);
        paymentTypeRV.setLayoutManager(new GridLayoutManager(mContext, 3));
        paymentTypeRV.setHasFixedSize(true);
    }

    void setDepositChannelAdapter() {
        depositChannelAdapter = new DepositChannelAdapter(mContext, depositChannelArrayList, depositChannelItemClickListener);
        depositChannelRV.setAdapter(depositChannelAdapter);
        depositChannelRV.setLayoutManager(new GridLayoutManager(mContext, 3));
        depositChannelRV.setHasFixedSize(true);
    }

    void setDepositInfoAdapter() {
        depositInfoAdapter = new DepositInfoAdapter(mContext, depositInfoArrayList, depositInfoItemClickListener);
        DepositInfoRV.setAdapter(depositInfoAdapter);
        DepositInfoRV.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        DepositInfoRV.setHasFixedSize(true);
    }

    void setAmountListAdapter() {
        amountAdapter = new AmountAdapter(mContext, amountArrayList, amountItemClickListener);
        amountRV.setAdapter(amountAdapter);
        amountRV.setLayoutManager(new GridLayoutManager(mContext, 3));
        amountRV.setHasFixedSize(true);
    }

    /**
     * Stores the visibility hint in isVisible as well as passing it to the superclass.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
    }

    /**
     * Path where the camera is asked to save its photo; onActivityResult checks this file after a
     * capture.
     */
    private String pictureImagePath = "";

    /**
     * Starts the camera app and has it write the photo to a new file in the public Pictures
     * folder. The file is named from the current time as yyyyMMdd_HHmmss.jpg.
     */
    private void openBackCamera() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = timeStamp + ".jpg";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictureImagePath = storageDir.getAbsolutePath() + "/" + imageFileName;
        File file = new File(pictureImagePath);
        // FileProvider.getUriForFile throws IllegalArgumentException unless a provider with this
        // authority is declared and its paths cover the Pictures folder.
        Uri outputFileUri = FileProvider.getUriForFile(mContext, "com.app.golden.provider", file);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        startActivityForResult(cameraIntent, PICK_IMAGE_CAMERA);
    }

    String imageFilePath = "";

    /**
     * Checks that CAMERA is granted and then offers a three-item dialog; without the grant, or if
     * anything in the try block throws, it shows a toast instead.
     */
    private void selectImage() {
        imageFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/picture.jpg";
        File imageFile = new File(imageFilePath);
        FileProvider.getUriForFile(mContext, "com.app.golden.provider", imageFile);
        try {
            PackageManager pm = mContext.getPackageManager();
            // Asks the PackageManager whether this package currently holds CAMERA, which returns
            // PERMISSION_GRANTED or PERMISSION_DENIED.
            int hasPerm = pm.checkPermission(Manifest.permission.CAMERA,
                    mContext.getPackageName());
            if (hasPerm == PackageManager.PERMISSION_GRANTED) {
                final CharSequence[] options = {"Take Photo", "Choose From Gallery", "Cancel"};
                AlertDialog.Builder alertbox = new AlertDialog.Builder(mContext);
                alertbox.setTitle("Select Option");
                alertbox.setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        // Items are matched by their label text, so changing a label in options
                        // also requires changing the matching comparison here.
                        if (options[item].equals("Take Photo")) {
                            dialog.dismiss();
                            openBackCamera();
                        } else if (options[item].equals("Choose From Gallery")) {
                            dialog.dismiss();
                            Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(pickPhoto, PICK_IMAGE_GALLERY);
                        } else if (options[item].equals("Cancel")) {
                            dialog.dismiss();
                        }
                    }
                });
                alertbox.show();
            } else {
                Toast.makeText(mContext, "Camera Permission error", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            Toast.makeText(mContext, "Camera Permission error", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Requests camera and storage permissions through PermissionUtils. selectImage runs from
     * onGrantedAll, and a denial does nothing.
     */
    public void chooseImageDialog() {
        ArrayList<String> listPermissions = new ArrayList<>();
        listPermissions.add(Manifest.permission.CAMERA);
        listPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        listPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PermissionUtils permissionUtils = new PermissionUtils();

        permissionUtils.checkPermission(mContext, listPermissions, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGrantedAll() {
                selectImage();
            }

            @Override
            public void onDeny(List<String> listDeniedPermission) {

            }
        });

    }

    /**
     * resultCode is not read. A camera result is judged by whether the photo file exists, and a
     * cancelled gallery pick arrives with null data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        inputStreamImg = null;
        if (requestCode == PICK_IMAGE_CAMERA) {
            File imgFile = new File(pictureImagePath);
            // A capture that wrote no file leaves imgPath unchanged.
            if (imgFile.exists()) {
                Glide.with(mContext).load(imgFile).into(imgUpload);
                imgPath = imgFile.getAbsolutePath();
            }
        } else if (requestCode == PICK_IMAGE_GALLERY) {
            try {
                // With null data this throws NullPointerException, which the catch below absorbs,
                // so a cancelled pick keeps the previous image.
                Uri selectedImage = data.getData();
                Log.e("Activity", "Pick from Gallery::>>> ");
                // getRealPathFromURI returns an empty string when it finds no file path, which
                // leaves the form with no image.
                imgPath = getRealPathFromURI(selectedImage);
                destination = new File(imgPath);
                Glide.with(mContext).load(imgPath).into(imgUpload);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compresses the bitmap to JPEG at quality 100 into a byte stream. It then inserts the bitmap
     * into MediaStore with the title "Title" and returns the parsed string path.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Only the first row is read and the cursor is closed afterward, even when reading fails.
     * Returns "" if the resolver or the query returns null, or the image has no file path.
     */
    public String getRealPathFromURI(Uri uri) {
        Cursor cursor = null;
        String path = "";
        if (mContext.getContentResolver() != null) {
            cursor = mContext.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                try {
                    cursor.moveToFirst();
                    // getColumnIndex gives -1 when the provider has no DATA column, and getString
                    // then throws; the same happens on an empty cursor. The finally block still
                    // closes the cursor, and the caller's catch absorbs the exception.
                    int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    path = cursor.getString(idx);
                } finally {
                    cursor.close();
                }
            }
            return path == null ? "" : path;
        } else
            return path;
    }

    /**
     * Shows the dialog that apiSubmit's callbacks hide. With an image, the file returned by
     * MCompressor's compressAsFile is uploaded instead of the selected path.
     */
    private void submitDeposit() {
        AppUtils.showProgressDialog(mContext);
        if (!imgPath.equals("")) {
            File imageFile = new File(imgPath);
            File fileCompressed = MCompressor.getDefault(mContext).compressAsFile(imageFile);
            apiSubmit(fileCompressed);
        } else {
            apiSubmit(null);
        }
    }


    /**
     * Builds one text/plain part for each form value, plus an optional image part, and posts them
     * through ApiManager's service. All IDs come from the fields set by the load chain and the
     * taps.
     */
    void apiSubmit(File file) {

        MultipartBody.Part docImage = null;
        MediaType mediaTypeText = MediaType.parse("text/plain");

        RequestBody setting_deposit_id = RequestBody.create(mediaTypeText, settingDepositID);
        // the spinner's first entry is the "select exchange" hint, so shift back by one
        int pos = mExchangeSp.getSelectedItemPosition() - 1;
        // For example, the third exchange sits at spinner position 3, so pos is 2 and exchangeList
        // index 2 is the one sent.
        String exchangeID = exchangeList.get(pos).getmId();
        RequestBody exchange_id = RequestBody.create(mediaTypeText, exchangeID);
        RequestBody username = RequestBody.create(mediaTypeText, mUsernameEt.getText().toString());
        RequestBody mobile = RequestBody.create(mediaTypeText, edtMobileNo.getText().toString());
        RequestBody payment_method_id = RequestBody.create(mediaTypeText, PaymentMethodID);
        RequestBody payment_type_id = RequestBody.create(mediaTypeText, PaymentTypeID);
        RequestBody deposit_channel_id = RequestBody.create(mediaTypeText, DepositChannelID);
        RequestBody transaction_id = RequestBody.create(mediaTypeText, edtReferenceNo.getText().toString());
        // The bank ID is always sent as the fixed text "0".
        RequestBody bank_id = RequestBody.create(mediaTypeText, "0");
        RequestBody amount = RequestBody.create(mediaTypeText, edtDepositAmount.getText().toString());

        // When no image was chosen docImage stays null, and Retrofit leaves a null @Part out of
        // the request.
        if (file != null) {
            RequestBody multiReqBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            docImage = MultipartBody.Part.createFormData("image", file.getName(), multiReqBody);
        }

        ApiManager.getService().addManualDeposit(setting_deposit_id, exchange_id, username, mobile, payment_method_id, payment_type_id, deposit_channel_id, transaction_id, bank_id, amount, docImage).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // A null body, which Retrofit returns for a non-2xx response, shows no message
                    // at all; the dialog is still hidden below.
                    if (response.body() != null) {
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                            clearDataValue();
                            clearError();
                            depositSuccessDialog(jsonObject.getJSONObject("data").toString());
                        } else {
                            MessageUtils.showFailureMessage(mContext, jsonObject.getString("message"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    MessageUtils.showFailureMessage(mContext, mContext.getString(R.string.txt_something_went_wrong));
                }
                // Runs on every path through onResponse, so the dialog closes whether the submit
                // succeeded, failed or could not be parsed.
                AppUtils.hideProgressDialog();
            }

            // Network and conversion failures end up here and get the generic error message.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                AppUtils.hideProgressDialog();
                MessageUtils.showFailureMessage(mContext, mContext.getString(R.string.txt_something_went_wrong));
            }
        });

    }

    /**
     * Opens the server's reference image from screenShort in a full-screen zoomable view. It can
     * be closed with llCancel or, since it is cancelable, with Back.
     */
    void imageZoom() {
        Dialog mBuilder = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mBuilder.setContentView(R.layout.layout_zoom_image);
        mBuilder.show();
        mBuilder.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mBuilder.setCancelable(true);
        TouchImageView imageView = mBuilder.findViewById(R.id.image);
        LinearLayout llCancel = mBuilder.findViewById(R.id.llCancel);
        llCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBuilder.dismiss();
            }
        });

        Glide.with(mContext)
                .load(screenShort).error(R.drawable.ic_home_icon)
                .placeholder(R.drawable.ic_home_icon)
                .into(imageView);
        mBuilder.show();
    }

    /**
     * Same viewer as imageZoom, but it loads the user's chosen image from imgPath.
     */
    void uploadedImageZoom() {
        Dialog mBuilder = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mBuilder.setContentView(R.layout.layout_zoom_image);
        mBuilder.show();
        mBuilder.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mBuilder.setCancelable(true);
        TouchImageView imageView = mBuilder.findViewById(R.id.image);
        LinearLayout llCancel = mBuilder.findViewById(R.id.llCancel);
        llCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBuilder.dismiss();
            }
        });

        Glide.with(mContext)
                .load(imgPath).error(R.drawable.ic_home_icon)
                .placeholder(R.drawable.ic_home_icon)
                .into(imageView);
        mBuilder.show();
    }

    /**
     * Shows the submitted deposit's method, reference number and amount, with one key and value
     * row for each info entry. clearDataValue has already run, so the form behind the dialog is
     * empty.
     */
    void depositSuccessDialog(String response) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View dialogLayout = inflater.inflate(R.layout.layout_deposit_success, null);
        AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        alertDialog.setView(dialogLayout);
        // Not cancelable, so the OK button is the only way to close it and restart the chain.
        alertDialog.setCancelable(false);
        LinearLayout linearLayout = dialogLayout.findViewById(R.id.layout_bank);
        AppCompatTextView txt_BankAccount = dialogLayout.findViewById(R.id.txt_BankAccount);
        AppCompatTextView txt_referenceNo = dialogLayout.findViewById(R.id.txt_referenceNo);
        AppCompatTextView txt_amount = dialogLayout.findViewById(R.id.txt_amount);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // The array is read before any text is set, so a reply without dipositinfo leaves all
            // three summary fields empty.
            JSONArray jsonArray = jsonObject.getJSONArray("dipositinfo");
            txt_BankAccount.setText(jsonObject.getString("payment_method"));
            txt_referenceNo.setText(jsonObject.getString("reference_number"));
            txt_amount.setText(jsonObject.getString("amount"));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject infoObj = jsonArray.getJSONObject(i);
                // A new LinearLayout defaults to horizontal orientation, so the key label and its
                // bold value appear side by side on one row.
                LinearLayout layout = new LinearLayout(mContext);
                TextView myTextLable = new TextView(mContext);
                TextView myTextValue = new TextView(mContext);
                myTextLable.setText(infoObj.getString("deposit_info_key") + ": ");
                myTextLable.setTextColor(ContextCompat.getColor(mContext, R.color.dark_navi));
                myTextLable.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._12sdp));
                myTextValue.setText(infoObj.getString("deposit_info_value"));
                myTextValue.setTextColor(ContextCompat.getColor(mContext, R.color.dark_navi));
                myTextValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._10sdp));
                myTextValue.setTypeface(null, Typeface.BOLD);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // setMargins takes pixels, so each label and value gets 8 px above and below,
                // whatever the screen density.
                layoutParams.setMargins(0, 8, 0, 8);
                layout.addView(myTextLable, layoutParams);
                layout.addView(myTextValue, layoutParams);
                linearLayout.addView(layout);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        dialogLayout.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // Reloads the chain from payment methods, which sets new default IDs in place of
                // those cleared by clearDataValue; the exchange list itself is not reloaded.
                apiGetPaymentMethod();
            }
        });

        alertDialog.show();
    }

}
