/*
 * Feeds NetworkModule.provideMojangStatusAPI with an OkHttpClient and a Gson instance taken from
 * two providers, and returns the resulting Retrofit service. The constructor and create() take the
 * providers client first, then Gson, matching the module method's parameters; the two types
 * differ, so swapping them does not compile.
 */
package com.welviro.android.application.injection;

import com.google.gson.Gson;
import com.welviro.android.networking.http.mojang.status.MojangStatusAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Builds the status service on every get(). The Gson from its provider feeds the custom converter,
 * and the shared converter factory is not involved.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MojangStatusAPIFactory implements Factory<MojangStatusAPI> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Gson> gsonProvider;

  public MojangStatusAPIFactory(NetworkModule module, Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public MojangStatusAPI get() {
    // The client provider is called before the Gson provider, and the check below turns a null
    // service from the module into a NullPointerException.
    MojangStatusAPI provideMojangStatusAPI = module.provideMojangStatusAPI(okHttpClientProvider.get(), gsonProvider.get());
    return Preconditions.checkNotNull(provideMojangStatusAPI, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MojangStatusAPI> create(NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider, Provider<Gson> gsonProvider) {
    return new MojangStatusAPIFactory(module, okHttpClientProvider, gsonProvider);
  }
}
