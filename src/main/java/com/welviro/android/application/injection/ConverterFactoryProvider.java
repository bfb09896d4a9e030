/*
 * Exposes NetworkModule.createConverterFactory as a Dagger Factory with no dependencies of its
 * own; it holds only the module and hands back whatever GsonConverterFactory the module builds.
 */
package com.welviro.android.application.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Despite the name, this is a plain Factory: every get() calls
 * NetworkModule.createConverterFactory again.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ConverterFactoryProvider implements Factory<GsonConverterFactory> {
  private final NetworkModule module;

  public ConverterFactoryProvider(NetworkModule module) {
    this.module = module;
  }

  @Override
  public GsonConverterFactory get() {
    GsonConverterFactory createConverterFactory = module.createConverterFactory();
    // A null from the module makes Preconditions.checkNotNull throw NullPointerException with this
    // message, so null never flows into Retrofit setup.
    return Preconditions.checkNotNull(createConverterFactory, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GsonConverterFactory> create(NetworkModule module) {
    return new ConverterFactoryProvider(module);
  }
}
