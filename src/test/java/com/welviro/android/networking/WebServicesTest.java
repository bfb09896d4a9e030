package com.welviro.android.networking;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.welviro.android.AppTestCase;
import com.welviro.android.application.PickaxeApplication;
import com.welviro.android.application.component.AppComponent;
import com.welviro.android.fragments.BaseFragment;
import com.welviro.android.models.accounts.UserAccount;
import com.welviro.android.models.rest.request.JoinServerRequest;
import com.welviro.android.models.rest.request.MCPasswordAuthRequest;
import com.welviro.android.models.rest.request.ValidationRequest;
import com.welviro.android.models.rest.response.MCPasswordAuthResponse;
import com.welviro.android.models.rest.response.MojangErrorException;
import com.welviro.android.models.rest.response.MojangErrorResponse;
import com.welviro.android.models.rest.response.ProfileSkinCapeResponse;
import com.welviro.android.models.rest.response.StatusColor;
import com.welviro.android.networking.http.mojang.MojangCallback;
import com.welviro.android.networking.http.mojang.auth.RefreshCallback;
import com.welviro.android.networking.http.mojang.session.ProfileTextureCallback;
import com.welviro.android.util.StringUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import stubs.WebServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The account, session, status and skin calls, through the clients that the app's component builds,
 * against the stand-in web services that the services.url setting points them at.
 */
public class WebServicesTest extends AppTestCase {
    private static WebServices services;
    private static String profileId;

    @BeforeClass
    public static void startServices() throws IOException {
        services = new WebServices().start();
        profileId = services.addAccount("alex@example.com", "secret", "Alex");
        System.setProperty("services.url", services.baseUrl());
    }

    @AfterClass
    public static void stopServices() {
        System.clearProperty("services.url");
        services.close();
    }

    private static AppComponent component() {
        return PickaxeApplication.getComponent();
    }

    /** Signs in as AddProfileActivity does, and builds the account from the answer. */
    private static UserAccount signIn() throws IOException {
        MCPasswordAuthResponse response = component().getMojangAuthApi().authWithPassword(
                new MCPasswordAuthRequest("alex@example.com", "secret", PickaxeApplication.getMojangClientId()))
                .execute().body();
        UserAccount account = new UserAccount(response.getSelectedProfile());
        account.setAccessToken(response.getAccessToken());
        return account;
    }

    private static int validate(String token) throws IOException {
        return component().getMojangAuthApi().validateToken(
                new ValidationRequest(token, PickaxeApplication.getMojangClientId())).execute().code();
    }

    /** Runs the main looper, where the app's callbacks arrive, and the clock until a result is set. */
    private static <T> T await(AtomicReference<T> result) throws InterruptedException {
        until(() -> result.get() != null);
        return result.get();
    }

    private static RefreshCallback refreshCallback(UserAccount account, AtomicReference<String> outcome) {
        return new RefreshCallback(null, component().getAccountManager(), account, 0) {
            @Override
            public void success() {
                outcome.set("success");
            }

            @Override
            public void failure() {
                outcome.set("failure");
            }
        };
    }

    @Test
    public void passwordLoginGivesTokenAndSelectedProfile() throws IOException {
        UserAccount account = signIn();
        assertEquals(profileId, account.getUUID());
        assertEquals("Alex", account.getUsername());
        assertEquals(204, validate(account.getAccessToken()));
    }

    @Test
    public void wrongPasswordGivesTheErrorMessage() throws InterruptedException {
        AtomicReference<String> message = new AtomicReference<>();
        component().getMojangAuthApi().authWithPassword(
                new MCPasswordAuthRequest("alex@example.com", "wrong", PickaxeApplication.getMojangClientId()))
                .enqueue(new MojangCallback<MCPasswordAuthResponse>() {
                    @Override
                    public void onSuccess(MCPasswordAuthResponse response) {
                        message.set("signed in");
                    }

                    @Override
                    public void onFail(MojangErrorResponse error) {
                        message.set(new MojangErrorException(error).getMessage());
                    }
                });
        assertEquals("Invalid credentials. Invalid username or password.", await(message));
    }

    @Test
    public void validTokenIsKept() throws Exception {
        UserAccount account = signIn();
        String token = account.getAccessToken();
        AtomicReference<String> outcome = new AtomicReference<>();
        account.refreshTokenIfNeeded(refreshCallback(account, outcome), null);
        assertEquals("success", await(outcome));
        assertEquals(token, account.getAccessToken());
    }

    @Test
    public void refreshGivesANewTokenInPlaceOfTheOld() throws Exception {
        UserAccount account = signIn();
        String token = account.getAccessToken();
        AtomicReference<String> outcome = new AtomicReference<>();
        account.forceRefreshToken(refreshCallback(account, outcome));
        assertEquals("success", await(outcome));
        assertNotEquals(token, account.getAccessToken());
        assertEquals(403, validate(token));
        assertEquals(204, validate(account.getAccessToken()));
    }

    @Test
    public void tokenOfAStaleClientTokenFailsValidationAndRefresh() throws Exception {
        UserAccount account = signIn();
        component().getUserData().setMojangClientID(UUID.randomUUID());
        AtomicReference<String> outcome = new AtomicReference<>();
        account.refreshTokenIfNeeded(refreshCallback(account, outcome), null);
        assertEquals("failure", await(outcome));
    }

    @Test
    public void logoutInvalidatesTheToken() throws Exception {
        UserAccount account = signIn();
        account.logout();
        for (int i = 0; i < 100 && validate(account.getAccessToken()) == 204; i++) {
            Thread.sleep(10);
        }
        assertEquals(403, validate(account.getAccessToken()));
    }

    @Test
    public void profileTexturesGiveASkinThatPicassoLoads() throws Exception {
        UserAccount account = signIn();
        AtomicReference<Boolean> changed = new AtomicReference<>();
        account.updateTextureURLS(component().getAccountManager(), new ProfileTextureCallback<ProfileSkinCapeResponse>(account) {
            @Override
            public void done(boolean updated) {
                changed.set(updated);
            }
        });
        assertTrue(await(changed));
        assertEquals(new UserAccount("Alex").getSkinURL(), account.getSkinURL());

        AtomicReference<Bitmap> skin = new AtomicReference<>();
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                skin.set(bitmap);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        component().getSkinFetcher().loadSkinIntoTarget(account.getSkinURL(), target);
        assertEquals(64, await(skin).getWidth());
    }

    @Test
    public void joinIsRecordedForTheToken() throws IOException {
        UserAccount account = signIn();
        UUID uuid = UUID.fromString(StringUtils.formatUuid(account.getUUID()));
        int code = component().getMojangSessionApi()
                .joinServer(new JoinServerRequest(account.getAccessToken(), uuid, "-5c1f")).execute().code();
        assertEquals(204, code);
        assertEquals("-5c1f", services.joinedServer(account.getAccessToken()));
    }

    @Test
    public void statusCheckGivesTheAuthServiceColour() throws IOException {
        services.setStatus("authserver.mojang.com", "red");
        BaseFragment fragment = new BaseFragment();
        component().inject(fragment);
        assertEquals(StatusColor.RED, fragment.getMojangStatusAPI().getMojangStatus().execute().body().getCriticalAPIStatus());
    }
}
