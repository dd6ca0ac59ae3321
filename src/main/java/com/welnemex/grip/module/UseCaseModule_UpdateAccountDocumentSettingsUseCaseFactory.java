/*
 * Supplies UpdateAccountDocumentSettingsUseCase instances by having UseCaseModule build one from a
 * DeveloperOptionsManager, a DocumentApi, a RequireCurrentUserUseCase, a
 * DocumentSettingsLocalDataSource and a DefaultApiErrorHandler. The constructor and create only
 * store the module and these five providers. get resolves them and delegates to the static
 * updateAccountDocumentSettingsUseCase, which calls the module and rejects a null result. No
 * instance is retained, so each get call reaches the module again.
 */
package com.welnemex.grip.module;

import com.welnemex.android.document.network.DocumentApi;
import com.welnemex.android.document.persistence.DocumentSettingsLocalDataSource;
import com.welnemex.android.document.usecase.UpdateAccountDocumentSettingsUseCase;
import com.welnemex.android.institution.persistence.DeveloperOptionsManager;
import com.welnemex.android.network.DefaultApiErrorHandler;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_UpdateAccountDocumentSettingsUseCaseFactory implements Factory<UpdateAccountDocumentSettingsUseCase> {
  private final UseCaseModule module;

  private final Provider<DeveloperOptionsManager> developerOptionsManagerProvider;

  private final Provider<DocumentApi> apiProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<DocumentSettingsLocalDataSource> documentSettingsLocalDataSourceProvider;

  private final Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider;

  /**
   * The DeveloperOptionsManager provider comes first and the error handler provider last. This
   * order is repeated in create, get and the static method, and nothing is null-checked here.
   */
  public UseCaseModule_UpdateAccountDocumentSettingsUseCaseFactory(UseCaseModule module,
      Provider<DeveloperOptionsManager> developerOptionsManagerProvider,
      Provider<DocumentApi> apiProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<DocumentSettingsLocalDataSource> documentSettingsLocalDataSourceProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider) {
    this.module = module;
    this.developerOptionsManagerProvider = developerOptionsManagerProvider;
    this.apiProvider = apiProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.documentSettingsLocalDataSourceProvider = documentSettingsLocalDataSourceProvider;
    this.defaultApiErrorHandlerProvider = defaultApiErrorHandlerProvider;
  }

  @Override
  public UpdateAccountDocumentSettingsUseCase get() {
    // Each provider is queried once per get call, left to right, starting with
    // developerOptionsManagerProvider.
    return updateAccountDocumentSettingsUseCase(module, developerOptionsManagerProvider.get(), apiProvider.get(), requireCurrentUserUseCaseProvider.get(), documentSettingsLocalDataSourceProvider.get(), defaultApiErrorHandlerProvider.get());
  }

  public static UseCaseModule_UpdateAccountDocumentSettingsUseCaseFactory create(
      UseCaseModule module,
      Provider<DeveloperOptionsManager> developerOptionsManagerProvider,
      Provider<DocumentApi> apiProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<DocumentSettingsLocalDataSource> documentSettingsLocalDataSourceProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider) {
    // create adds nothing over the constructor and passes the same six arguments through
    // unchanged.
    return new UseCaseModule_UpdateAccountDocumentSettingsUseCaseFactory(module, developerOptionsManagerProvider, apiProvider, requireCurrentUserUseCaseProvider, documentSettingsLocalDataSourceProvider, defaultApiErrorHandlerProvider);
  }

  public static UpdateAccountDocumentSettingsUseCase updateAccountDocumentSettingsUseCase(
      UseCaseModule instance, DeveloperOptionsManager developerOptionsManager, DocumentApi api,
      RequireCurrentUserUseCase requireCurrentUserUseCase,
      DocumentSettingsLocalDataSource documentSettingsLocalDataSource,
      DefaultApiErrorHandler errorHandler) {
    // checkNotNullFromProvides throws NullPointerException when the module method returns null, so
    // a null never reaches a holder of this factory.
    return Preconditions.checkNotNullFromProvides(instance.updateAccountDocumentSettingsUseCase(developerOptionsManager, api, requireCurrentUserUseCase, documentSettingsLocalDataSource, errorHandler));
  }
}
