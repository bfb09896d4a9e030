package com.welviro.android.networking.http.mojang.auth;

import android.content.Context;

import com.crashlytics.android.answers.Answers;
import com.pickaxe.android.R;
import com.welviro.android.application.PickaxeApplication;
import com.welviro.android.events.analytics.MojangErrorEvent;
import com.welviro.android.models.accounts.AccountManager;
import com.welviro.android.models.accounts.UserAccount;
import com.welviro.android.models.rest.response.MojangErrorResponse;
import com.welviro.android.models.rest.response.RefreshResponse;
import com.welviro.android.networking.http.mojang.MojangCallback;
import com.welviro.android.util.StringUtils;
import com.welviro.android.util.ViewUtils;

import timber.log.Timber;

import java.util.UUID;

/**
 * Callback to handle refresh responses from Mojang
 *
 * Override {@link RefreshCallback#success()} and {@link RefreshCallback#failure()}
 */
public abstract class RefreshCallback extends MojangCallback<RefreshResponse> {
    /**
     * Context for events
     */
    Context context;

    /**
     * UserProfile that needs its token changed
     */
    UserAccount needsRefreshing;

    /**
     * Manager for the user accounts
     */
    AccountManager accountManager;

    /**
     * The index of the profile that needs refreshed
     */
    int index;

    /**
     * Constructor to allow for the UserProfile to be updated
     *
     * @param context      Context to call methods on
     * @param accountManager Handler for profiles
     * @param selected     UserProfile that needs to be updated
     */
    public RefreshCallback(Context context, AccountManager accountManager, UserAccount selected, int index) {
        // context may be null. Toasts are then skipped, but the callbacks still run.
        this.context = context;
        this.accountManager = accountManager;
        this.needsRefreshing = selected;
        this.index = index;
    }

    /**
     * Formats the string resource with params and shows it only when a context was given.
     */
    private void toastAndTranslate(int resId, Object... params) {
        if(context != null) {
            ViewUtils.showToast(context, StringUtils.formatResource(context, resId, params));
        }
    }

    @Override
    public void onFail(MojangErrorResponse errorResponse) {
        //Attempt to get an error message
        String message = errorResponse.getErrorMessage();

        //Tell the parent the refresh failed
        failure();

        // failure() has already run at this point, so the caller's state changes even without a
        // context. A missing message falls back to a generic string, and only errors that carry a
        // message are passed to Answers and Timber.
        if(message == null) {
            toastAndTranslate(R.string.error_refreshing_account, needsRefreshing.getUsername());
        } else {
            Answers.getInstance().logCustom(new MojangErrorEvent(errorResponse));
            Timber.d(new AuthDebugException(), "MOJANG AUTH ERROR");
            if (context != null) {
                ViewUtils.showToast(context, message);
            }
        }
    }

    @Override
    public void onSuccess(RefreshResponse response) {
        //Get the new auth tokens
        UUID clientToken = response.getClientToken();
        String token = response.getAccessToken();

        // A changed client token is saved to settings so that later requests use the value Mojang
        // returned. A null token leaves the stored ID as it is.
        if (clientToken == null) {
            Timber.d(new AuthDebugException(), "Null client token!");
        } else if (!clientToken.equals(PickaxeApplication
                .getMojangClientId())) {
            Timber.d(new AuthDebugException(), "Client token changed!");

            //Save the client token
            PickaxeApplication.getComponent()
                    .getUserData().setMojangClientID(clientToken);
        }

        // These checks only report the problem. The lines below still store whatever token
        // arrived.
        if (token == null) {
            Timber.d(new AuthDebugException(), "Null account token!");
        } else if (StringUtils.isNullOrEmpty(token)) {
            //Log that their token was invalid
            Timber.d(new AuthDebugException(), "Empty access token!");
        }

        //Save the new token to the refreshing profile
        needsRefreshing.setAccessToken(token);
        // Both fields are set before saveProfileChanges, so one save persists them together, and
        // before success(), so the caller sees stored state.
        needsRefreshing.setSelectable(response.getSelectableProfile());

        //Save the change
        accountManager.saveProfileChanges();

        //Tell the parent the refresh was successful
        this.success();
    }

    /**
     * failure() runs for every error response, and success() only after the account is saved.
     */
    public abstract void failure();

    public abstract void success();
}
