/*
 * Supplies the application object held by AppModule. Every application-dependent factory in
 * AppComponentImpl reads from this provider, and it needs no caching because it returns the same
 * stored object each time.
 */
package com.welviro.android.application.injection;

import com.welviro.android.application.PickaxeApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PickaxeApplicationFactory implements Factory<PickaxeApplication> {
  private final AppModule module;

  public PickaxeApplicationFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public PickaxeApplication get() {
    return Preconditions.checkNotNull(module.provideApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PickaxeApplication> create(AppModule module) {
    return new PickaxeApplicationFactory(module);
  }
}
