/*
 * Drives AddProfileActivity through Robolectric and checks what each sign-in path leaves behind:
 * the toast, the field errors, the next started activity and the profiles read back from storage.
 * The class setup registers two accounts with the web services that the base class starts, one
 * with a name and one without, so the password tests can reach both the success branch and the
 * refusal branch. Each test builds a new activity, either with signIn or directly. A test that
 * expects a network request waits with until for the toast or field error that the request
 * produces, and only then asserts.
 */
package com.welviro.android.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ViewFlipper;

import com.google.android.material.tabs.TabLayout;
import com.pickaxe.android.R;
import com.welviro.android.WebServicesTestCase;
import com.welviro.android.application.PickaxeApplication;
import com.welviro.android.models.accounts.UserAccount;
import com.welviro.android.models.data.UserData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding an account on AddProfileActivity, against the web services stand-in. */
public class AddProfileActivityTest extends WebServicesTestCase {

    @BeforeClass
    public static void addAccounts() {
        services.addAccount("alex@example.com", "secret", "Alex");
        // A null name gives an account with no game profile, which
        // accountWithoutAGameProfileIsRefused relies on.
        services.addAccount("nobody@example.com", "secret", null);
    }


    /**
     * Builds and shows a new activity, fills both fields and presses login; any request it makes
     * answers later, so callers must wait for the outcome.
     */
    private static AddProfileActivity signIn(String email, String password) {
        AddProfileActivity activity = Robolectric.buildActivity(AddProfileActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.emailEditText)).setText(email);
        ((EditText) activity.findViewById(R.id.passwordEditText)).setText(password);
        activity.findViewById(R.id.loginButton).performClick();
        return activity;
    }

    /**
     * The form counts as shaken when any animation is attached to the login form view; an empty
     * list means none was started.
     */
    private static boolean shaken(AddProfileActivity activity) {
        View form = activity.findViewById(R.id.loginFormView);
        return !shadowOf(form).getAnimations().isEmpty();
    }

    /** The accounts as a restarted app reads them from storage. */
    private static List<UserAccount> storedAccounts() {
        // Reads through a new UserData instead of the activity's own objects, so the assertions
        // see only what was persisted.
        return new UserData(RuntimeEnvironment.getApplication()).getProfiles();
    }

    @Test
    public void passwordLoginAddsTheAccountSelectsItAndReturnsHome() throws InterruptedException {
        AddProfileActivity activity = signIn("alex@example.com", "secret");
        // The login result arrives asynchronously, so until polls until a toast exists.
        until(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Added Alex", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The first stored profile is taken to be the one this sign-in added.
        UserAccount stored = storedAccounts().get(0);
        assertEquals("Alex", stored.getUsername());
        assertEquals("alex@example.com", stored.getEmail());
        assertNotNull(stored.getAccessToken());
        // Selected index 0 is the position of the account just stored.
        assertEquals(0, PickaxeApplication.getComponent().getUserData().getSelectedProfileIndex());
    }

    @Test
    public void wrongPasswordShowsTheErrorAndShakesTheForm() throws InterruptedException {
        AddProfileActivity activity = signIn("alex@example.com", "wrong");
        EditText password = activity.findViewById(R.id.passwordEditText);
        // A refusal is reported on the password field, so the test waits for its error rather than
        // for a toast.
        until(() -> password.getError() != null);

        assertEquals("Invalid credentials. Invalid username or password.", password.getError().toString());
        assertTrue(shaken(activity));
        // A refused sign-in must persist nothing.
        assertTrue(storedAccounts().isEmpty());
    }

    @Test
    public void emptyPasswordIsRefusedBeforeAnyRequest() {
        // There is no wait here because an empty password is rejected synchronously, before any
        // request.
        AddProfileActivity activity = signIn("alex@example.com", "");
        EditText password = activity.findViewById(R.id.passwordEditText);

        assertEquals("Enter the password", password.getError().toString());
        // Only the password field is flagged; the email is valid, so it has no error.
        assertNull(((EditText) activity.findViewById(R.id.emailEditText)).getError());
    }

    @Test
    public void accountWithoutAGameProfileIsRefused() throws InterruptedException {
        AddProfileActivity activity = signIn("nobody@example.com", "secret");
        EditText password = activity.findViewById(R.id.passwordEditText);
        until(() -> password.getError() != null);

        assertEquals(activity.getString(R.string.no_mc_account), password.getError().toString());
        assertTrue(shaken(activity));
        assertTrue(storedAccounts().isEmpty());
    }

    @Test
    public void offlineTabAddsANameThatIsStoredEncrypted() {
        AddProfileActivity activity = Robolectric.buildActivity(AddProfileActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // Tab 1 is the offline tab, and selecting it must flip the form to child 1.
        tabs.getTabAt(1).select();
        assertEquals(1, ((ViewFlipper) activity.findViewById(R.id.formFlipper)).getDisplayedChild());
        ((EditText) activity.findViewById(R.id.offlineUsernameText)).setText("Steve");
        activity.findViewById(R.id.addOfflineButton).performClick();

        assertEquals("Added Steve", ShadowToast.getTextOfLatestToast());
        UserAccount stored = storedAccounts().get(0);
        assertEquals("Steve", stored.getUsername());
        assertFalse(stored.isMojangAccount());
        // Reads the raw "profiles" string from the ClientData preferences; the name must not
        // appear there as plain text.
        String raw = RuntimeEnvironment.getApplication()
                .getSharedPreferences("ClientData", Context.MODE_PRIVATE).getString("profiles", "");
        assertFalse(raw.contains("Steve"));
    }
}
