package com.welviro.android.networking.http.mojang;

import com.crashlytics.android.answers.Answers;
import com.google.gson.JsonSyntaxException;
import com.welviro.android.application.PickaxeApplication;
import com.welviro.android.events.analytics.MojangErrorEvent;
import com.welviro.android.models.rest.response.MojangErrorResponse;

import e.a.a_2;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Custom retrofit callback used to handle errors from mojang in a common way
 *
 * Extend this class and override {@link MojangCallback#onSuccess(Object)} and
 * {@link MojangCallback#onFail(MojangErrorResponse)} to handle success/failure
 *
 * @param <T> Type of the response
 */
public abstract class MojangCallback<T> implements Callback<T>{

    /**
     * Only a 2xx response with a non-null body reaches onSuccess. Anything else, including a 2xx
     * with an empty body, is parsed as a Mojang error and sent to onFail.
     */
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        boolean success = response.isSuccessful();
        if(success && response.body() != null) {
            onSuccess(response.body());
        } else {
            MojangErrorResponse err;
            try {
                String s = response.errorBody().string();
                err = PickaxeApplication.getGson().fromJson(s, MojangErrorResponse.class);
            } catch (IOException | JsonSyntaxException e) {
                // An unreadable or non-JSON error body is replaced by an empty
                // MojangErrorResponse, so the error is still reported and still reaches onFail.
                a_2.c(e, "Invalid error response from Mojang!");
                err = new MojangErrorResponse();
            }
            Answers.getInstance().logCustom(new MojangErrorEvent(err));
            onFail(err);
        }
    }

    /**
     * Transport failures call neither onSuccess nor onFail.
     */
    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Network failures are ignored
    }

    public abstract void onSuccess(T response);

    public abstract void onFail(MojangErrorResponse errorMessage);
}
