/*
 * Retrofit declarations of four JSON POST calls to the auth service: password login, token
 * refresh, validation and invalidation. Each path starts with "/", so Retrofit resolves it against
 * the root of the base URL's host.
 */
package com.welviro.android.networking.http.mojang.auth;

import com.welviro.android.models.rest.request.MCPasswordAuthRequest;
import com.welviro.android.models.rest.request.RefreshRequest;
import com.welviro.android.models.rest.request.ValidationRequest;
import com.welviro.android.models.rest.response.MCPasswordAuthResponse;
import com.welviro.android.models.rest.response.RefreshResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Retrofit interface for Mojang Auth (authentication/authorization)
 */
public interface MojangAuthWebAPI {

    @Headers("Content-Type: application/json")
    @POST("/authenticate")
    Call<MCPasswordAuthResponse> authWithPassword(@Body MCPasswordAuthRequest request);

    @Headers("Content-Type: application/json")
    @POST("/refresh")
    Call<RefreshResponse> refreshProfile(@Body RefreshRequest request);

    /**
     * Validate and invalidate declare a Void body, so callers learn the result only from the
     * status code, as ValidationCallback does by checking for 204.
     */
    @Headers("Content-Type: application/json")
    @POST("/validate")
    Call<Void> validateToken(@Body ValidationRequest request);

    @Headers("Content-Type: application/json")
    @POST("/invalidate")
    Call<Void> invalidateToken(@Body ValidationRequest request);
}
