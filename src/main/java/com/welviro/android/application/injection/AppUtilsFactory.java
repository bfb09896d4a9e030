package com.welviro.android.application.injection;

import android.app.Application;

import com.welviro.android.util.ConnectivityResolver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies a ConnectivityResolver from NetworkModule.createAppUtils. The application is resolved
 * on every get(), and a new resolver is made each time.
 */
@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class AppUtilsFactory implements Factory<ConnectivityResolver> {
  private final NetworkModule module;

  private final Provider<Application> applicationProvider;

  public AppUtilsFactory(NetworkModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ConnectivityResolver get() {
    ConnectivityResolver createAppUtils = module.createAppUtils(applicationProvider.get());
    // If the module returns null, this throws a NullPointerException.
    return Preconditions.checkNotNull(createAppUtils, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ConnectivityResolver> create(NetworkModule module,
      Provider<Application> applicationProvider) {
    return new AppUtilsFactory(module, applicationProvider);
  }
}
