/*
 * Supplies a LanguageManager by passing the application from its provider to
 * AppModule.provideLanguageManager. AppComponentImpl memoizes it and shares it with the chat
 * connection injector and getLanguageManager.
 */
package com.welviro.android.application.injection;

import com.welviro.android.application.PickaxeApplication;
import com.welviro.android.models.resources.LanguageManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LanguageManagerFactory implements Factory<LanguageManager> {
  private final AppModule module;

  private final Provider<PickaxeApplication> applicationProvider;

  public LanguageManagerFactory(
      AppModule module, Provider<PickaxeApplication> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public LanguageManager get() {
    // A null from the module throws a NullPointerException with the message shown, so callers
    // never receive null.
    return Preconditions.checkNotNull(
        module.provideLanguageManager(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LanguageManager> create(
      AppModule module, Provider<PickaxeApplication> applicationProvider) {
    return new LanguageManagerFactory(module, applicationProvider);
  }
}
