/*
 * Checks premium status from both sides. Without Play billing nothing turns premium, and the
 * billing library refuses a purchase whose signature does not verify; setting the status directly
 * changes what a join sends and shows. joinMessage opens the connection screen and waits for the
 * join and the first chat at the local GameServer. It then waits for the ad frame to be filled or
 * empty as expected, and shuts the client and the activity down so the next join starts fresh. The
 * second test joins the same server twice, once before the status is set and once after.
 */
package com.welviro.android.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.ParcelUuid;
import android.view.ViewGroup;

import androidx.preference.Preference;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.pickaxe.android.R;
import com.welviro.android.AppTestCase;
import com.welviro.android.application.PickaxeApplication;
import com.welviro.android.fragments.GlobalSettingsFragment;
import com.welviro.android.models.billing.BillingManager;
import com.welviro.android.models.accounts.UserAccount;
import com.welviro.android.models.client.MinecraftClient;
import com.welviro.android.models.servers.MinecraftServers;
import com.welviro.core.model.ProtocolVersion;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import stubs.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The purchase check: Google Play billing is not on this machine, so nothing becomes premium, and a
 * purchase without a valid signature would be refused. The second test sets premium as a purchase
 * would, by code that lies among the tests alone.
 */
public class PremiumTest extends AppTestCase {

    @Test
    public void withoutPlayBillingThePremiumRowSaysSoAndNothingBecomesPremium() {
        GlobalSettingsActivity activity = Robolectric.buildActivity(GlobalSettingsActivity.class).setup().get();
        GlobalSettingsFragment fragment = (GlobalSettingsFragment) activity.getSupportFragmentManager().findFragmentByTag("Settings");
        Preference premium = fragment.findPreference(activity.getString(R.string.constant_preference_key_premium));
        // The row's summary reports that Play billing is missing.
        assertEquals(activity.getString(R.string.google_play_not_available), premium.getSummary().toString());

        premium.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click starts no purchase screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.billingManager.getPremiumStatus().isPremium());
        // the app's licence key keeps the library's signature check on: a forged purchase is refused
        TransactionDetails forged = new TransactionDetails(new PurchaseInfo("{\"productId\":\"" + BillingManager.PRODUCT_ID
                + "\",\"orderId\":\"1\",\"purchaseToken\":\"t\",\"purchaseTime\":0}", "forged"));
        // The forged details carry the real product id but a signature string that cannot verify,
        // so only the signature check can refuse them.
        assertFalse(new BillingProcessor(activity, activity.getString(R.string.licence_key), activity.billingManager)
                .isValidTransactionDetails(forged));
    }


    /** Joins the server from the connection screen; returns the join message it sent and leaves. */
    private static String joinMessage(GameServer server, Intent open, boolean adShown) throws Exception {
        // setup takes the screen through resume, which starts the connection.
        ActivityController<ServerConnectionActivity> controller =
                Robolectric.buildActivity(ServerConnectionActivity.class, open).setup();
        assertNotNull(server.await("joined:Steve", 10_000));
        // The chat follows the join, so a shorter wait is used for it.
        String chat = server.await("chat:", 5000);
        ViewGroup ad = controller.get().findViewById(R.id.adFrame);
        // Waits until whether the ad frame has children matches adShown; a child means an ad was
        // placed.
        until(() -> (ad.getChildCount() > 0) == adShown);
        MinecraftClient client = PickaxeApplication.getClient();
        // The client is quit and marked inactive before the activity is destroyed, so no live
        // client carries over into the next join.
        client.selfQuit();
        client.setIsActive(false);
        controller.pause().stop().destroy();
        return chat;
    }

    @Test
    public void onlyPremiumSendsTheOwnJoinMessageAndHasNoAd() throws Exception {
        try (GameServer server = new GameServer(0, 340, false, false).start()) {
            Context context = RuntimeEnvironment.getApplication();
            // commit writes synchronously, so both settings are in place before the connection
            // screen reads them; with spawn on join off, the first chat the server receives is the
            // join message.
            androidx.preference.PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString(context.getString(R.string.constant_preference_key_message_on_join), "Hi from me")
                    .putBoolean(context.getString(R.string.constant_preference_key_spawn_on_join), false).commit();
            // An offline account named Steve, whose join the server reports as joined:Steve.
            PickaxeApplication.getComponent().getAccountManager().addProfileAndSave(new UserAccount("Steve"));
            MinecraftServers servers = new MinecraftServers(PickaxeApplication.getComponent().getUserData());
            servers.addServer("Local", "127.0.0.1:" + server.getPort(), ProtocolVersion.TWELVE_TWO);
            Intent open = new Intent().putExtra("serverUUID", new ParcelUuid(servers.getServerList().get(0).getUuid()));

            // Without premium the saved custom message is not sent; the default one goes out
            // instead and an ad is shown.
            assertEquals("chat:" + context.getString(R.string.default_on_join_message), joinMessage(server, open, true));
            // Sets the status the way a confirmed purchase does, before the second join.
            PickaxeApplication.getComponent().getBillingManager().getPremiumStatus().recievedConfirmation();
            assertEquals("chat:Hi from me", joinMessage(server, open, false));
        }
    }
}
