/*
 * Supplies a ThreadedBus from AppModule.provideThreadedBus, a new one per call. AppComponentImpl
 * memoizes it, so billing, chat connections, activities and fragments share one bus.
 */
package com.welviro.android.application.injection;

import com.welviro.android.eventBus.ThreadedBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ThreadedBusFactory implements Factory<ThreadedBus> {
  private final AppModule module;

  public ThreadedBusFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ThreadedBus get() {
    return Preconditions.checkNotNull(module.provideThreadedBus(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ThreadedBus> create(AppModule module) {
    return new ThreadedBusFactory(module);
  }
}
