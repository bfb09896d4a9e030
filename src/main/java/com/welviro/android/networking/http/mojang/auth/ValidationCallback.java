/*
 * Reduces a token validation response to success() or failure(). Only status 204 counts as valid;
 * any other code, including other 2xx codes, logs the status and error body and then calls
 * failure().
 */
package com.welviro.android.networking.http.mojang.auth;

import timber.log.Timber;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for Mojang token validation responses
 */
public abstract class ValidationCallback implements Callback<Void> {
    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        int code = response.code();
        if(code == 204) {
            Timber.d("Token Validation: code 204, valid token");
            success();
        } else {
            // Retrofit leaves errorBody null for 2xx responses, so those are logged with an empty
            // body.
            ResponseBody errorBody = response.errorBody();
            try {
                Timber.e("Token Validation - Code: %1$s Bad Token: %2$s", response.code(), errorBody == null ? "" : errorBody.string());
            } catch (IOException e) {
                Timber.e("Error parsing Token Validation error response!");
            }
            failure();
        }
    }

    /**
     * Transport errors end here, so neither success() nor failure() runs for them.
     */
    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        //Nothing to do here
    }

    public abstract void success();

    public abstract void failure();
}
