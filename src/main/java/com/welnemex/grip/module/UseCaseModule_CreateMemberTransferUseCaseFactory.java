/*
 * Supplies CreateMemberTransferUseCase instances to Dagger by passing a member-transfer API, a
 * default API error handler, the current-user use case and a dispatcher provider into
 * UseCaseModule.createMemberTransferUseCase. Building the factory only stores the module and four
 * providers, so no dependency is resolved until get() runs. Each get() pulls one value from every
 * provider and sends them through the static createMemberTransferUseCase, which calls the module
 * and checks its result.
 */
package com.welnemex.grip.module;

import com.welnemex.android.membertransfer.network.MemberTransferApi;
import com.welnemex.android.membertransfer.usecase.CreateMemberTransferUseCase;
import com.welnemex.android.network.DefaultApiErrorHandler;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_CreateMemberTransferUseCaseFactory implements Factory<CreateMemberTransferUseCase> {
  private final UseCaseModule module;

  private final Provider<MemberTransferApi> apiProvider;

  private final Provider<DefaultApiErrorHandler> apiErrorHandlerProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<DispatcherProvider> dispatcherProvider;

  public UseCaseModule_CreateMemberTransferUseCaseFactory(UseCaseModule module,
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
  public CreateMemberTransferUseCase get() {
    // Java evaluates these arguments left to right, so the providers are asked in the order API,
    // error handler, current-user use case, dispatcher; nothing is kept between calls, so every
    // get() repeats all four lookups and the module call.
    return createMemberTransferUseCase(module, apiProvider.get(), apiErrorHandlerProvider.get(), requireCurrentUserUseCaseProvider.get(), dispatcherProvider.get());
  }

  public static UseCaseModule_CreateMemberTransferUseCaseFactory create(UseCaseModule module,
      Provider<MemberTransferApi> apiProvider,
      Provider<DefaultApiErrorHandler> apiErrorHandlerProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<DispatcherProvider> dispatcherProvider) {
    // Only wraps the constructor; a null provider is not rejected here and shows up as a
    // NullPointerException on the first get().
    return new UseCaseModule_CreateMemberTransferUseCaseFactory(module, apiProvider, apiErrorHandlerProvider, requireCurrentUserUseCaseProvider, dispatcherProvider);
  }

  public static CreateMemberTransferUseCase createMemberTransferUseCase(UseCaseModule instance,
      MemberTransferApi api, DefaultApiErrorHandler apiErrorHandler,
      RequireCurrentUserUseCase requireCurrentUserUseCase,
      DispatcherProvider dispatcherProvider) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so neither
    // this method nor get() hands back a null use case.
    return Preconditions.checkNotNullFromProvides(instance.createMemberTransferUseCase(api, apiErrorHandler, requireCurrentUserUseCase, dispatcherProvider));
  }
}
