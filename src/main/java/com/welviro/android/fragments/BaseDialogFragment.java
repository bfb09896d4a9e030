/*
 * Gives dialog fragments app-wide services: on attach the fragment asks the application component
 * to inject it, and public getters then expose the services. Every getter returns null until
 * onAttach has run. Helpers cover starting an activity, showing a short toast and formatting a
 * string resource when the fragment may already be detached.
 */
package com.welviro.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.welviro.android.application.PickaxeApplication;
import com.welviro.android.eventBus.ThreadedBus;
import com.welviro.android.image.SkinFetcher;
import com.welviro.android.models.accounts.AccountManager;
import com.welviro.android.models.billing.BillingManager;
import com.welviro.android.models.client.MinecraftClient;
import com.welviro.android.models.data.CooldownManager;
import com.welviro.android.models.data.SimplePreferenceData;
import com.welviro.android.models.data.UserData;
import com.welviro.android.models.preferences.PreferenceManager;
import com.welviro.android.models.servers.MinecraftServers;
import com.welviro.android.networking.http.mojang.auth.MojangAuthWebAPI;
import com.welviro.android.networking.http.mojang.status.MojangStatusAPI;

@SuppressWarnings({"ResultOfMethodCallIgnored", "unused"})
public class BaseDialogFragment extends AppCompatDialogFragment {
    // BaseDialogFragment_MembersInjector, in the same package, writes these fields directly, so
    // they cannot be private; each stays null until injection.
    protected UserData craftData;
    protected SimplePreferenceData preferenceData;
    protected MinecraftServers statusMan;
    protected AccountManager mojangMan;
    protected PreferenceManager preferenceManager;
    protected MojangAuthWebAPI mojangAuthAPI;
    protected MojangStatusAPI mojangStatusAPI;
    protected SkinFetcher faceImageManager;
    protected ThreadedBus threadedBus;
    protected CooldownManager cooldownManager;
    protected BillingManager billingManager;

    public BillingManager getBillingManager() {
        return billingManager;
    }

    // Not injected: the client is read from PickaxeApplication's static accessor on every call, so
    // it reflects whatever client the application currently holds.
    public MinecraftClient getConnection() {
        return PickaxeApplication.getClient();
    }

    public CooldownManager getCooldownManager() {
        return cooldownManager;
    }

    public SkinFetcher getFaceImageManager() {
        return faceImageManager;
    }

    public MojangAuthWebAPI getMojangAuthAPI() {
        return mojangAuthAPI;
    }

    public AccountManager getMojangMan() {
        return mojangMan;
    }

    public MojangStatusAPI getMojangStatusAPI() {
        return mojangStatusAPI;
    }

    public SimplePreferenceData getPreferenceData() {
        return preferenceData;
    }

    public PreferenceManager getPreferenceManager() {
        return preferenceManager;
    }

    public MinecraftServers getStatusMan() {
        return statusMan;
    }

    public ThreadedBus getThreadedBus() {
        return threadedBus;
    }

    public UserData getUserData() {
        return craftData;
    }

    // Reports the debug-build flag, so demo mode follows the build type and nothing else.
    public boolean isDemoMode() {
        return PickaxeApplication.isDebugBuild();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Injection runs after super.onAttach; subclasses that use these fields in their own
        // onAttach must call super first.
        PickaxeApplication.getComponent().inject(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    void startNextActivity(Class activity) {
        // getActivity() is the Intent's context, so this must be called while the fragment is
        // attached.
        startActivity(new Intent(getActivity(), activity));
    }

    void toast(CharSequence text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public String translateString(int stringRes, Object... params) {
        // Before the fragment is added, getString would fail for lack of a context, so an empty
        // string is returned. Otherwise the resource is a format pattern: "%d online" with 3 gives
        // "3 online".
        if(this.isAdded()) {

            String s = getString(stringRes);
            return String.format(s, params);
        } else {
            return "";
        }
    }


}
