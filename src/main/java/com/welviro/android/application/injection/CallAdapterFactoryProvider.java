package com.welviro.android.application.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Despite the name, this is a plain Factory: every get() calls
 * NetworkModule.createCallAdapterFactory again.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CallAdapterFactoryProvider implements Factory<GsonConverterFactory> {
  private final NetworkModule module;

  public CallAdapterFactoryProvider(NetworkModule module) {
    this.module = module;
  }

  @Override
  public GsonConverterFactory get() {
    GsonConverterFactory createCallAdapterFactory = module.createCallAdapterFactory();
    // A null result throws a NullPointerException.
    return Preconditions.checkNotNull(createCallAdapterFactory, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GsonConverterFactory> create(NetworkModule module) {
    return new CallAdapterFactoryProvider(module);
  }
}
