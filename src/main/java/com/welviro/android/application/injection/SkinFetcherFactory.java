/*
 * Supplies a SkinFetcher from AppModule.provideSkinFetcher, which builds a new one per call.
 * AppComponentImpl memoizes it, so activities, fragments and getSkinFetcher share one instance.
 */
package com.welviro.android.application.injection;

import com.welviro.android.image.SkinFetcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SkinFetcherFactory implements Factory<SkinFetcher> {
  private final AppModule module;

  public SkinFetcherFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SkinFetcher get() {
    return Preconditions.checkNotNull(module.provideSkinFetcher(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SkinFetcher> create(AppModule module) {
    return new SkinFetcherFactory(module);
  }
}
