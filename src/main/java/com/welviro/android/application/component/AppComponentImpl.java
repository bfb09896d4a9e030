/*
 * Builds and holds the app's dependency graph. Each dependency is a Provider chained from module
 * factories, and most are wrapped in DoubleCheck, so the first get creates the object and later
 * gets return that same instance. The Builder collects the AppModule and NetworkModule, initialize
 * wires the providers in dependency order, and the getters and inject methods then read from them.
 * Construction creates only the provider objects; real instances appear lazily on first get, as
 * with the connectivity resolver that PickaxeApplication requests right after build.
 */
package com.welviro.android.application.component;

import android.app.Application;

import com.google.gson.Gson;
import com.welviro.android.activities.BaseActivity;
import com.welviro.android.activities.BaseActivity_MembersInjector;
import com.welviro.android.application.PickaxeApplication;
import com.welviro.android.application.injection.AccountManagerFactory;
import com.welviro.android.application.injection.AppModule;
import com.welviro.android.application.injection.ApplicationFactory;
import com.welviro.android.application.injection.ConnectivityResolverFactory;
import com.welviro.android.application.injection.BillingManagerFactory;
import com.welviro.android.application.injection.ConverterFactoryProvider;
import com.welviro.android.application.injection.CooldownManagerFactory;
import com.welviro.android.application.injection.GsonFactory;
import com.welviro.android.application.injection.LanguageManagerFactory;
import com.welviro.android.application.injection.MinecraftServersFactory;
import com.welviro.android.application.injection.MojangAuthWebAPIFactory;
import com.welviro.android.application.injection.MojangSessionAPIFactory;
import com.welviro.android.application.injection.MojangStatusAPIFactory;
import com.welviro.android.application.injection.NetworkModule;
import com.welviro.android.application.injection.OkHttpClientFactory;
import com.welviro.android.application.injection.PickaxeApplicationFactory;
import com.welviro.android.application.injection.PreferenceManagerFactory;
import com.welviro.android.application.injection.SimplePreferenceDataFactory;
import com.welviro.android.application.injection.SkinFetcherFactory;
import com.welviro.android.application.injection.StatusManagerFactory;
import com.welviro.android.application.injection.ThreadedBusFactory;
import com.welviro.android.application.injection.UserDataFactory;
import com.welviro.android.eventBus.ThreadedBus;
import com.welviro.android.fragments.BaseDialogFragment;
import com.welviro.android.fragments.BaseDialogFragment_MembersInjector;
import com.welviro.android.fragments.BaseFragment;
import com.welviro.android.fragments.BaseFragment_MembersInjector;
import com.welviro.android.image.SkinFetcher;
import com.welviro.android.models.accounts.AccountManager;
import com.welviro.android.models.billing.BillingManager;
import com.welviro.android.models.data.CooldownManager;
import com.welviro.android.models.data.SimplePreferenceData;
import com.welviro.android.models.data.UserData;
import com.welviro.android.models.preferences.PreferenceManager;
import com.welviro.android.models.resources.LanguageManager;
import com.welviro.android.models.servers.MinecraftServers;
import com.welviro.android.models.servers.StatusManager;
import com.welviro.android.networking.http.mojang.auth.MojangAuthWebAPI;
import com.welviro.android.networking.http.mojang.session.MojangSessionAPI;
import com.welviro.android.networking.http.mojang.status.MojangStatusAPI;
import com.welviro.android.networking.socket.connection.ChatConnection;
import com.welviro.android.networking.socket.connection.ChatConnection_MembersInjector;
import com.welviro.android.util.ConnectivityResolver;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AppComponentImpl implements AppComponent {
  /**
   * Not memoized, but AppModule.provideApplication returns its stored field, so each get yields
   * the same application.
   */
  private Provider<PickaxeApplication> application;

  private Provider<ThreadedBus> bus;

  private Provider<CooldownManager> cooldownManager;

  private Provider<AccountManager> accountManager;

  private Provider<PreferenceManager> preferenceManager;

  private Provider<retrofit2.converter.gson.GsonConverterFactory> converterFactory;

  private Provider<OkHttpClient> okHttpClient;

  /**
   * Same object as application, typed as android.app.Application; also not memoized.
   */
  private Provider<Application> androidApplication;

  private Provider<UserData> userData;

  private Provider<ConnectivityResolver> connectivityResolver;

  private Provider<SkinFetcher> skinFetcher;

  private Provider<SimplePreferenceData> preferenceData;

  private Provider<Gson> gson;

  private Provider<BillingManager> billingManager;

  private Provider<MojangAuthWebAPI> mojangAuthApi;

  private MembersInjector<BaseActivity> baseActivityInjector;

  private Provider<MinecraftServers> minecraftServers;

  private Provider<MojangSessionAPI> mojangSessionApi;

  private Provider<LanguageManager> languageManager;

  private MembersInjector<ChatConnection> chatConnectionInjector;

  private Provider<MojangStatusAPI> mojangStatusApi;

  private Provider<StatusManager> statusManager;

  private MembersInjector<BaseFragment> baseFragmentInjector;

  private MembersInjector<BaseDialogFragment> baseDialogFragmentInjector;

  /**
   * Providers are assigned strictly in dependency order. Each create call captures the current
   * value of the provider fields passed to it, so a field still null at that point would be stored
   * as null and fail with a NullPointerException when that factory's get runs. For example,
   * userData is set before minecraftServers, cooldownManager and accountManager, which all take
   * it, and cooldownManager is set before accountManager.
   */
  private void initialize(final Builder builder) {
    this.application = PickaxeApplicationFactory.create(builder.appModule);
    // DoubleCheck makes UserData one shared instance: the first get runs UserDataFactory, and
    // later gets return the cached object.
    this.userData = DoubleCheck.provider(UserDataFactory.create(builder.appModule, application));
    this.preferenceData = DoubleCheck.provider(SimplePreferenceDataFactory.create(builder.appModule, application));
    this.minecraftServers = DoubleCheck.provider(MinecraftServersFactory.create(builder.appModule, userData));
    this.cooldownManager = DoubleCheck.provider(CooldownManagerFactory.create(builder.appModule, userData));
    this.accountManager =
        DoubleCheck.provider(AccountManagerFactory.create(builder.appModule, userData, cooldownManager));
    this.preferenceManager =
        DoubleCheck.provider(PreferenceManagerFactory.create(builder.appModule, application, userData));
    // The auth and session API providers below both take these two, and the status API also takes
    // okHttpClient, so all three share one OkHttpClient.
    this.converterFactory = DoubleCheck.provider(ConverterFactoryProvider.create(builder.serviceModule));
    this.okHttpClient = DoubleCheck.provider(OkHttpClientFactory.create(builder.serviceModule));
    this.mojangAuthApi =
        DoubleCheck.provider(MojangAuthWebAPIFactory.create(builder.serviceModule, converterFactory, okHttpClient));
    this.bus = DoubleCheck.provider(ThreadedBusFactory.create(builder.appModule));
    this.skinFetcher = DoubleCheck.provider(SkinFetcherFactory.create(builder.appModule));
    // BillingManager receives the same memoized userData, preferenceData and bus instances that
    // the getters return.
    this.billingManager =
        DoubleCheck.provider(BillingManagerFactory.create(
            builder.appModule, application, userData, preferenceData, bus));
    // Arguments are positional and must follow the parameter order that
    // BaseActivity_MembersInjector.create declares.
    this.baseActivityInjector =
        BaseActivity_MembersInjector.create(
            userData,
            preferenceData,
            minecraftServers,
            accountManager,
            preferenceManager,
            mojangAuthApi,
            bus,
            skinFetcher,
            billingManager);
    this.mojangSessionApi =
        DoubleCheck.provider(MojangSessionAPIFactory.create(builder.serviceModule, converterFactory, okHttpClient));
    this.languageManager =
        DoubleCheck.provider(LanguageManagerFactory.create(builder.appModule, application));
    // Chat connections get the session API, the shared bus and the language manager.
    this.chatConnectionInjector =
        ChatConnection_MembersInjector.create(mojangSessionApi, bus, languageManager);
    // Assigned before mojangStatusApi, the only provider here that takes it; the auth and session
    // APIs use converterFactory instead.
    this.gson = DoubleCheck.provider(GsonFactory.create(builder.appModule));
    this.mojangStatusApi =
        DoubleCheck.provider(MojangStatusAPIFactory.create(builder.serviceModule, okHttpClient, gson));
    this.statusManager =
        DoubleCheck.provider(StatusManagerFactory.create(builder.appModule));
    // Fragments receive what activities get plus mojangStatusApi, cooldownManager and
    // statusManager; dialog fragments get the same list without statusManager.
    this.baseFragmentInjector =
        BaseFragment_MembersInjector.create(
            userData,
            preferenceData,
            minecraftServers,
            accountManager,
            preferenceManager,
            mojangAuthApi,
            mojangStatusApi,
            skinFetcher,
            bus,
            cooldownManager,
            billingManager,
            statusManager);
    this.baseDialogFragmentInjector =
        BaseDialogFragment_MembersInjector.create(
            userData,
            preferenceData,
            minecraftServers,
            accountManager,
            preferenceManager,
            mojangAuthApi,
            mojangStatusApi,
            skinFetcher,
            bus,
            cooldownManager,
            billingManager);
    // Needs application, and connectivityResolver below needs this, so these two come last.
    this.androidApplication = ApplicationFactory.create(builder.appModule, application);
    // Its only input is androidApplication, so creating it reads no other memoized provider.
    this.connectivityResolver =
        DoubleCheck.provider(
            ConnectivityResolverFactory.create(builder.serviceModule, androidApplication));
  }

  /**
   * Starts a Builder; setAppModule must be called before build, or build throws.
   */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public ConnectivityResolver getConnectivityResolver() {
    // Every getter here reads a DoubleCheck provider, so the first call creates the object and
    // each later call returns that same instance.
    return connectivityResolver.get();
  }

  @Override
  public StatusManager getStatusManager() {
    return statusManager.get();
  }

  @Override
  public SimplePreferenceData getPreferenceData() {
    return preferenceData.get();
  }

  @Override
  public SkinFetcher getSkinFetcher() {
    return skinFetcher.get();
  }

  @Override
  public PreferenceManager getPreferenceManager() {
    return preferenceManager.get();
  }

  @Override
  public MojangSessionAPI getMojangSessionApi() {
    return mojangSessionApi.get();
  }

  @Override
  public BillingManager getBillingManager() {
    return billingManager.get();
  }

  @Override
  public LanguageManager getLanguageManager() {
    return languageManager.get();
  }

  @Override
  public AccountManager getAccountManager() {
    return accountManager.get();
  }

  @Override
  public ThreadedBus getBus() {
    return bus.get();
  }

  @Override
  public MojangAuthWebAPI getMojangAuthApi() {
    return mojangAuthApi.get();
  }

  @Override
  public UserData getUserData() {
    return userData.get();
  }

  @Override
  public Gson getGson() {
    return gson.get();
  }

  @Override
  public void inject(BaseActivity activity) {
    // Overload resolution picks by static type, so any BaseActivity subclass lands here and is
    // filled by the injector built for BaseActivity.
    baseActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(ChatConnection connection) {
    chatConnectionInjector.injectMembers(connection);
  }

  @Override
  public void inject(BaseFragment fragment) {
    baseFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(BaseDialogFragment fragment) {
    baseDialogFragmentInjector.injectMembers(fragment);
  }

  /**
   * Private, so instances come only from Builder.build, which makes sure appModule is set before
   * initialize reads it.
   */
  private AppComponentImpl(Builder builder) {
    initialize(builder);
  }

  public static final class Builder {
    private NetworkModule serviceModule;

    private AppModule appModule;

    private Builder() {
    }

    /**
     * A missing appModule fails fast with an IllegalStateException naming the module class. A
     * missing serviceModule is replaced by a fresh NetworkModule, so setServiceModule is optional.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (serviceModule == null) {
        this.serviceModule = new NetworkModule();
      }
      return new AppComponentImpl(this);
    }

    public Builder setAppModule(AppModule module) {
      // checkNotNull throws a NullPointerException on null, so a null module is rejected when it
      // is set rather than during build.
      this.appModule = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder setServiceModule(NetworkModule module) {
      this.serviceModule = Preconditions.checkNotNull(module);
      return this;
    }
  }
}
