/*
 * Adapts NetworkModule.createConnectivityResolver to Dagger's Factory interface, so the graph can
 * obtain a ConnectivityResolver through get(). The module and the Application provider are held
 * from construction. Each get() passes a freshly resolved Application into the module method and
 * rejects a null result.
 */
package com.welviro.android.application.injection;

import android.app.Application;

import com.welviro.android.util.ConnectivityResolver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies a ConnectivityResolver from NetworkModule.createConnectivityResolver. The application
 * is resolved on every get(), and a new resolver is made each time.
 */
@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class ConnectivityResolverFactory implements Factory<ConnectivityResolver> {
  private final NetworkModule module;

  private final Provider<Application> applicationProvider;

  public ConnectivityResolverFactory(NetworkModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ConnectivityResolver get() {
    // The Application provider is queried before the module method runs, so any failure in
    // resolving the application surfaces before a resolver is built.
    ConnectivityResolver createConnectivityResolver = module.createConnectivityResolver(applicationProvider.get());
    return Preconditions.checkNotNull(createConnectivityResolver, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ConnectivityResolver> create(NetworkModule module,
      Provider<Application> applicationProvider) {
    return new ConnectivityResolverFactory(module, applicationProvider);
  }
}
