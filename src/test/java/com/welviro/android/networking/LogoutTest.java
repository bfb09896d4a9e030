/*
 * Checks that signing out invalidates an access token. It signs in with a password through the
 * auth API that the app component supplies, then hands the returned profile and token to a
 * UserAccount. It calls logout on that account and checks the token's validation status code until
 * it stops answering 204, then expects 403.
 */
package com.welviro.android.networking;

import com.welviro.android.WebServicesTestCase;
import com.welviro.android.application.PickaxeApplication;
import com.welviro.android.models.accounts.UserAccount;
import com.welviro.android.models.rest.request.MCPasswordAuthRequest;
import com.welviro.android.models.rest.request.ValidationRequest;
import com.welviro.android.models.rest.response.MCPasswordAuthResponse;

import org.junit.BeforeClass;
import org.junit.Test;

import java.io.IOException;
import java.io.UncheckedIOException;

import static org.junit.Assert.assertEquals;

/** Signing out, through the auth client that the app's component builds, against the web services stand-in. */
public class LogoutTest extends WebServicesTestCase {

    @BeforeClass
    public static void addAccounts() {
        services.addAccount("alex@example.com", "secret", "Alex");
    }

    /**
     * Returns only the HTTP status code of a validation call. IOException is rethrown unchecked so
     * that the method can sit inside the until lambda.
     */
    private static int validate(String token) {
        try {
            return PickaxeApplication.getComponent().getMojangAuthApi().validateToken(
                    new ValidationRequest(token, PickaxeApplication.getMojangClientId())).execute().code();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void logoutInvalidatesTheToken() throws Exception {
        MCPasswordAuthResponse response = PickaxeApplication.getComponent().getMojangAuthApi().authWithPassword(
                new MCPasswordAuthRequest("alex@example.com", "secret", PickaxeApplication.getMojangClientId()))
                .execute().body();
        UserAccount account = new UserAccount(response.getSelectedProfile());
        account.setAccessToken(response.getAccessToken());
        account.logout();
        // Waits until validation no longer answers 204 before asserting, so the check does not
        // depend on when the invalidation takes effect.
        until(() -> validate(account.getAccessToken()) != 204);
        assertEquals(403, validate(account.getAccessToken()));
    }
}
