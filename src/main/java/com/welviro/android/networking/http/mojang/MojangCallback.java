package com.welviro.android.networking.http.mojang;

import com.crashlytics.android.answers.Answers;
import com.google.gson.JsonSyntaxException;
import com.welviro.android.application.PickaxeApplication;
import com.welviro.android.events.analytics.MojangErrorEvent;
import com.welviro.android.models.rest.response.MojangErrorResponse;

import timber.log.Timber;

import java.io.IOException;

import okhttp3.ResponseBody;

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
                ResponseBody body = response.errorBody();
                err = PickaxeApplication.getGson().fromJson(body == null ? "" : body.string(), MojangErrorResponse.class);
            } catch (IOException | JsonSyntaxException e) {
                // An unreadable or non-JSON error body is replaced by an empty
                // MojangErrorResponse, so the error is still reported and still reaches onFail.
                Timber.w(e, "Invalid error response from Mojang!");
                err = new MojangErrorResponse();
            }
            // A missing or empty error body parses to null and is treated the same way.
            if (err == null)
                err = new MojangErrorResponse();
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
