/*
 * Supplies ConversationLocalDataSource by passing a ConversationsDao from its provider to the
 * module's provideConversationDataSource. The dao is resolved on each get call, not when the
 * factory is built.
 */
package com.welnemex.android.database;

import com.welnemex.android.database.conversation.ConversationsDao;
import com.welnemex.conversations.conversation.persistence.ConversationLocalDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseConfigurationModule_ProvideConversationDataSourceFactory implements Factory<ConversationLocalDataSource> {
  private final DatabaseConfigurationModule module;

  private final Provider<ConversationsDao> daoProvider;

  public DatabaseConfigurationModule_ProvideConversationDataSourceFactory(
      DatabaseConfigurationModule module, Provider<ConversationsDao> daoProvider) {
    this.module = module;
    this.daoProvider = daoProvider;
  }

  @Override
  public ConversationLocalDataSource get() {
    // Each call resolves the dao again and runs the module method again; any sharing of results
    // depends on the dao provider.
    return provideConversationDataSource(module, daoProvider.get());
  }

  public static DatabaseConfigurationModule_ProvideConversationDataSourceFactory create(
      DatabaseConfigurationModule module, Provider<ConversationsDao> daoProvider) {
    return new DatabaseConfigurationModule_ProvideConversationDataSourceFactory(module, daoProvider);
  }

  public static ConversationLocalDataSource provideConversationDataSource(
      DatabaseConfigurationModule instance, ConversationsDao dao) {
    // A null return from the module method raises NullPointerException here instead of being
    // returned.
    return Preconditions.checkNotNullFromProvides(instance.provideConversationDataSource(dao));
  }
}
