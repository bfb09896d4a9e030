/*
 * Copies the skin URL from a profile texture response onto a UserAccount and reports through
 * done(boolean) whether the stored URL changed. Network failures, missing bodies and bodies of any
 * other type report done(false). A response without a skin clears the stored URL.
 */
package com.welviro.android.networking.http.mojang.session;

import com.welviro.android.models.accounts.UserAccount;
import com.welviro.android.models.rest.response.NoSkinException;
import com.welviro.android.models.rest.response.ProfileSkinCapeResponse;

import timber.log.Timber;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback to retrieve a profile texture
 */
public abstract class ProfileTextureCallback<T> implements Callback<T> {
    private UserAccount account;

    public ProfileTextureCallback(UserAccount account) {
        this.account = account;
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        this.done(false);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        Timber.d("SKIN Recieved Profile Texture Response");
        T data = response.body();

        // The instanceof check is also false for a null body, so a missing body lands here.
        if(!(data instanceof ProfileSkinCapeResponse)) {
            //Missing body or unexpected response type
            this.done(false);
        } else {
            ProfileSkinCapeResponse skinCapeResponse = (ProfileSkinCapeResponse) data;

            boolean changed = false;
            // getSkinUrl throws NoSkinException when no skin is present; the catch also covers the
            // logging calls, which read the URL first.
            try {
                if (account.getSelectable() != null) {
                    Timber.d("SKIN URL: %s %s", skinCapeResponse.getSkinUrl(), account.getUsername());
                } else {
                    Timber.d("SKIN URL: %s", skinCapeResponse.getSkinUrl());
                }

                String url = skinCapeResponse.getSkinUrl();
                changed = account.getSkinURL() == null
                        || !account.getSkinURL().equalsIgnoreCase(url);
                account.setSkinURL(url);
            } catch (NoSkinException e) {
                Timber.d("SKIN URL: No skin!");
                // Clearing the URL counts as a change only when a URL was stored before.
                changed = account.getSkinURL() != null;
                account.setSkinURL(null);
            }

            done(changed);
        }
    }

    public abstract void done(boolean changed);
}
