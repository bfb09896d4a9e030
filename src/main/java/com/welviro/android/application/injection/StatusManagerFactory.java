/*
 * Hands out StatusManager instances from AppModule.provideStatusManager, which takes no arguments,
 * so this factory depends only on the module given at construction.
 */
package com.welviro.android.application.injection;

import com.welviro.android.models.servers.StatusManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class StatusManagerFactory implements Factory<StatusManager> {
  private final AppModule module;

  public StatusManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public StatusManager get() {
    // Whether the same StatusManager comes back each time is up to the module; this class calls
    // the module again on every get().
    StatusManager provideStatusManager = module.provideStatusManager();
    return Preconditions.checkNotNull(provideStatusManager, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<StatusManager> create(AppModule module) {
    return new StatusManagerFactory(module);
  }
}
