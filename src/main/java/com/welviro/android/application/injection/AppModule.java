/*
 * Holds the recipes for the app's shared objects. Each provide method returns either the stored
 * application or a newly built instance made from the arguments it is given. The module keeps no
 * state beyond the application, so sharing comes from AppComponentImpl memoizing the factories
 * that call it, not from here.
 */
package com.welviro.android.application.injection;

import android.app.Application;

import com.google.gson.Gson;
import com.welviro.android.application.PickaxeApplication;
import com.welviro.android.eventBus.ThreadedBus;
import com.welviro.android.image.SkinFetcher;
import com.welviro.android.models.accounts.AccountManager;
import com.welviro.android.models.billing.BillingManager;
import com.welviro.android.models.data.CooldownManager;
import com.welviro.android.models.data.SimplePreferenceData;
import com.welviro.android.models.data.UserData;
import com.welviro.android.models.preferences.PreferenceManager;
import com.welviro.android.models.resources.LanguageManager;
import com.welviro.android.models.servers.MinecraftServers;
import com.welviro.android.models.servers.StatusManager;

public class AppModule {
    final PickaxeApplication application;

    public AppModule(final PickaxeApplication application) {
        this.application = application;
    }

    /**
     * Ignores its own field and returns the argument. In AppComponentImpl that argument is the
     * same application provideApplication returns, typed here as android.app.Application.
     */
    Application provideAndroidApplication(PickaxeApplication application) { return application; }

    PickaxeApplication provideApplication() { return this.application; }

    /**
     * Returns a new Gson on each call; the component memoizes it, so one instance is shared.
     */
    Gson provideGson() {
        return new Gson();
    }

    SkinFetcher provideSkinFetcher() {
        return new SkinFetcher();
    }

    ThreadedBus provideThreadedBus() {
        return new ThreadedBus();
    }

    UserData provideUserData(final PickaxeApplication application) { return new UserData(application); }

    StatusManager provideStatusManager() { return new StatusManager(); }

    BillingManager provideBillingManager(final PickaxeApplication application, final UserData userData, final SimplePreferenceData preferenceData, final ThreadedBus bus) {
        return new BillingManager(application, userData, preferenceData, bus);
    }

    PreferenceManager providePreferenceManager(final PickaxeApplication application, final UserData userData) {
        return new PreferenceManager(application, userData);
    }

    /**
     * AccountManager needs a CooldownManager, which itself takes UserData, so the component must
     * wire UserData first.
     */
    AccountManager provideAccountManager(final UserData userData, final CooldownManager cooldownManager) { return new AccountManager(userData, cooldownManager); }

    SimplePreferenceData provideSimplePreferenceData(final PickaxeApplication application) {
        return new SimplePreferenceData(application);
    }

    LanguageManager provideLanguageManager(final PickaxeApplication application) {
        return new LanguageManager(application);
    }

    MinecraftServers provideMinecraftServers(final UserData userData) {
        return new MinecraftServers(userData);
    }

    CooldownManager provideCooldownManager(final UserData userData) {
        return new CooldownManager(userData);
    }

}
