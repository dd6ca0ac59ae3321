/*
 * Supplies an AcceptDocumentDisclosureUseCase by asking the module's
 * acceptDocumentDisclosureUseCase method to build one from six dependencies. The module and six
 * Providers are stored at construction and not resolved until get() is called. Each get() resolves
 * all six, forwards them in a fixed order to the static acceptDocumentDisclosureUseCase helper,
 * and returns the module's non-null result. Callers that already hold concrete dependencies can
 * call the static helper directly and skip the Providers entirely.
 */
package com.welnemex.grip.module;

import com.welnemex.android.document.network.DocumentApi;
import com.welnemex.android.document.persistence.DocumentDisclosureManager;
import com.welnemex.android.document.usecase.AcceptDocumentDisclosureUseCase;
import com.welnemex.android.institution.persistence.DeveloperOptionsManager;
import com.welnemex.android.network.DefaultApiErrorHandler;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_AcceptDocumentDisclosureUseCaseFactory implements Factory<AcceptDocumentDisclosureUseCase> {
  private final UseCaseModule module;

  private final Provider<DeveloperOptionsManager> developerOptionsManagerProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<DocumentDisclosureManager> documentDisclosureManagerProvider;

  private final Provider<DocumentApi> apiProvider;

  private final Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider;

  /**
   * This field holds a Provider whose get() yields a DispatcherProvider, not a dispatcher. That
   * instance is passed as the module method's last argument.
   */
  private final Provider<DispatcherProvider> dispatcherProvider;

  public UseCaseModule_AcceptDocumentDisclosureUseCaseFactory(UseCaseModule module,
      Provider<DeveloperOptionsManager> developerOptionsManagerProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<DocumentDisclosureManager> documentDisclosureManagerProvider,
      Provider<DocumentApi> apiProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider,
      Provider<DispatcherProvider> dispatcherProvider) {
    this.module = module;
    this.developerOptionsManagerProvider = developerOptionsManagerProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.documentDisclosureManagerProvider = documentDisclosureManagerProvider;
    this.apiProvider = apiProvider;
    this.defaultApiErrorHandlerProvider = defaultApiErrorHandlerProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public AcceptDocumentDisclosureUseCase get() {
    // All six Providers are resolved on every call, from developerOptionsManagerProvider through
    // dispatcherProvider, before the module method runs. A Provider that throws stops the later
    // ones from being resolved.
    return acceptDocumentDisclosureUseCase(module, developerOptionsManagerProvider.get(), requireCurrentUserUseCaseProvider.get(), documentDisclosureManagerProvider.get(), apiProvider.get(), defaultApiErrorHandlerProvider.get(), dispatcherProvider.get());
  }

  public static UseCaseModule_AcceptDocumentDisclosureUseCaseFactory create(UseCaseModule module,
      Provider<DeveloperOptionsManager> developerOptionsManagerProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<DocumentDisclosureManager> documentDisclosureManagerProvider,
      Provider<DocumentApi> apiProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider,
      Provider<DispatcherProvider> dispatcherProvider) {
    // This does the same as the public constructor and adds no checks, so a null module or
    // Provider surfaces only when get() runs.
    return new UseCaseModule_AcceptDocumentDisclosureUseCaseFactory(module, developerOptionsManagerProvider, requireCurrentUserUseCaseProvider, documentDisclosureManagerProvider, apiProvider, defaultApiErrorHandlerProvider, dispatcherProvider);
  }

  public static AcceptDocumentDisclosureUseCase acceptDocumentDisclosureUseCase(
      UseCaseModule instance, DeveloperOptionsManager developerOptionsManager,
      RequireCurrentUserUseCase requireCurrentUserUseCase,
      DocumentDisclosureManager documentDisclosureManager, DocumentApi api,
      DefaultApiErrorHandler defaultApiErrorHandler, DispatcherProvider dispatcherProvider) {
    // The argument order here must match the module method's parameter order. A null return from
    // the module is turned into a NullPointerException, so the use case reaching callers is always
    // non-null.
    return Preconditions.checkNotNullFromProvides(instance.acceptDocumentDisclosureUseCase(developerOptionsManager, requireCurrentUserUseCase, documentDisclosureManager, api, defaultApiErrorHandler, dispatcherProvider));
  }
}
