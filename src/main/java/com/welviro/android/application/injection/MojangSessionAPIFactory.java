/*
 * Supplies the session service to the graph by delegating to NetworkModule.provideMojangSessionAPI
 * with a converter factory and an HTTP client drawn from the two providers. The class keeps no
 * state beyond the module and providers set in the constructor, and static create() is a shorthand
 * for that constructor.
 */
package com.welviro.android.application.injection;

import com.welviro.android.networking.http.mojang.session.MojangSessionAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.converter.gson.GsonConverterFactory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MojangSessionAPIFactory implements Factory<MojangSessionAPI> {
  private final NetworkModule module;

  private final Provider<GsonConverterFactory> converterFactoryProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  // All three references are stored as given; a null module or provider is only detected when
  // get() dereferences it.
  public MojangSessionAPIFactory(NetworkModule module,
      Provider<GsonConverterFactory> converterFactoryProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.converterFactoryProvider = converterFactoryProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public MojangSessionAPI get() {
    // Both the converter factory and the client are fetched again on every call, so they are
    // not necessarily shared with the auth service.
    MojangSessionAPI provideMojangSessionAPI = module.provideMojangSessionAPI(converterFactoryProvider.get(), okHttpClientProvider.get());
    // If the module returns null, checkNotNull throws NullPointerException carrying this message,
    // so callers of get() never receive a null service.
    return Preconditions.checkNotNull(provideMojangSessionAPI, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MojangSessionAPI> create(NetworkModule module,
      Provider<GsonConverterFactory> converterFactoryProvider, Provider<OkHttpClient> okHttpClientProvider) {
    return new MojangSessionAPIFactory(module, converterFactoryProvider, okHttpClientProvider);
  }
}
