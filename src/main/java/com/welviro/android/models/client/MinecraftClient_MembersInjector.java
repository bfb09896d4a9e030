/*
 * Dagger members injector that sets MinecraftClient's threadedBus from a provider, replacing
 * whatever bus the constructor fetched from the application component.
 */
package com.welviro.android.models.client;

import com.welviro.android.eventBus.ThreadedBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MinecraftClient_MembersInjector implements MembersInjector<MinecraftClient> {
  private final Provider<ThreadedBus> threadedBusProvider;

  public MinecraftClient_MembersInjector(Provider<ThreadedBus> threadedBusProvider) {
    this.threadedBusProvider = threadedBusProvider;
  }

  public static MembersInjector<MinecraftClient> create(Provider<ThreadedBus> threadedBusProvider) {
    return new MinecraftClient_MembersInjector(threadedBusProvider);
  }

  @Override
  public void injectMembers(MinecraftClient instance) {
    // A null target is rejected before the provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.threadedBus = threadedBusProvider.get();
  }

  /**
   * Static single-field form of injectMembers, without the null check.
   */
  public static void injectThreadedBus(
      MinecraftClient instance, Provider<ThreadedBus> threadedBusProvider) {
    instance.threadedBus = threadedBusProvider.get();
  }
}
