/*
 * Fills all eleven injectable fields of a BaseDialogFragment from providers supplied at
 * construction. injectMembers rejects null, then calls each provider's get() once and assigns the
 * results in field declaration order. Each static injectX method sets a single field from a given
 * provider, and create() is a shorthand for the constructor.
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
import com.welviro.android.networking.http.mojang.auth.MojangAuthWebAPI;
import com.welviro.android.networking.http.mojang.status.MojangStatusAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseDialogFragment_MembersInjector implements MembersInjector<BaseDialogFragment> {
  // Each provider field pairs one to one with a protected BaseDialogFragment field of the same
  // type, named after that field with a Provider suffix.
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

  // All eleven parameter types differ, so a swapped argument fails to compile rather than
  // mis-wiring a field.
  public BaseDialogFragment_MembersInjector(Provider<UserData> craftDataProvider,
      Provider<SimplePreferenceData> preferenceDataProvider,
      Provider<MinecraftServers> statusManProvider, Provider<AccountManager> mojangManProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<MojangAuthWebAPI> mojangAuthAPIProvider,
      Provider<MojangStatusAPI> mojangStatusAPIProvider,
      Provider<SkinFetcher> faceImageManagerProvider, Provider<ThreadedBus> threadedBusProvider,
      Provider<CooldownManager> cooldownManagerProvider,
      Provider<BillingManager> billingManagerProvider) {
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
  }

  @Override
  public void injectMembers(BaseDialogFragment instance) {
    // Without this check, craftDataProvider.get() would still run before the assignment threw,
    // because Java evaluates the right-hand side before it rejects a null target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is called exactly once per injection: a scoped provider yields a shared
    // object, while an unscoped one builds a fresh one for this fragment. The order matters only
    // if a provider has side effects.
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
  }

  // Same as calling the constructor, but typed as MembersInjector so callers depend only on the
  // interface.
  public static MembersInjector<BaseDialogFragment> create(
      Provider<UserData> craftDataProvider, Provider<SimplePreferenceData> preferenceDataProvider,
      Provider<MinecraftServers> statusManProvider, Provider<AccountManager> mojangManProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<MojangAuthWebAPI> mojangAuthAPIProvider,
      Provider<MojangStatusAPI> mojangStatusAPIProvider,
      Provider<SkinFetcher> faceImageManagerProvider, Provider<ThreadedBus> threadedBusProvider,
      Provider<CooldownManager> cooldownManagerProvider,
      Provider<BillingManager> billingManagerProvider) {
    return new BaseDialogFragment_MembersInjector(craftDataProvider, preferenceDataProvider, statusManProvider, mojangManProvider, preferenceManagerProvider, mojangAuthAPIProvider, mojangStatusAPIProvider, faceImageManagerProvider, threadedBusProvider, cooldownManagerProvider, billingManagerProvider);
  }

  // Sets only craftData and calls the provider once. Unlike injectMembers it does not check
  // instance for null, so a null fragment throws NullPointerException after the provider has
  // already run.
  public static void injectCraftData(BaseDialogFragment instance, Provider<UserData> craftDataProvider) {
    instance.craftData = craftDataProvider.get();
  }

  public static void injectPreferenceData(BaseDialogFragment instance,
      Provider<SimplePreferenceData> preferenceDataProvider) {
    instance.preferenceData = preferenceDataProvider.get();
  }

  // statusMan is typed MinecraftServers, not StatusManager, so this sets a different service from
  // the one StatusManagerFactory provides.
  public static void injectStatusMan(BaseDialogFragment instance,
      Provider<MinecraftServers> statusManProvider) {
    instance.statusMan = statusManProvider.get();
  }

  public static void injectMojangMan(BaseDialogFragment instance,
      Provider<AccountManager> mojangManProvider) {
    instance.mojangMan = mojangManProvider.get();
  }

  public static void injectPreferenceManager(BaseDialogFragment instance,
      Provider<PreferenceManager> preferenceManagerProvider) {
    instance.preferenceManager = preferenceManagerProvider.get();
  }

  // Replaces only the auth service reference; every other field keeps the value it held before.
  public static void injectMojangAuthAPI(BaseDialogFragment instance,
      Provider<MojangAuthWebAPI> mojangAuthAPIProvider) {
    instance.mojangAuthAPI = mojangAuthAPIProvider.get();
  }

  public static void injectMojangStatusAPI(BaseDialogFragment instance,
      Provider<MojangStatusAPI> mojangStatusAPIProvider) {
    instance.mojangStatusAPI = mojangStatusAPIProvider.get();
  }

  // faceImageManager holds a SkinFetcher; the field and provider names do not match the type, so
  // trace this dependency by type.
  public static void injectFaceImageManager(BaseDialogFragment instance,
      Provider<SkinFetcher> faceImageManagerProvider) {
    instance.faceImageManager = faceImageManagerProvider.get();
  }

  // Only swaps the reference: a fragment that registered with an earlier bus object stays
  // registered there after this call.
  public static void injectThreadedBus(BaseDialogFragment instance,
      Provider<ThreadedBus> threadedBusProvider) {
    instance.threadedBus = threadedBusProvider.get();
  }

  public static void injectCooldownManager(BaseDialogFragment instance,
      Provider<CooldownManager> cooldownManagerProvider) {
    instance.cooldownManager = cooldownManagerProvider.get();
  }

  // Like the other single-field setters, this reads the provider when called, so calling it twice
  // can assign two different objects.
  public static void injectBillingManager(BaseDialogFragment instance,
      Provider<BillingManager> billingManagerProvider) {
    instance.billingManager = billingManagerProvider.get();
  }
}
