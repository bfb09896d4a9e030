/*
 * Supplies MinecraftServers built by AppModule from the UserData its provider returns.
 * AppComponentImpl memoizes it and passes it to the activity, fragment and dialog fragment
 * injectors.
 */
package com.welviro.android.application.injection;

import com.welviro.android.models.data.UserData;
import com.welviro.android.models.servers.MinecraftServers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MinecraftServersFactory implements Factory<MinecraftServers> {
  private final AppModule module;

  private final Provider<UserData> userDataProvider;

  public MinecraftServersFactory(AppModule module, Provider<UserData> userDataProvider) {
    this.module = module;
    this.userDataProvider = userDataProvider;
  }

  @Override
  public MinecraftServers get() {
    // Reads userDataProvider on each call; a null module result raises a NullPointerException
    // rather than being returned.
    return Preconditions.checkNotNull(
        module.provideMinecraftServers(userDataProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MinecraftServers> create(AppModule module, Provider<UserData> userDataProvider) {
    return new MinecraftServersFactory(module, userDataProvider);
  }
}
