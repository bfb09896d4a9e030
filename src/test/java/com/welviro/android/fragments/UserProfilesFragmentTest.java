/*
 * Drives the accounts page of MainActivity's ViewPager2 and the password dialog that opens when an
 * account refresh fails, against the web services of WebServicesTestCase. Two accounts are
 * registered with those services once for the class. addAlex() signs Alex in through the auth API
 * and saves the account as a signed-in profile; others are saved as offline accounts. The tests
 * then act on rows through their buttons and popup menu. Results are checked in three places: on
 * screen, in toasts, and in a fresh UserData that reads the stored profiles back.
 */
package com.welviro.android.fragments;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.pickaxe.android.R;
import com.welviro.android.WebServicesTestCase;
import com.welviro.android.activities.MainActivity;
import com.welviro.android.application.PickaxeApplication;
import com.welviro.android.application.component.AppComponent;
import com.welviro.android.models.accounts.UserAccount;
import com.welviro.android.models.data.UserData;
import com.welviro.android.models.rest.request.MCPasswordAuthRequest;
import com.welviro.android.models.rest.response.MCPasswordAuthResponse;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The accounts tab (page 1 of the home pager) and the password dialog it opens, against the web
 * services stand-in.
 */
public class UserProfilesFragmentTest extends WebServicesTestCase {

    @BeforeClass
    public static void addAccounts() {
        // These registrations live on the static services object and serve every test in the
        // class.
        services.addAccount("alex@example.com", "secret", "Alex");
        services.addAccount("steve@example.com", "unused", "Steve");
    }

    private static AppComponent component() {
        return PickaxeApplication.getComponent();
    }


    /** A signed-in account, saved as AddProfileActivity saves it. */
    private static UserAccount addAlex() throws IOException {
        // The request is made synchronously with execute(), and body() is used directly without a
        // success check.
        MCPasswordAuthResponse response = component().getMojangAuthApi().authWithPassword(
                new MCPasswordAuthRequest("alex@example.com", "secret", PickaxeApplication.getMojangClientId()))
                .execute().body();
        UserAccount alex = new UserAccount(response.getSelectedProfile());
        alex.setAccessToken(response.getAccessToken());
        alex.setEmail("alex@example.com");
        // The account is saved the way a signed-in profile is saved, with its token and email.
        component().getAccountManager().addProfileAndSave(alex);
        return alex;
    }

    /** The home screen, turned to the accounts tab. */
    private static MainActivity accountsTab() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager2) home.findViewById(R.id.homePager)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static View row(MainActivity home, int position) {
        // ViewPager2's fragment adapter tags its page fragments "f" followed by the item id, so
        // "f1" is the accounts page.
        RecyclerView list = home.getSupportFragmentManager().findFragmentByTag("f1").requireView()
                .findViewById(R.id.profileRecyclerView);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Opens a row's menu with its more button and picks an item: 0 set active, 1 refresh, 2 delete. */
    private static void pick(MainActivity home, int position, int item) {
        row(home, position).findViewById(R.id.more_button).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // findItem looks items up by id, so the item numbers passed here are menu item ids.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A face that Picasso has loaded: the skin's 8x8 face scaled 8 times, not the 128px placeholder. */
    private static boolean faceLoaded(ImageView face) {
        Drawable d = face.getDrawable();
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 64;
    }

    @Test
    public void listsTheAccountsAndSetsAnotherActiveForTheHeader() throws Exception {
        addAlex();
        component().getAccountManager().addProfileAndSave(new UserAccount("Steve"));
        // Selecting Alex first lets the test then move the selection to Steve and watch both rows
        // change.
        component().getUserData().setSelectedProfileIndex(0);
        MainActivity home = accountsTab();

        assertEquals("Alex", text(row(home, 0), R.id.usernameText));
        assertEquals("Mojang account", text(row(home, 0), R.id.auth_type_text));
        // Only the selected account's row shows its default label.
        assertEquals(View.VISIBLE, row(home, 0).findViewById(R.id.isDefaultText).getVisibility());
        assertEquals("Steve", text(row(home, 1), R.id.usernameText));
        assertEquals("No authentication", text(row(home, 1), R.id.auth_type_text));
        assertEquals(View.INVISIBLE, row(home, 1).findViewById(R.id.isDefaultText).getVisibility());

        row(home, 1).findViewById(R.id.set_active_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The set-active button stores the new index at once.
        assertEquals(1, component().getUserData().getSelectedProfileIndex());
        assertEquals(View.VISIBLE, row(home, 1).findViewById(R.id.isDefaultText).getVisibility());
        assertEquals(View.INVISIBLE, row(home, 0).findViewById(R.id.isDefaultText).getVisibility());
        // The welcome header is searched for across the whole window.
        assertEquals("Welcome, Steve", text(home.getWindow().getDecorView(), R.id.welcomeMessage));
        ImageView headerFace = home.findViewById(R.id.skinFace);
        until(() -> faceLoaded(headerFace));
    }

    @Test
    public void refreshKeepsAValidToken() throws Exception {
        UserAccount alex = addAlex();
        String token = alex.getAccessToken();
        MainActivity home = accountsTab();
        pick(home, 0, 1);

        until(() -> "Refreshed Alex".equals(ShadowToast.getTextOfLatestToast()));
        // The services accepted the token, so the refresh keeps it unchanged.
        assertEquals(token, alex.getAccessToken());
    }

    @Test
    public void refreshOfAStaleTokenAsksForThePasswordAndSignsInAgain() throws Exception {
        UserAccount alex = addAlex();
        // An unknown token makes the refresh fail, which opens the password dialog.
        alex.setAccessToken("stale");
        component().getAccountManager().addProfileAndSave(new UserAccount("Steve"));
        // Steve is selected here so that the check below shows signing in again makes Alex, index
        // 0, the selected account.
        component().getUserData().setSelectedProfileIndex(1);
        MainActivity home = accountsTab();
        pick(home, 0, 1);

        RelogPasswordFragment dialog = passwordDialog(home);
        // The dialog is filled with the account's saved email.
        assertEquals("alex@example.com", ((EditText) dialog.requireView().findViewById(R.id.emailEditText)).getText().toString());
        ((EditText) dialog.requireView().findViewById(R.id.passwordEditText)).setText("secret");
        dialog.requireView().findViewById(R.id.loginButton).performClick();

        // The dialog removes itself after a successful sign-in.
        until(() -> !dialog.isAdded());
        assertEquals("Refreshed Alex", ShadowToast.getTextOfLatestToast());
        assertNotEquals("stale", alex.getAccessToken());
        assertEquals(0, component().getUserData().getSelectedProfileIndex());
        // A new UserData reads stored profiles, proving the fresh token was saved.
        assertEquals(alex.getAccessToken(), new UserData(RuntimeEnvironment.getApplication()).getProfiles().get(0).getAccessToken());
    }

    /** Waits for the password dialog that a failed refresh opens, with its view made. */
    private static RelogPasswordFragment passwordDialog(MainActivity home) throws InterruptedException {
        // The dialog is added asynchronously after the refresh fails.
        until(() -> home.getSupportFragmentManager().findFragmentByTag("fragment_prompt_pass") != null);
        // Idling lets the dialog create its view before the caller reads its fields.
        shadowOf(Looper.getMainLooper()).idle();
        return (RelogPasswordFragment) home.getSupportFragmentManager().findFragmentByTag("fragment_prompt_pass");
    }

    @Test
    public void cancellingThePasswordDialogReportsTheFailure() throws Exception {
        addAlex().setAccessToken("stale");
        MainActivity home = accountsTab();
        pick(home, 0, 1);

        RelogPasswordFragment dialog = passwordDialog(home);
        ((EditText) dialog.requireView().findViewById(R.id.passwordEditText)).setText("secret");
        // the stand-in answers only once it is let go, so the answer to the sign-in comes after
        // the cancel, to a dialog that is gone
        synchronized (services) {
            dialog.requireView().findViewById(R.id.loginButton).performClick();
            dialog.requireDialog().cancel();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The sleep, after the lock is released, gives the services time to send their answer.
        Thread.sleep(500);
        // Idling then delivers that answer on the main thread, where it produces the failure
        // toast.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Alex could not be refreshed. Sign in again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteRemovesTheAccountWithAToast() throws Exception {
        addAlex();
        component().getAccountManager().addProfileAndSave(new UserAccount("Steve"));
        MainActivity home = accountsTab();
        pick(home, 1, 2);

        // The row for Steve, position 1, is removed with a toast naming him.
        assertEquals("Removed Steve", ShadowToast.getTextOfLatestToast());
        RecyclerView list = home.getSupportFragmentManager().findFragmentByTag("f1").requireView()
                .findViewById(R.id.profileRecyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        // The stored list drops to one profile, so the removal was saved.
        assertEquals(1, new UserData(RuntimeEnvironment.getApplication()).getProfiles().size());
    }

    @Test
    public void aChangedSkinUrlIsSavedAndTheFaceLoads() throws Exception {
        // An old skin URL is saved first, so a new value can only come from the page fetching the
        // profile again.
        addAlex().setSkinURL(services.baseUrl() + "/MinecraftSkins/Old.png");
        component().getAccountManager().saveProfileChanges();
        MainActivity home = accountsTab();

        String url = services.baseUrl() + "/MinecraftSkins/Alex.png";
        // The stored URL is polled because the fetch finishes off the main thread.
        until(() -> url.equals(new UserData(RuntimeEnvironment.getApplication()).getProfiles().get(0).getSkinURL()));
        until(() -> faceLoaded(row(home, 0).findViewById(R.id.skinFace)));
    }

    @Test
    public void aSkinUrlThatArrivesAfterTheScreenClosedIsStillSaved() throws Exception {
        addAlex().setSkinURL(services.baseUrl() + "/MinecraftSkins/Old.png");
        component().getAccountManager().saveProfileChanges();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewPager2) controller.get().findViewById(R.id.homePager)).setCurrentItem(1, false);
        // the screen closes as soon as the accounts tab has sent its skin request
        Fragment accounts;
        // One main-looper task runs at a time until the accounts fragment is resumed, the point at
        // which its skin request has gone out.
        while ((accounts = controller.get().getSupportFragmentManager().findFragmentByTag("f1")) == null
                || !accounts.isResumed()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The activity is torn down before the answer arrives.
        controller.pause().stop().destroy();

        String url = services.baseUrl() + "/MinecraftSkins/Alex.png";
        // The new URL still reaches storage after the activity has been destroyed.
        until(() -> url.equals(new UserData(RuntimeEnvironment.getApplication()).getProfiles().get(0).getSkinURL()));
    }
}
