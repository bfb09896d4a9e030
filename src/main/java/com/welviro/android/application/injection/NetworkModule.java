/*
 * Builds the networking objects that the Factory classes in this package hand out: a default
 * OkHttpClient, a Gson converter factory, three Retrofit service interfaces and a
 * ConnectivityResolver. Each method constructs a new object per call and the class keeps no
 * fields, so whether services share a client depends on what the caller passes in. The three
 * service methods follow the same steps: choose a base URL, attach the client, attach a converter,
 * then create the interface proxy.
 */
package com.welviro.android.application.injection;

import android.app.Application;

import com.google.gson.Gson;
import com.welviro.android.networking.http.mojang.auth.MojangAuthWebAPI;
import com.welviro.android.networking.http.mojang.session.MojangSessionAPI;
import com.welviro.android.networking.http.mojang.status.MojangStatusAPI;
import com.welviro.android.networking.http.mojang.status.MojangStatusConverterFactory;
import com.welviro.android.util.ConnectivityResolver;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkModule {
    public OkHttpClient createOkHttpClient() {

        // The builder is left unconfigured, so the client uses OkHttp's default timeouts and has
        // no interceptors.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        return builder.build();
    }

    public GsonConverterFactory createConverterFactory() {
        return GsonConverterFactory.create();
    }

    public MojangSessionAPI provideMojangSessionAPI(GsonConverterFactory converterFactory, OkHttpClient client) {
        Retrofit.Builder builder = new Retrofit.Builder();

        // All three service methods read the same services.url system property, so setting it
        // points session, auth and status at one base URL; when it is unset each method falls back
        // to its own host.
        builder.baseUrl(System.getProperty("services.url", "https://sessionserver.mojang.com"));
        builder.client(client);
        builder.addConverterFactory(converterFactory);

        return builder.build().create(MojangSessionAPI.class);
    }

    public MojangAuthWebAPI provideMojangAuthWebAPI(GsonConverterFactory converterFactory, OkHttpClient client) {
        Retrofit.Builder builder = new Retrofit.Builder();

        builder.baseUrl(System.getProperty("services.url", "https://authserver.mojang.com"));
        builder.client(client);
        builder.addConverterFactory(converterFactory);

        return builder.build().create(MojangAuthWebAPI.class);
    }

    /**
     * Unlike the session and auth services, this one gets no Gson converter factory. It uses a
     * custom converter built from the injected Gson instead.
     */
    public MojangStatusAPI provideMojangStatusAPI(OkHttpClient client, Gson gson) {
        Retrofit.Builder builder = new Retrofit.Builder();

        builder.baseUrl(System.getProperty("services.url", "https://status.mojang.com"));
        builder.client(client);
        builder.addConverterFactory(new MojangStatusConverterFactory(gson));

        return builder.build().create(MojangStatusAPI.class);
    }
    
    public ConnectivityResolver createConnectivityResolver(Application application) {
        return new ConnectivityResolver(application);
    }
}
