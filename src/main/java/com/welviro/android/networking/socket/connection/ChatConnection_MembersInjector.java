/*
 * Fills the three injected fields of ChatConnection from Dagger providers. create builds an
 * injector over the providers. injectMembers sets all three fields on one instance, and each
 * static inject* method sets a single field from the provider it is given.
 */
package com.welviro.android.networking.socket.connection;

import com.welviro.android.eventBus.ThreadedBus;
import com.welviro.android.models.resources.LanguageManager;
import com.welviro.android.networking.http.mojang.session.MojangSessionAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatConnection_MembersInjector
    implements MembersInjector<ChatConnection> {
  /**
   * Each provider is asked for a value every time an instance is injected, so what comes back
   * depends on its scope.
   */
  private final Provider<MojangSessionAPI> mojSessionServiceProvider;
  private final Provider<ThreadedBus> threadedBusProvider;
  private final Provider<LanguageManager> languageManagerProvider;

  public ChatConnection_MembersInjector(
      Provider<MojangSessionAPI> mojSessionServiceProvider,
      Provider<ThreadedBus> threadedBusProvider,
      Provider<LanguageManager> languageManagerProvider) {
    this.mojSessionServiceProvider = mojSessionServiceProvider;
    this.threadedBusProvider = threadedBusProvider;
    this.languageManagerProvider = languageManagerProvider;
  }

  public static MembersInjector<ChatConnection> create(
      Provider<MojangSessionAPI> mojSessionServiceProvider,
      Provider<ThreadedBus> threadedBusProvider,
      Provider<LanguageManager> languageManagerProvider) {
    return new ChatConnection_MembersInjector(
        mojSessionServiceProvider, threadedBusProvider, languageManagerProvider);
  }

  @Override
  public void injectMembers(ChatConnection instance) {
    // Rejects null before any field is touched, so a failed call leaves no field half set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field is set in turn from its provider, and a throwing provider leaves the later fields
    // unset.
    instance.mojSessionService = mojSessionServiceProvider.get();
    instance.threadedBus = threadedBusProvider.get();
    instance.languageManager = languageManagerProvider.get();
  }

  /**
   * Sets just this one field, leaving the other two as they were.
   */
  public static void injectMojSessionService(
      ChatConnection instance, Provider<MojangSessionAPI> mojSessionServiceProvider) {
    instance.mojSessionService = mojSessionServiceProvider.get();
  }

  public static void injectThreadedBus(
      ChatConnection instance, Provider<ThreadedBus> threadedBusProvider) {
    instance.threadedBus = threadedBusProvider.get();
  }

  public static void injectLanguageManager(
      ChatConnection instance, Provider<LanguageManager> languageManagerProvider) {
    instance.languageManager = languageManagerProvider.get();
  }
}
