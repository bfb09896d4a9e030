/*
 * Holds process-wide static state: the dependency component, a MinecraftClient and the current
 * Activity. onCreate sets up crash reporting, logging and ads, then builds the component and
 * installs a Picasso singleton. Static accessors such as getGson and getMojangClientId read
 * through the component, so they depend on onCreate having run first.
 */
package com.welviro.android.application;

import android.app.Activity;
import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.gson.Gson;
import com.welviro.android.application.component.AppComponent;
import com.welviro.android.application.component.AppComponentImpl;
import com.welviro.android.application.injection.AppModule;
import com.welviro.android.application.injection.NetworkModule;
import com.welviro.android.models.client.MinecraftClient;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import app.logging.AppLog;

import io.fabric.sdk.android.Fabric;

import java.util.UUID;

public class PickaxeApplication extends Application {
    private static AppComponent component;
    private static MinecraftClient client;
    private static Activity currentActivity;

    public static MinecraftClient getClient() {
        return client;
    }

    public static AppComponent getComponent() {
        return component;
    }

    public static Gson getGson() {
        return getComponent().getGson();
    }

    public static UUID getMojangClientId() {
        return getComponent().getUserData().getMojangClientID();
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static boolean isDebugBuild() {
        return false;
    }

    /**
     * Replaces the client only when there is none or the existing one reports itself inactive, so
     * repeated calls keep a live client.
     */
    public static void initClient() {
        if (client == null || !client.isActive())
            client = new MinecraftClient();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Crash reporting starts before the rest of onCreate, so failures in the later setup steps
        // can be reported.
        Fabric.with(this, new Crashlytics());
        AppLog.addTree(new CrashlyticsTree());
        MobileAds.initialize(this, initializationStatus -> {

        });
        MobileAds.setRequestConfiguration(
                (new RequestConfiguration.Builder())
                        .build()
        );
        component = AppComponentImpl.builder().setAppModule(new AppModule(this)).setServiceModule(new NetworkModule()).build();
        // The result is discarded; the call only makes the memoized resolver be created now rather
        // than on first use.
        component.getConnectivityResolver();
        // Picasso downloads through OkHttp3, and installing it as the singleton makes this the
        // shared Picasso instance.
        Picasso picasso = new Picasso.Builder(this).downloader(new OkHttp3Downloader(this)).build();
        Picasso.setSingletonInstance(picasso);
    }

    /**
     * Stores the reference in a static field; getCurrentActivity returns whatever was set last,
     * which may be null.
     */
    public static void setCurrentActivity(Activity currentActivity) {
        PickaxeApplication.currentActivity = currentActivity;
    }
}
