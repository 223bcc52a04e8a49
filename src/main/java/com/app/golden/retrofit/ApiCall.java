/*
 * Wraps each Retrofit endpoint in a method that stores the caller's OnApiResponse in a shared
 * field and enqueues the request with one of two callbacks, which read that field when the result
 * arrives. Status 200 and status 400 both go to onSuccess as raw text. Other statuses and
 * transport errors go to onFailed after a generic message is shown. The two callbacks differ in
 * when they hide the progress dialog. Because the listener is a single field, every response still
 * pending on an instance goes to whichever listener was stored last.
 */
package com.app.golden.retrofit;

import android.content.Context;

import com.app.golden.R;
import com.app.golden.utils.AppUtils;
import com.app.golden.utils.MessageUtils;
import com.google.gson.JsonObject;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiCall {
    /**
     * Overwritten by every request method and read only when a response arrives; when it is null,
     * the callbacks only hide the dialog and, on some errors, show the failure message.
     */
    private OnApiResponse onApiResponse;
    private Context context;

    public ApiCall(Context context) {
        this.context = context;
    }

    //APP_OPEN_COUNT_API
    public void appOpenCount(OnApiResponse onApiResponse, String device_id, String appType) {
        this.onApiResponse = onApiResponse;
        ApiManager.getService().appOpenCount(device_id, appType).enqueue(apiCallback);
    }

    //UPDATE_DEVICE_TOKEN
    public void createUserToken(OnApiResponse onApiResponse, String token, String device_id, String app_type) {
        this.onApiResponse = onApiResponse;
        ApiManager.getService().createUserToken(token, device_id, app_type).enqueue(apiCallback);
    }

    //GET_BANNER_LIST
    public void getBannerList(OnApiResponse onApiResponse) {
        // Only the banner, payment mode and payment detail requests show the progress dialog, and
        // they are routed to apiCallback, which hides it on every outcome.
        AppUtils.showProgressDialog(context);
        this.onApiResponse = onApiResponse;
        ApiManager.getService().getBanner().enqueue(apiCallback);
    }

    //GET_Setting_LIST
    public void getSettings(OnApiResponse onApiResponse) {
        this.onApiResponse = onApiResponse;
        ApiManager.getService().getSettings().enqueue(apiCallback);
    }


    //GET_APP_VERSION
    public void getAppVersion(OnApiResponse onApiResponse) {
        this.onApiResponse = onApiResponse;
        ApiManager.getService().getAppVersion().enqueue(apiCallback);
    }

    //GET_GAME_BY_CATEGORY
    public void getGameByCategoryList(OnApiResponse onApiResponse) {
        this.onApiResponse = onApiResponse;
        ApiManager.getService().getGameByCategory().enqueue(apiCallback);
    }

    //GET_WHATSAPP_NUM_LIST
    public void getWhatsappNumbersList(OnApiResponse onApiResponse) {
        this.onApiResponse = onApiResponse;
        ApiManager.getService().getWhatsappNumbers().enqueue(apiCallback);
    }

    //GET_CELEBRITIES_LIST
    public void getCelebritiesList(OnApiResponse onApiResponse) {
        this.onApiResponse = onApiResponse;
        ApiManager.getService().getCelebrities().enqueue(apiCallback);
    }

    //GET_VALUEABLE_PARTNERS_LIST
    public void getValueablePartnersList(OnApiResponse onApiResponse) {
        this.onApiResponse = onApiResponse;
        ApiManager.getService().getValueablePartners().enqueue(apiCallback);
    }

    //accept_payment_modes_list
    public void getacceptPaymentModesList(OnApiResponse onApiResponse) {
        this.onApiResponse = onApiResponse;
        ApiManager.getService().getAcceptPaymentModes().enqueue(apiCallback);
    }

    //GET_CONTENT_PAGES_LIST
    public void getContentPages(OnApiResponse onApiResponse) {
        this.onApiResponse = onApiResponse;
        ApiManager.getService().getContentPages().enqueue(apiCallback);
    }

    //PAYMENT_MODES_LIST
    public void getPaymentModeList(OnApiResponse onApiResponse) {
        AppUtils.showProgressDialog(context);
        this.onApiResponse = onApiResponse;
        ApiManager.getService().getPaymentMode().enqueue(apiCallback);
    }

    //EXCHANGES_LIST
    public void getExchangesList(OnApiResponse onApiResponse) {
        this.onApiResponse = onApiResponse;
        ApiManager.getService().getExchanges().enqueue(apiCallback);
    }


    //get_payment_detail
    public void getPaymentDetail(OnApiResponse onApiResponse, String randomToken) {
        AppUtils.showProgressDialog(context);
        this.onApiResponse = onApiResponse;
        ApiManager.getService().paymentDetail(randomToken).enqueue(apiCallback);
    }

    /**
     * Hides the dialog first on every outcome. A 400 body is read from errorBody and passed to
     * onSuccess, so listeners must tell error JSON from success JSON themselves; if reading it
     * throws, the listener gets no call at all.
     */
    private Callback<JsonObject> apiCallback = new Callback<JsonObject>() {
        @Override
        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
            AppUtils.hideProgressDialog();
            if (onApiResponse != null){
                if (response.code() == 200)
                    onApiResponse.onSuccess(response.body().toString());
                else if (response.code() == 400){
                    try {
                        onApiResponse.onSuccess(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any other status, for example 500, shows the generic message and passes the
                    // HTTP reason phrase to onFailed.
                    MessageUtils.showFailureMessage(context,
                            context.getResources().getString(R.string.txt_something_went_wrong));
                    onApiResponse.onFailed(response.message());
                }
            }
        }

        @Override
        public void onFailure(Call<JsonObject> call, Throwable t) {
            AppUtils.hideProgressDialog();
            MessageUtils.showFailureMessage(context,
                    context.getResources().getString(R.string.txt_something_went_wrong));
            // Reached when no HTTP response arrives, such as on a timeout or a lost connection;
            // the message is shown even when no listener is set.
            if (onApiResponse != null)
                onApiResponse.onFailed(t.getMessage());
        }
    };

    public void getPaymentMethod(OnApiResponse onApiResponse) {
        this.onApiResponse = onApiResponse;
        ApiManager.getService().getPaymentMethod().enqueue(apiCallback2);
    }

    public void getPaymentType(OnApiResponse onApiResponse,String id) {
        this.onApiResponse = onApiResponse;
        ApiManager.getService().getPaymentType(id).enqueue(apiCallback2);
    }

    /**
     * The two arguments are sent as the form fields paymentMethodId and paymentTypeId, in that
     * order.
     */
    public void getDepositChannel(OnApiResponse onApiResponse,String id,String type) {
        this.onApiResponse = onApiResponse;
        ApiManager.getService().getDepositChannel(id,type).enqueue(apiCallback2);
    }


    //settingDeposit
    public void settingDeposit(OnApiResponse onApiResponse,String id,String paymentTypeId,String depositChannelId) {
        this.onApiResponse = onApiResponse;
        ApiManager.getService().settingDeposit(id,paymentTypeId,depositChannelId).enqueue(apiCallback2);
    }

    /**
     * Routes results the same way as apiCallback, but 200 and 400 responses leave the progress
     * dialog as it is. The dialog is hidden only on other statuses, a failed errorBody read or a
     * transport failure, so a dialog shown before these requests stays up after success unless
     * something else hides it.
     */
    private Callback<JsonObject> apiCallback2 = new Callback<JsonObject>() {
        @Override
        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
            if (onApiResponse != null){
                if (response.code() == 200)
                    onApiResponse.onSuccess(response.body().toString());
                else if (response.code() == 400){
                    try {
                        onApiResponse.onSuccess(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                        AppUtils.hideProgressDialog();
                    }
                } else {
                    AppUtils.hideProgressDialog();
                    MessageUtils.showFailureMessage(context, context.getResources().getString(R.string.txt_something_went_wrong));
                    onApiResponse.onFailed(response.message());
                }
            }
        }

        @Override
        public void onFailure(Call<JsonObject> call, Throwable t) {
            AppUtils.hideProgressDialog();
            MessageUtils.showFailureMessage(context, context.getResources().getString(R.string.txt_something_went_wrong));
            if (onApiResponse != null)
                onApiResponse.onFailed(t.getMessage());
        }
    };


    /**
     * Like the click counters below, this request completes through apiCallback2, so a successful
     * reply neither shows nor hides a dialog.
     */
    public void addWhatsappClick(OnApiResponse onApiResponse,String section, String number) {
        this.onApiResponse = onApiResponse;
        ApiManager.getService().addWhatsappClick(section,number).enqueue(apiCallback2);
    }

    public void loginRegisterClickCount(OnApiResponse onApiResponse,String device_id, String click_type) {
        this.onApiResponse = onApiResponse;
        ApiManager.getService().loginRegisterClickCount(device_id,click_type).enqueue(apiCallback2);
    }

    public void pushNotificationClickCount(OnApiResponse onApiResponse, String device_id, String notification_id) {
        this.onApiResponse = onApiResponse;
        ApiManager.getService().pushNotificationClickCount(device_id,notification_id).enqueue(apiCallback2);
    }
}
