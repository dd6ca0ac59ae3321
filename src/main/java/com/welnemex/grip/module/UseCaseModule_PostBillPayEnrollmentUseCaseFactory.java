/*
 * Supplies a PostBillPayEnrollmentUseCase to Dagger by passing a current-user use case, a bill-pay
 * enrollment network service and a dispatcher provider to
 * UseCaseModule.postBillPayEnrollmentUseCase. The providers are stored at construction and read
 * only when get() runs, once for each call.
 */
package com.welnemex.grip.module;

import com.welnemex.android.payment.network.BillPayEnrollmentNetworkService;
import com.welnemex.android.payment.usecase.PostBillPayEnrollmentUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_PostBillPayEnrollmentUseCaseFactory implements Factory<PostBillPayEnrollmentUseCase> {
  private final UseCaseModule module;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<BillPayEnrollmentNetworkService> networkServiceProvider;

  private final Provider<DispatcherProvider> dispatchersProvider;

  /**
   * Holds the providers without calling them, so creating the factory starts no network service
   * and no user lookup.
   */
  public UseCaseModule_PostBillPayEnrollmentUseCaseFactory(UseCaseModule module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<BillPayEnrollmentNetworkService> networkServiceProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    this.module = module;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.networkServiceProvider = networkServiceProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public PostBillPayEnrollmentUseCase get() {
    // All three providers are asked again on every call, in argument order, so each get() may
    // build its use case from new dependency values.
    return postBillPayEnrollmentUseCase(module, requireCurrentUserUseCaseProvider.get(), networkServiceProvider.get(), dispatchersProvider.get());
  }

  public static UseCaseModule_PostBillPayEnrollmentUseCaseFactory create(UseCaseModule module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<BillPayEnrollmentNetworkService> networkServiceProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    return new UseCaseModule_PostBillPayEnrollmentUseCaseFactory(module, requireCurrentUserUseCaseProvider, networkServiceProvider, dispatchersProvider);
  }

  /**
   * The arguments are matched to the module method by position, so the order here must match that
   * method's parameter order.
   */
  public static PostBillPayEnrollmentUseCase postBillPayEnrollmentUseCase(UseCaseModule module,
      RequireCurrentUserUseCase requireCurrentUserUseCase,
      BillPayEnrollmentNetworkService networkService, DispatcherProvider dispatchers) {
    // A null from the module method is turned into a NullPointerException here, not passed on to
    // the caller.
    return Preconditions.checkNotNullFromProvides(module.postBillPayEnrollmentUseCase(requireCurrentUserUseCase, networkService, dispatchers));
  }
}
