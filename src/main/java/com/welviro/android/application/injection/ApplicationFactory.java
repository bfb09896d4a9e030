/*
 * Exposes the PickaxeApplication from its provider as a plain android.app.Application through
 * AppModule.provideAndroidApplication.
 */
package com.welviro.android.application.injection;

import android.app.Application;

import com.welviro.android.application.PickaxeApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationFactory implements Factory<Application> {
  private final AppModule module;

  private final Provider<PickaxeApplication> applicationProvider;

  public ApplicationFactory(AppModule module, Provider<PickaxeApplication> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Application get() {
    // Nothing is cached here and AppComponentImpl uses it unwrapped, so each get repeats the call;
    // it only returns an object that already exists.
    return Preconditions.checkNotNull(module.provideAndroidApplication(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Application> create(AppModule module, Provider<PickaxeApplication> applicationProvider) {
    return new ApplicationFactory(module, applicationProvider);
  }
}
