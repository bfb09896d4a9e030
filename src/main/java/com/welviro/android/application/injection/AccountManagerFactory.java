/*
 * Supplies an AccountManager by asking the AppModule to build one from the UserData and
 * CooldownManager read from their providers. Each get builds a new one; AppComponentImpl wraps the
 * factory in DoubleCheck, so only one is made.
 */
package com.welviro.android.application.injection;

import com.welviro.android.models.accounts.AccountManager;
import com.welviro.android.models.data.CooldownManager;
import com.welviro.android.models.data.UserData;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountManagerFactory implements Factory<AccountManager> {
  private final AppModule module;

  private final Provider<UserData> userDataProvider;

  private final Provider<CooldownManager> cooldownManagerProvider;

  public AccountManagerFactory(
      AppModule module,
      Provider<UserData> userDataProvider,
      Provider<CooldownManager> cooldownManagerProvider) {
    this.module = module;
    this.userDataProvider = userDataProvider;
    this.cooldownManagerProvider = cooldownManagerProvider;
  }

  @Override
  public AccountManager get() {
    // Both providers are read on every call, and a null result from the module throws a
    // NullPointerException with the message shown.
    return Preconditions.checkNotNull(
        module.provideAccountManager(userDataProvider.get(), cooldownManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AccountManager> create(
      AppModule module,
      Provider<UserData> userDataProvider,
      Provider<CooldownManager> cooldownManagerProvider) {
    return new AccountManagerFactory(module, userDataProvider, cooldownManagerProvider);
  }
}
