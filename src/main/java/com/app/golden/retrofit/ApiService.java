/*
 * Declares the backend endpoints as a Retrofit interface whose implementation is generated in
 * ApiManager.getService. Every method returns Call<JsonObject>, so each body is parsed by Gson
 * into a generic JSON tree that ApiCall passes on as text. Paths have no leading slash, so they
 * resolve under the base URL's path instead of replacing it. Requests take three shapes: plain
 * GETs, form-encoded POSTs and multipart POSTs.
 */
package com.app.golden.retrofit;

import com.google.gson.JsonObject;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiService {

    /**
     * FormUrlEncoded sends each Field as name=value in the request body, and a null argument
     * leaves that field out.
     */
    @FormUrlEncoded
    @POST("app-open-count")
    Call<JsonObject> appOpenCount(@Field("device_id") String device_id, @Field("app_type") String appType);

    @FormUrlEncoded
    @POST("create-user-token")
    Call<JsonObject> createUserToken(@Field("token") String token, @Field("device_id") String device_id, @Field("app_type") String appType);

    /**
     * The server must answer with a JSON object; any other top-level value, such as an array,
     * fails Gson parsing and reaches the callback's onFailure.
     */
    @GET("banners")
    Call<JsonObject> getBanner();

    @GET("settings")
    Call<JsonObject> getSettings();

    @GET("app-version")
    Call<JsonObject> getAppVersion();

    @GET("games-by-category")
    Call<JsonObject> getGameByCategory();

    @GET("whatsapp-numbers")
    Call<JsonObject> getWhatsappNumbers();

    @GET("celebrities")
    Call<JsonObject> getCelebrities();

    @GET("valueable-partners")
    Call<JsonObject> getValueablePartners();

    @GET("accept-payment-modes")
    Call<JsonObject> getAcceptPaymentModes();

    @GET("content-pages")
    Call<JsonObject> getContentPages();

    @GET("payment-modes")
    Call<JsonObject> getPaymentMode();

    @GET("exchanges")
    Call<JsonObject> getExchanges();

    /**
     * random_token travels as a form field in the POST body, not in the URL.
     */
    @FormUrlEncoded
    @POST("paymentdetail")
    Call<JsonObject> paymentDetail(@Field("random_token") String random_token);

    /**
     * Each named Part sends its RequestBody under that form name, with bracketed names such as
     * deposit[amount] sent literally; a null RequestBody part is skipped.
     */
    @Multipart
    @POST("deposit")
    Call<JsonObject> submitDeposit(@Part("deposit[amount]") RequestBody amount,
                                   @Part("deposit[mobile]") RequestBody mobile,
                                   @Part("deposit[payment_type]") RequestBody payment_type,
                                   @Part("deposit[mop_type]") RequestBody mop_type,
                                   @Part("upi_id") RequestBody upi_id,
                                   @Part("card_exp_month") RequestBody card_exp_month,
                                   @Part("card_exp_year") RequestBody card_exp_year,
                                   @Part("card_number") RequestBody card_number,
                                   @Part("cvv") RequestBody cvv);

    @Multipart
    @POST("depositonepayment")
    Call<JsonObject> submitDepositNew(@Part("deposit[exchange_id]") RequestBody exchange_id,
                                   @Part("deposit[amount]") RequestBody amount,
                                   @Part("deposit[mobile]") RequestBody mobile);

    @Multipart
    @POST("withdraw")
    Call<JsonObject> submitWithdraw(@Part("withdraw[exchange_id]") RequestBody exchange_id,
                                    @Part("withdraw[username]") RequestBody username,
                                    @Part("withdraw[mobile]") RequestBody mobile,
                                    @Part("withdraw[email]") RequestBody email,
                                    @Part("withdraw[amount]") RequestBody amount,
                                    @Part("withdraw[ac_number]") RequestBody ac_number,
                                    @Part("withdraw[ac_name]") RequestBody ac_name,
                                    @Part("withdraw[ifsc_code]") RequestBody ifsc_code,
                                    @Part("withdraw[bank_name]") RequestBody bank_name,
                                    @Part("withdraw[ac_type]") RequestBody ac_type);

    /**
     * The unnamed file part is a MultipartBody.Part, which carries its own form name and file
     * name, while the other parts take their names from the annotation.
     */
    @Multipart
    @POST("add-manual-deposit")
    Call<JsonObject> addManualDeposit(@Part("manual[id]") RequestBody id,
                                      @Part("manual[exchange_id]") RequestBody exchange_id,
                                      @Part("manual[username]") RequestBody username,
                                      @Part("manual[mobile]") RequestBody mobile,
                                      @Part("manual[payment_method]") RequestBody payment_method,
                                      @Part("manual[payment_type]") RequestBody payment_type,
                                      @Part("manual[deposit_channel]") RequestBody deposit_channel,
                                      @Part("manual[transaction_id]") RequestBody transaction_id,
                                      @Part("manual[bankId]") RequestBody bankId,
                                      @Part("manual[amount]") RequestBody amount,
                                      @Part MultipartBody.Part file);



    /**
     * The only GET among the payment lookups; the type, channel and setting lookups below POST
     * their ids as form fields.
     */
    @GET("get-payment-method")
    Call<JsonObject> getPaymentMethod();


    @FormUrlEncoded
    @POST("get-payment-type")
    Call<JsonObject> getPaymentType(@Field("paymentMethodId") String id);

    /**
     * ApiCall.getDepositChannel passes its id and then its type, which arrive here as
     * paymentMethodId and then paymentTypeId.
     */
    @FormUrlEncoded
    @POST("get-deposit-channel")
    Call<JsonObject> getDepositChannel(@Field("paymentMethodId") String paymentMethodId,@Field("paymentTypeId") String paymentTypeId);


    @FormUrlEncoded
    @POST("setting-deposit")
    Call<JsonObject> settingDeposit(@Field("paymentMethodId") String paymentMethodId,@Field("paymentTypeId") String paymentTypeId,@Field("depositChannelId") String depositChannelId);

    @FormUrlEncoded
    @POST("add-whatsapp-click")
    Call<JsonObject> addWhatsappClick(@Field("section") String section, @Field("number") String number);


    @FormUrlEncoded
    @POST("add-login-registration-click")
    Call<JsonObject> loginRegisterClickCount(@Field("device_id") String device_id, @Field("click_type") String click_type);

    @FormUrlEncoded
    @POST("count-pushnotification")
    Call<JsonObject> pushNotificationClickCount(@Field("device_id") String device_id, @Field("notification_id") String notification_id);
}
