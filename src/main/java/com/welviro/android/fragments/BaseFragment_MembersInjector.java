/*
 * Fills the twelve dependency fields of a BaseFragment from Dagger providers. The constructor
 * stores one Provider per field, and the instance is then reused for every fragment it injects.
 * injectMembers checks the target for null, then calls get on each provider in declaration order
 * and writes each result into the fragment's field of matching stem. The static inject methods
 * each set one field by the same rule, so a caller can set a single field without building an
 * injector.
 */
package com.welviro.android.fragments;

import com.welviro.android.eventBus.ThreadedBus;
import com.welviro.android.image.SkinFetcher;
import com.welviro.android.models.accounts.AccountManager;
import com.welviro.android.models.billing.BillingManager;
import com.welviro.android.models.data.CooldownManager;
import com.welviro.android.models.data.SimplePreferenceData;
import com.welviro.android.models.data.UserData;
import com.welviro.android.models.preferences.PreferenceManager;
import com.welviro.android.models.servers.MinecraftServers;
import com.welviro.android.models.servers.StatusManager;
import com.welviro.android.networking.http.mojang.auth.MojangAuthWebAPI;
import com.welviro.android.networking.http.mojang.status.MojangStatusAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  /**
   * Each provider is final and set only by the constructor. Its name shares a stem with the
   * BaseFragment field it fills: craftDataProvider fills craftData, statusManProvider fills
   * statusMan, and so on.
   */
  private final Provider<UserData> craftDataProvider;

  private final Provider<SimplePreferenceData> preferenceDataProvider;

  private final Provider<MinecraftServers> statusManProvider;

  private final Provider<AccountManager> mojangManProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<MojangAuthWebAPI> mojangAuthAPIProvider;

  private final Provider<MojangStatusAPI> mojangStatusAPIProvider;

  private final Provider<SkinFetcher> faceImageManagerProvider;

  private final Provider<ThreadedBus> threadedBusProvider;

  private final Provider<CooldownManager> cooldownManagerProvider;

  private final Provider<BillingManager> billingManagerProvider;

  private final Provider<StatusManager> statusManagerProvider;

  /**
   * The providers must be passed in the same order as in create. All twelve types differ, so a
   * swapped argument fails to compile rather than feeding a field the wrong object.
   */
  public BaseFragment_MembersInjector(
      Provider<UserData> craftDataProvider,
      Provider<SimplePreferenceData> preferenceDataProvider,
      Provider<MinecraftServers> statusManProvider,
      Provider<AccountManager> mojangManProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<MojangAuthWebAPI> mojangAuthAPIProvider,
      Provider<MojangStatusAPI> mojangStatusAPIProvider,
      Provider<SkinFetcher> faceImageManagerProvider,
      Provider<ThreadedBus> threadedBusProvider,
      Provider<CooldownManager> cooldownManagerProvider,
      Provider<BillingManager> billingManagerProvider,
      Provider<StatusManager> statusManagerProvider) {
    this.craftDataProvider = craftDataProvider;
    this.preferenceDataProvider = preferenceDataProvider;
    this.statusManProvider = statusManProvider;
    this.mojangManProvider = mojangManProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.mojangAuthAPIProvider = mojangAuthAPIProvider;
    this.mojangStatusAPIProvider = mojangStatusAPIProvider;
    this.faceImageManagerProvider = faceImageManagerProvider;
    this.threadedBusProvider = threadedBusProvider;
    this.cooldownManagerProvider = cooldownManagerProvider;
    this.billingManagerProvider = billingManagerProvider;
    this.statusManagerProvider = statusManagerProvider;
  }

  /**
   * A static factory that only forwards its twelve arguments unchanged to the constructor. It
   * returns the injector as a MembersInjector of BaseFragment.
   */
  public static MembersInjector<BaseFragment> create(
      Provider<UserData> craftDataProvider,
      Provider<SimplePreferenceData> preferenceDataProvider,
      Provider<MinecraftServers> statusManProvider,
      Provider<AccountManager> mojangManProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<MojangAuthWebAPI> mojangAuthAPIProvider,
      Provider<MojangStatusAPI> mojangStatusAPIProvider,
      Provider<SkinFetcher> faceImageManagerProvider,
      Provider<ThreadedBus> threadedBusProvider,
      Provider<CooldownManager> cooldownManagerProvider,
      Provider<BillingManager> billingManagerProvider,
      Provider<StatusManager> statusManagerProvider) {
    return new BaseFragment_MembersInjector(craftDataProvider, preferenceDataProvider, statusManProvider, mojangManProvider, preferenceManagerProvider, mojangAuthAPIProvider, mojangStatusAPIProvider, faceImageManagerProvider, threadedBusProvider, cooldownManagerProvider, billingManagerProvider, statusManagerProvider);
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    // This check runs before any provider is asked for an instance. A null fragment therefore
    // fails at once, and no get call is made.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The providers are read one by one in this order. If a get call throws, the fields assigned
    // before it stay set on the fragment, and the fields after it keep their old values.
    instance.craftData = craftDataProvider.get();
    instance.preferenceData = preferenceDataProvider.get();
    instance.statusMan = statusManProvider.get();
    instance.mojangMan = mojangManProvider.get();
    instance.preferenceManager = preferenceManagerProvider.get();
    instance.mojangAuthAPI = mojangAuthAPIProvider.get();
    instance.mojangStatusAPI = mojangStatusAPIProvider.get();
    instance.faceImageManager = faceImageManagerProvider.get();
    instance.threadedBus = threadedBusProvider.get();
    instance.cooldownManager = cooldownManagerProvider.get();
    instance.billingManager = billingManagerProvider.get();
    instance.statusManager = statusManagerProvider.get();
  }

  /**
   * Unlike injectMembers, this method and the other static inject methods do no null check of
   * their own. A null instance therefore fails with the NullPointerException thrown by the field
   * write, after the provider's get has already run.
   */
  public static void injectCraftData(BaseFragment instance, Provider<UserData> craftDataProvider) {
    instance.craftData = craftDataProvider.get();
  }

  public static void injectPreferenceData(BaseFragment instance,
      Provider<SimplePreferenceData> preferenceDataProvider) {
    instance.preferenceData = preferenceDataProvider.get();
  }

  public static void injectStatusMan(BaseFragment instance,
      Provider<MinecraftServers> statusManProvider) {
    instance.statusMan = statusManProvider.get();
  }

  public static void injectMojangMan(BaseFragment instance,
      Provider<AccountManager> mojangManProvider) {
    instance.mojangMan = mojangManProvider.get();
  }

  public static void injectPreferenceManager(BaseFragment instance,
      Provider<PreferenceManager> preferenceManagerProvider) {
    instance.preferenceManager = preferenceManagerProvider.get();
  }

  public static void injectMojangAuthAPI(BaseFragment instance,
      Provider<MojangAuthWebAPI> mojangAuthAPIProvider) {
    instance.mojangAuthAPI = mojangAuthAPIProvider.get();
  }

  public static void injectMojangStatusAPI(BaseFragment instance,
      Provider<MojangStatusAPI> mojangStatusAPIProvider) {
    instance.mojangStatusAPI = mojangStatusAPIProvider.get();
  }

  public static void injectFaceImageManager(BaseFragment instance,
      Provider<SkinFetcher> faceImageManagerProvider) {
    instance.faceImageManager = faceImageManagerProvider.get();
  }

  public static void injectThreadedBus(BaseFragment instance,
      Provider<ThreadedBus> threadedBusProvider) {
    instance.threadedBus = threadedBusProvider.get();
  }

  public static void injectCooldownManager(BaseFragment instance,
      Provider<CooldownManager> cooldownManagerProvider) {
    instance.cooldownManager = cooldownManagerProvider.get();
  }

  public static void injectBillingManager(BaseFragment instance,
      Provider<BillingManager> billingManagerProvider) {
    instance.billingManager = billingManagerProvider.get();
  }

  public static void injectStatusManager(BaseFragment instance,
      Provider<StatusManager> statusManagerProvider) {
    // Each static setter calls get once per call. Calling it again re-reads the provider and
    // overwrites the field with whatever get returns that time.
    instance.statusManager = statusManagerProvider.get();
  }
}
