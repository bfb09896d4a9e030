/*
 * Supplies SimplePreferenceData by passing the PickaxeApplication from its provider to
 * AppModule.provideSimplePreferenceData. It keeps the module and provider from construction; on
 * each get() it resolves the application, calls the module and turns a null result into a
 * NullPointerException.
 */
package com.welviro.android.application.injection;

import com.welviro.android.application.PickaxeApplication;
import com.welviro.android.models.data.SimplePreferenceData;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SimplePreferenceDataFactory implements Factory<SimplePreferenceData> {
  private final AppModule module;

  private final Provider<PickaxeApplication> applicationProvider;

  public SimplePreferenceDataFactory(AppModule module,
      Provider<PickaxeApplication> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SimplePreferenceData get() {
    // The application is resolved on every call rather than captured in the constructor, so the
    // provider decides whether the same instance is reused.
    SimplePreferenceData provideSimplePreferenceData = module.provideSimplePreferenceData(applicationProvider.get());
    return Preconditions.checkNotNull(provideSimplePreferenceData, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SimplePreferenceData> create(AppModule module,
      Provider<PickaxeApplication> applicationProvider) {
    return new SimplePreferenceDataFactory(module, applicationProvider);
  }
}
