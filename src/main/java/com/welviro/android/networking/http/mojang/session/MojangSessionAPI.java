/*
 * Retrofit declarations for the session service: a GET of a player's profile textures by UUID path
 * segment, and a JSON POST to join a server whose result comes only from its status code.
 */
package com.welviro.android.networking.http.mojang.session;

import com.welviro.android.models.rest.request.JoinServerRequest;
import com.welviro.android.models.rest.response.ProfileSkinCapeResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Retrofit interface for Mojang Session API (player skin/cape, etc)
 */
public interface MojangSessionAPI {

    @GET("/session/minecraft/profile/{uuid}")
    Call<ProfileSkinCapeResponse> getProfileSkinCape(@Path("uuid") String uuid);

    @Headers("Content-Type: application/json")
    @POST("/session/minecraft/join")
    Call<Void> joinServer(@Body JoinServerRequest joinServerRequest);
}
