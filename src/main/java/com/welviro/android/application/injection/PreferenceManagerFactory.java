/*
 * Supplies a PreferenceManager by reading the application and UserData from their providers and
 * passing both to AppModule.providePreferenceManager, which builds a new manager per call.
 * AppComponentImpl memoizes it, so the component calls get at most once.
 */
package com.welviro.android.application.injection;

import com.welviro.android.application.PickaxeApplication;
import com.welviro.android.models.data.UserData;
import com.welviro.android.models.preferences.PreferenceManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreferenceManagerFactory implements Factory<PreferenceManager> {
  private final AppModule module;

  private final Provider<PickaxeApplication> applicationProvider;

  private final Provider<UserData> userDataProvider;

  public PreferenceManagerFactory(
      AppModule module,
      Provider<PickaxeApplication> applicationProvider,
      Provider<UserData> userDataProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.userDataProvider = userDataProvider;
  }

  @Override
  public PreferenceManager get() {
    // Providers are read in the module's parameter order, and a null result throws a
    // NullPointerException with the shown message.
    return Preconditions.checkNotNull(
        module.providePreferenceManager(applicationProvider.get(), userDataProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PreferenceManager> create(
      AppModule module,
      Provider<PickaxeApplication> applicationProvider,
      Provider<UserData> userDataProvider) {
    return new PreferenceManagerFactory(module, applicationProvider, userDataProvider);
  }
}
