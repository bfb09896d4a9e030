/*
 * Supplies a CooldownManager built by AppModule from the UserData its provider returns.
 * AppComponentImpl memoizes it and hands the same instance to AccountManagerFactory and the
 * fragment injectors.
 */
package com.welviro.android.application.injection;

import com.welviro.android.models.data.CooldownManager;
import com.welviro.android.models.data.UserData;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CooldownManagerFactory implements Factory<CooldownManager> {
  private final AppModule module;

  private final Provider<UserData> userDataProvider;

  public CooldownManagerFactory(AppModule module, Provider<UserData> userDataProvider) {
    this.module = module;
    this.userDataProvider = userDataProvider;
  }

  @Override
  public CooldownManager get() {
    // Reads userDataProvider on each call, and the null check turns a null module result into a
    // NullPointerException here.
    return Preconditions.checkNotNull(
        module.provideCooldownManager(userDataProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CooldownManager> create(AppModule module, Provider<UserData> userDataProvider) {
    return new CooldownManagerFactory(module, userDataProvider);
  }
}
