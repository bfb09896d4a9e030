/*
 * Supplies a BillingManager by reading the application, UserData, SimplePreferenceData and
 * ThreadedBus from their providers and passing them to AppModule.provideBillingManager, which
 * builds a new manager. The factory caches nothing itself. AppComponentImpl wraps it in
 * DoubleCheck, so get runs once and the manager receives the same shared instances as the rest of
 * the component.
 */
package com.welviro.android.application.injection;

import com.welviro.android.application.PickaxeApplication;
import com.welviro.android.eventBus.ThreadedBus;
import com.welviro.android.models.billing.BillingManager;
import com.welviro.android.models.data.SimplePreferenceData;
import com.welviro.android.models.data.UserData;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BillingManagerFactory implements Factory<BillingManager> {
  private final AppModule module;

  private final Provider<PickaxeApplication> applicationProvider;

  private final Provider<UserData> userDataProvider;

  private final Provider<SimplePreferenceData> preferenceDataProvider;

  private final Provider<ThreadedBus> busProvider;

  public BillingManagerFactory(
      AppModule module,
      Provider<PickaxeApplication> applicationProvider,
      Provider<UserData> userDataProvider,
      Provider<SimplePreferenceData> preferenceDataProvider,
      Provider<ThreadedBus> busProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.userDataProvider = userDataProvider;
    this.preferenceDataProvider = preferenceDataProvider;
    this.busProvider = busProvider;
  }

  @Override
  public BillingManager get() {
    // Providers are read in the module method's parameter order, and a null result throws a
    // NullPointerException with the shown message instead of reaching callers.
    return Preconditions.checkNotNull(
        module.provideBillingManager(
            applicationProvider.get(),
            userDataProvider.get(),
            preferenceDataProvider.get(),
            busProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only stores the providers, so none of them is read until get.
   */
  public static Factory<BillingManager> create(
      AppModule module,
      Provider<PickaxeApplication> applicationProvider,
      Provider<UserData> userDataProvider,
      Provider<SimplePreferenceData> preferenceDataProvider,
      Provider<ThreadedBus> busProvider) {
    return new BillingManagerFactory(
        module, applicationProvider, userDataProvider, preferenceDataProvider, busProvider);
  }
}
