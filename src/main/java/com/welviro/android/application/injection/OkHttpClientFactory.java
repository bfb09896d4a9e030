/*
 * Makes NetworkModule.createOkHttpClient available as a Dagger Factory; each get() asks the module
 * for a client and throws NullPointerException if the module returns null.
 */
package com.welviro.android.application.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class OkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  public OkHttpClientFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    // A new client is built on every call, so clients from separate calls do not share a
    // connection pool.
    OkHttpClient createOkHttpClient = module.createOkHttpClient();
    return Preconditions.checkNotNull(createOkHttpClient, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(NetworkModule module) {
    return new OkHttpClientFactory(module);
  }
}
