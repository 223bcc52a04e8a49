/*
 * Builds the Retrofit service that ApiCall uses, with an OkHttp client whose interceptor adds two
 * auth headers to every request. getService makes a new Retrofit instance and a new client on each
 * call, and nothing is cached between calls.
 */
package com.app.golden.retrofit;

import com.app.golden.core.Constants;
import com.app.golden.utils.AppUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiManager {

    // managing object creation
    public static ApiService getService() {

            Retrofit retrofit = new Retrofit.Builder()
                    .client(getOkHttpClient())
                    // The setting golden.api.url points the app at another backend, such as a stand-in on this machine.
                    .baseUrl(System.getProperty("golden.api.url", "https://backend.example/api/v1/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            return retrofit.create(ApiService.class);

    }

    private static OkHttpClient getOkHttpClient() {

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();

        // Both timeouts use the same Constants.SERVER_TIMEOUT value, read as milliseconds.
        okHttpClient.connectTimeout(Constants.SERVER_TIMEOUT, TimeUnit.MILLISECONDS);
        okHttpClient.readTimeout(Constants.SERVER_TIMEOUT, TimeUnit.MILLISECONDS);
        okHttpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {

                // Secret-Key is the MD5 of today's date (yyyyMMdd) multiplied by 365
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                // The date is read for each request in the device's default time zone, so the
                // header value changes at local midnight, and a device clock set to another day
                // gives a different value.
                String date = df.format(new Date());
                String replacedString = date.replace("-", "");
                // Removing the dashes leaves an eight-digit yyyyMMdd number, which fits easily in
                // a long even after the multiplication.
                long lv = Long.parseLong(replacedString) * 365;

                Request.Builder request = chain.request().newBuilder();
                request.addHeader("Auth-Token", "YOUR_AUTH_TOKEN");
                // addHeader appends rather than replaces, so a request that already carries either
                // header sends it twice.
                request.addHeader("Secret-Key", AppUtils.md5(String.valueOf(lv)));
                return chain.proceed(request.build());
            }
        });
        return okHttpClient.build();
    }
}
