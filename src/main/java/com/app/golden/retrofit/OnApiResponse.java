/*
 * Listener through which ApiCall returns raw response text or a failure message.
 */
package com.app.golden.retrofit;

public interface OnApiResponse {

    void onSuccess(String response);

    void onFailed(String message);

}
