/*
 * Declares what the app's dependency graph exposes: getters for shared services and data holders,
 * plus inject methods that fill dependencies into activities, fragments, dialog fragments and chat
 * connections. AppComponentImpl implements it, and PickaxeApplication holds the instance it builds
 * in onCreate.
 */
package com.welviro.android.application.component;

import com.google.gson.Gson;
import com.welviro.android.activities.BaseActivity;
import com.welviro.android.eventBus.ThreadedBus;
import com.welviro.android.fragments.BaseDialogFragment;
import com.welviro.android.fragments.BaseFragment;
import com.welviro.android.image.SkinFetcher;
import com.welviro.android.models.accounts.AccountManager;
import com.welviro.android.models.billing.BillingManager;
import com.welviro.android.models.data.SimplePreferenceData;
import com.welviro.android.models.data.UserData;
import com.welviro.android.models.preferences.PreferenceManager;
import com.welviro.android.models.resources.LanguageManager;
import com.welviro.android.models.servers.StatusManager;
import com.welviro.android.networking.http.mojang.auth.MojangAuthWebAPI;
import com.welviro.android.networking.http.mojang.session.MojangSessionAPI;
import com.welviro.android.networking.socket.connection.ChatConnection;
import com.welviro.android.util.ConnectivityResolver;

public interface AppComponent {
    StatusManager getStatusManager();
    SimplePreferenceData getPreferenceData();
    SkinFetcher getSkinFetcher();
    PreferenceManager getPreferenceManager();
    MojangSessionAPI getMojangSessionApi();
    ConnectivityResolver getConnectivityResolver();
    BillingManager getBillingManager();
    LanguageManager getLanguageManager();
    AccountManager getAccountManager();
    ThreadedBus getBus();
    /**
     * Each inject overload fills fields of an object that already exists instead of creating one,
     * so the object must be passed in before it uses those fields.
     */
    void inject(BaseActivity activity);
    void inject(ChatConnection connection);
    void inject(BaseFragment fragment);
    void inject(BaseDialogFragment fragment);
    MojangAuthWebAPI getMojangAuthApi();
    UserData getUserData();
    Gson getGson();
}
