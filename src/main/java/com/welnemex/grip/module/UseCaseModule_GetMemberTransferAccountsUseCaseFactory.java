/*
 * Produces GetMemberTransferAccountsUseCase for Dagger from the UseCaseModule plus providers of
 * the member-transfer API, the default API error handler, the current-user use case and a
 * DispatcherProvider. Each get() reads all four providers and passes the results, in that order,
 * through the static helper to the module method. The helper checks the module's return value for
 * null before handing it back.
 */
package com.welnemex.grip.module;

import com.welnemex.android.membertransfer.network.MemberTransferApi;
import com.welnemex.android.membertransfer.usecase.GetMemberTransferAccountsUseCase;
import com.welnemex.android.network.DefaultApiErrorHandler;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_GetMemberTransferAccountsUseCaseFactory implements Factory<GetMemberTransferAccountsUseCase> {
  private final UseCaseModule module;

  private final Provider<MemberTransferApi> apiProvider;

  private final Provider<DefaultApiErrorHandler> apiErrorHandlerProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  /**
   * Despite its name, this field is a javax Provider that yields a DispatcherProvider. get() calls
   * get() on it once per use case built to obtain the DispatcherProvider instance.
   */
  private final Provider<DispatcherProvider> dispatcherProvider;

  public UseCaseModule_GetMemberTransferAccountsUseCaseFactory(UseCaseModule module,
      Provider<MemberTransferApi> apiProvider,
      Provider<DefaultApiErrorHandler> apiErrorHandlerProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<DispatcherProvider> dispatcherProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.apiErrorHandlerProvider = apiErrorHandlerProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public GetMemberTransferAccountsUseCase get() {
    // Argument order here must match the static helper's parameters, where the API comes before
    // the error handler and the current-user use case before the dispatchers.
    return getMemberTransferAccountsUseCase(module, apiProvider.get(), apiErrorHandlerProvider.get(), requireCurrentUserUseCaseProvider.get(), dispatcherProvider.get());
  }

  public static UseCaseModule_GetMemberTransferAccountsUseCaseFactory create(UseCaseModule module,
      Provider<MemberTransferApi> apiProvider,
      Provider<DefaultApiErrorHandler> apiErrorHandlerProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<DispatcherProvider> dispatcherProvider) {
    return new UseCaseModule_GetMemberTransferAccountsUseCaseFactory(module, apiProvider, apiErrorHandlerProvider, requireCurrentUserUseCaseProvider, dispatcherProvider);
  }

  public static GetMemberTransferAccountsUseCase getMemberTransferAccountsUseCase(
      UseCaseModule instance, MemberTransferApi api, DefaultApiErrorHandler errorHandler,
      RequireCurrentUserUseCase rcuuc, DispatcherProvider dispatcherProvider) {
    // The error handler reaches the module under the parameter name errorHandler, although the
    // field is apiErrorHandlerProvider. Only the position of each argument matters.
    return Preconditions.checkNotNullFromProvides(instance.getMemberTransferAccountsUseCase(api, errorHandler, rcuuc, dispatcherProvider));
  }
}
