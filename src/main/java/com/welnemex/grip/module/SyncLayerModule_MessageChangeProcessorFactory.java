/*
 * Builds a MessagesChangeProcessor by resolving the current-user use case, the message API, the
 * message local data source and the default API error handler, then passing them to
 * SyncLayerModule.messageChangeProcessor. Unlike the alert processor's factory, it also takes the
 * error handler. Each get() resolves all four providers eagerly, and the static method enforces a
 * non-null result.
 */
package com.welnemex.grip.module;

import com.welnemex.android.message.network.MessageApi;
import com.welnemex.android.message.persistence.MessageLocalDataSource;
import com.welnemex.android.message.usecase.MessagesChangeProcessor;
import com.welnemex.android.network.DefaultApiErrorHandler;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SyncLayerModule_MessageChangeProcessorFactory implements Factory<MessagesChangeProcessor> {
  private final SyncLayerModule module;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<MessageApi> apiProvider;

  /**
   * Fills the module method's local data source parameter; it is passed third, after the API and
   * before the error handler.
   */
  private final Provider<MessageLocalDataSource> messagesDataSourceProvider;

  private final Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider;

  public SyncLayerModule_MessageChangeProcessorFactory(SyncLayerModule module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<MessageApi> apiProvider,
      Provider<MessageLocalDataSource> messagesDataSourceProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider) {
    this.module = module;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.apiProvider = apiProvider;
    this.messagesDataSourceProvider = messagesDataSourceProvider;
    this.defaultApiErrorHandlerProvider = defaultApiErrorHandlerProvider;
  }

  @Override
  public MessagesChangeProcessor get() {
    // All four providers are called on every get(), in parameter order, so the error handler is
    // resolved last, after the data source.
    return messageChangeProcessor(module, requireCurrentUserUseCaseProvider.get(), apiProvider.get(), messagesDataSourceProvider.get(), defaultApiErrorHandlerProvider.get());
  }

  public static SyncLayerModule_MessageChangeProcessorFactory create(SyncLayerModule module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<MessageApi> apiProvider,
      Provider<MessageLocalDataSource> messagesDataSourceProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider) {
    return new SyncLayerModule_MessageChangeProcessorFactory(module, requireCurrentUserUseCaseProvider, apiProvider, messagesDataSourceProvider, defaultApiErrorHandlerProvider);
  }

  public static MessagesChangeProcessor messageChangeProcessor(SyncLayerModule instance,
      RequireCurrentUserUseCase requireCurrentUserUseCase, MessageApi api,
      MessageLocalDataSource messagesDataSource, DefaultApiErrorHandler defaultApiErrorHandler) {
    // checkNotNullFromProvides throws NullPointerException if the module method yields null, so a
    // broken binding fails at injection and not during a later message sync.
    return Preconditions.checkNotNullFromProvides(instance.messageChangeProcessor(requireCurrentUserUseCase, api, messagesDataSource, defaultApiErrorHandler));
  }
}
