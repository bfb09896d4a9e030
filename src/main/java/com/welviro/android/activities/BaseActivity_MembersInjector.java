/*
 * Injects nine collaborators into a BaseActivity's fields. The nine providers are handed over
 * once, through the constructor or create, and are kept as-is. Each call to injectMembers asks
 * every provider for a value and writes it into the matching field of the given activity. The
 * activity's fields are set only when injectMembers runs, so it must run before the activity reads
 * any of them.
 */
package com.welviro.android.activities;

import com.welviro.android.eventBus.ThreadedBus;
import com.welviro.android.image.SkinFetcher;
import com.welviro.android.models.accounts.AccountManager;
import com.welviro.android.models.billing.BillingManager;
import com.welviro.android.models.data.SimplePreferenceData;
import com.welviro.android.models.data.UserData;
import com.welviro.android.models.preferences.PreferenceManager;
import com.welviro.android.models.servers.MinecraftServers;
import com.welviro.android.networking.http.mojang.auth.MojangAuthWebAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<UserData> userDataProvider;

  private final Provider<SimplePreferenceData> simplePreferenceDataProvider;

  private final Provider<MinecraftServers> serverManagerProvider;

  private final Provider<AccountManager> mojangManProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<MojangAuthWebAPI> mojangAuthAPIProvider;

  private final Provider<ThreadedBus> threadedBusProvider;

  private final Provider<SkinFetcher> faceImageManagerProvider;

  private final Provider<BillingManager> billingManagerProvider;

  /**
   * Only stores the providers and calls none of them, so no collaborator is obtained until
   * injectMembers runs.
   */
  public BaseActivity_MembersInjector(Provider<UserData> userDataProvider,
      Provider<SimplePreferenceData> simplePreferenceDataProvider,
      Provider<MinecraftServers> serverManagerProvider,
      Provider<AccountManager> mojangManProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<MojangAuthWebAPI> mojangAuthAPIProvider, Provider<ThreadedBus> threadedBusProvider,
      Provider<SkinFetcher> faceImageManagerProvider,
      Provider<BillingManager> billingManagerProvider) {
    this.userDataProvider = userDataProvider;
    this.simplePreferenceDataProvider = simplePreferenceDataProvider;
    this.serverManagerProvider = serverManagerProvider;
    this.mojangManProvider = mojangManProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.mojangAuthAPIProvider = mojangAuthAPIProvider;
    this.threadedBusProvider = threadedBusProvider;
    this.faceImageManagerProvider = faceImageManagerProvider;
    this.billingManagerProvider = billingManagerProvider;
  }

  /**
   * Static factory that does the same as the constructor but hands back the MembersInjector
   * interface type.
   */
  public static MembersInjector<BaseActivity> create(Provider<UserData> userDataProvider,
      Provider<SimplePreferenceData> simplePreferenceDataProvider,
      Provider<MinecraftServers> serverManagerProvider,
      Provider<AccountManager> mojangManProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<MojangAuthWebAPI> mojangAuthAPIProvider, Provider<ThreadedBus> threadedBusProvider,
      Provider<SkinFetcher> faceImageManagerProvider,
      Provider<BillingManager> billingManagerProvider) {
    return new BaseActivity_MembersInjector(userDataProvider, simplePreferenceDataProvider, serverManagerProvider, mojangManProvider, preferenceManagerProvider, mojangAuthAPIProvider, threadedBusProvider, faceImageManagerProvider, billingManagerProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // Checks for null before any provider is asked, so a null instance throws without obtaining
    // any collaborator.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Providers are asked one at a time in field order, once per injectMembers call. If, say, the
    // fourth get throws, the first three fields are already set and the remaining six are not.
    instance.userData = userDataProvider.get();
    instance.simplePreferenceData = simplePreferenceDataProvider.get();
    instance.serverManager = serverManagerProvider.get();
    instance.mojangMan = mojangManProvider.get();
    instance.preferenceManager = preferenceManagerProvider.get();
    instance.mojangAuthAPI = mojangAuthAPIProvider.get();
    instance.threadedBus = threadedBusProvider.get();
    instance.faceImageManager = faceImageManagerProvider.get();
    instance.billingManager = billingManagerProvider.get();
  }
}
