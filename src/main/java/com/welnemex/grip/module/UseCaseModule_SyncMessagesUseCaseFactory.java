/*
 * Supplies SyncMessagesUseCase instances by having UseCaseModule build one from a MessageApi, a
 * DefaultApiErrorHandler, a MessageLocalDataSource and a RequireCurrentUserUseCase. The
 * constructor and create only store the module and the four providers, so no dependency is
 * resolved until get runs. get then pulls one value from each provider and passes them to the
 * static syncMessagesUseCase, which calls the module and rejects a null result. No built instance
 * is kept here, so every get call asks the module again.
 */
package com.welnemex.grip.module;

import com.welnemex.android.message.network.MessageApi;
import com.welnemex.android.message.persistence.MessageLocalDataSource;
import com.welnemex.android.message.usecase.SyncMessagesUseCase;
import com.welnemex.android.network.DefaultApiErrorHandler;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_SyncMessagesUseCaseFactory implements Factory<SyncMessagesUseCase> {
  private final UseCaseModule module;

  private final Provider<MessageApi> apiProvider;

  private final Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider;

  private final Provider<MessageLocalDataSource> messageDataSourceProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  /**
   * Nothing is checked for null here. A null module or provider shows up only as a
   * NullPointerException when get first runs.
   */
  public UseCaseModule_SyncMessagesUseCaseFactory(UseCaseModule module,
      Provider<MessageApi> apiProvider, Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider,
      Provider<MessageLocalDataSource> messageDataSourceProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.defaultApiErrorHandlerProvider = defaultApiErrorHandlerProvider;
    this.messageDataSourceProvider = messageDataSourceProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
  }

  @Override
  public SyncMessagesUseCase get() {
    // Arguments are evaluated left to right, so the providers are queried in the order api, error
    // handler, data source, user use case. Each get call asks them again rather than reusing
    // values from an earlier call.
    return syncMessagesUseCase(module, apiProvider.get(), defaultApiErrorHandlerProvider.get(), messageDataSourceProvider.get(), requireCurrentUserUseCaseProvider.get());
  }

  public static UseCaseModule_SyncMessagesUseCaseFactory create(UseCaseModule module,
      Provider<MessageApi> apiProvider, Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider,
      Provider<MessageLocalDataSource> messageDataSourceProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider) {
    return new UseCaseModule_SyncMessagesUseCaseFactory(module, apiProvider, defaultApiErrorHandlerProvider, messageDataSourceProvider, requireCurrentUserUseCaseProvider);
  }

  public static SyncMessagesUseCase syncMessagesUseCase(UseCaseModule instance, MessageApi api,
      DefaultApiErrorHandler errorHandler, MessageLocalDataSource messageDataSource,
      RequireCurrentUserUseCase requireCurrentUserUseCase) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null,
    // so neither get nor a direct caller of this method ever receives null.
    return Preconditions.checkNotNullFromProvides(instance.syncMessagesUseCase(api, errorHandler, messageDataSource, requireCurrentUserUseCase));
  }
}
