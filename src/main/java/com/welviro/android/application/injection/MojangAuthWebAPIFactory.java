/*
 * Wires the auth service into the graph: get() pulls a GsonConverterFactory and an OkHttpClient
 * from their providers and passes both to NetworkModule.provideMojangAuthWebAPI, which builds a
 * Retrofit instance around them. Nothing is cached here, so each get() queries both providers
 * again and yields a new Retrofit-backed service object.
 */
package com.welviro.android.application.injection;

import com.welviro.android.networking.http.mojang.auth.MojangAuthWebAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.converter.gson.GsonConverterFactory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MojangAuthWebAPIFactory implements Factory<MojangAuthWebAPI> {
  private final NetworkModule module;

  private final Provider<GsonConverterFactory> converterFactoryProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public MojangAuthWebAPIFactory(NetworkModule module,
      Provider<GsonConverterFactory> converterFactoryProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.converterFactoryProvider = converterFactoryProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public MojangAuthWebAPI get() {
    // Java evaluates arguments left to right, so the converter provider is queried before the
    // client provider; this order matches the module method's parameter list.
    MojangAuthWebAPI provideMojangAuthWebAPI = module.provideMojangAuthWebAPI(converterFactoryProvider.get(), okHttpClientProvider.get());
    return Preconditions.checkNotNull(provideMojangAuthWebAPI, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MojangAuthWebAPI> create(NetworkModule module,
      Provider<GsonConverterFactory> converterFactoryProvider, Provider<OkHttpClient> okHttpClientProvider) {
    return new MojangAuthWebAPIFactory(module, converterFactoryProvider, okHttpClientProvider);
  }
}
