/*
 * Provides UserData by resolving the PickaxeApplication and handing it to
 * AppModule.provideUserData on each get(). The result is checked, so a null from the module fails
 * at once with NullPointerException instead of reaching an injected field.
 */
package com.welviro.android.application.injection;

import com.welviro.android.application.PickaxeApplication;
import com.welviro.android.models.data.UserData;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class UserDataFactory implements Factory<UserData> {
  private final AppModule module;

  private final Provider<PickaxeApplication> applicationProvider;

  public UserDataFactory(AppModule module, Provider<PickaxeApplication> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public UserData get() {
    // As in the preference-data factory, the provider is consulted on each call, so no application
    // reference is cached here.
    UserData provideUserData = module.provideUserData(applicationProvider.get());
    return Preconditions.checkNotNull(provideUserData, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserData> create(AppModule module,
      Provider<PickaxeApplication> applicationProvider) {
    return new UserDataFactory(module, applicationProvider);
  }
}
