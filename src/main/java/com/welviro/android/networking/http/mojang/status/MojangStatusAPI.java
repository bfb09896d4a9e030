/*
 * Retrofit declaration of the status service's single check endpoint, parsed into a
 * MojangStatusResponse.
 */
package com.welviro.android.networking.http.mojang.status;

import com.welviro.android.models.rest.response.MojangStatusResponse;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * Retrofit interface for Mojang Status website
 */
public interface MojangStatusAPI {

    @GET("/check")
    Call<MojangStatusResponse> getMojangStatus();
}
