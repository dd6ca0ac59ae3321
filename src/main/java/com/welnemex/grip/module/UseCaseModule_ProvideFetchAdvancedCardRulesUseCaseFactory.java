/*
 * Supplies a FetchAdvancedCardRulesUseCase to Dagger by passing four collaborators to
 * UseCaseModule.provideFetchAdvancedCardRulesUseCase: the current-user use case, the payment card
 * network service, the payment card local data source and the advanced card rules repository.
 * Construction only stores the module and the providers. Each get() resolves all four providers
 * and calls the static method, which throws if the module returns null. The factory caches
 * nothing, so any reuse of a single use case or repository depends on the providers it was given.
 */
package com.welnemex.grip.module;

import com.welnemex.android.paymentcard.network.PaymentCardNetworkService;
import com.welnemex.android.paymentcard.persistence.AdvancedCardRulesRepository;
import com.welnemex.android.paymentcard.persistence.PaymentCardLocalDataSource;
import com.welnemex.android.paymentcard.usecase.FetchAdvancedCardRulesUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_ProvideFetchAdvancedCardRulesUseCaseFactory implements Factory<FetchAdvancedCardRulesUseCase> {
  private final UseCaseModule module;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<PaymentCardNetworkService> paymentCardNetworkServiceProvider;

  private final Provider<PaymentCardLocalDataSource> paymentCardLocalDataSourceProvider;

  /**
   * Filled from the AdvancedCardRulesRepository binding and passed last, after the local data
   * source, as the module method's repository argument.
   */
  private final Provider<AdvancedCardRulesRepository> repositoryProvider;

  /**
   * Keeps references only; the network service and data sources are not created here.
   */
  public UseCaseModule_ProvideFetchAdvancedCardRulesUseCaseFactory(UseCaseModule module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<PaymentCardNetworkService> paymentCardNetworkServiceProvider,
      Provider<PaymentCardLocalDataSource> paymentCardLocalDataSourceProvider,
      Provider<AdvancedCardRulesRepository> repositoryProvider) {
    this.module = module;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.paymentCardNetworkServiceProvider = paymentCardNetworkServiceProvider;
    this.paymentCardLocalDataSourceProvider = paymentCardLocalDataSourceProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public FetchAdvancedCardRulesUseCase get() {
    // Providers are resolved left to right, so the current user is requested before the network
    // service, local source and repository; a failure in an earlier provider leaves the later ones
    // unrequested.
    return provideFetchAdvancedCardRulesUseCase(module, requireCurrentUserUseCaseProvider.get(), paymentCardNetworkServiceProvider.get(), paymentCardLocalDataSourceProvider.get(), repositoryProvider.get());
  }

  public static UseCaseModule_ProvideFetchAdvancedCardRulesUseCaseFactory create(
      UseCaseModule module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<PaymentCardNetworkService> paymentCardNetworkServiceProvider,
      Provider<PaymentCardLocalDataSource> paymentCardLocalDataSourceProvider,
      Provider<AdvancedCardRulesRepository> repositoryProvider) {
    return new UseCaseModule_ProvideFetchAdvancedCardRulesUseCaseFactory(module, requireCurrentUserUseCaseProvider, paymentCardNetworkServiceProvider, paymentCardLocalDataSourceProvider, repositoryProvider);
  }

  /**
   * The parameter names differ from the provider field names (networkService for
   * paymentCardNetworkServiceProvider, localDataSource for paymentCardLocalDataSourceProvider),
   * but values are matched only by position.
   */
  public static FetchAdvancedCardRulesUseCase provideFetchAdvancedCardRulesUseCase(
      UseCaseModule module, RequireCurrentUserUseCase requireCurrentUserUseCase,
      PaymentCardNetworkService networkService,
      PaymentCardLocalDataSource localDataSource, AdvancedCardRulesRepository repository) {
    // checkNotNullFromProvides throws a NullPointerException when the module method yields null.
    return Preconditions.checkNotNullFromProvides(module.provideFetchAdvancedCardRulesUseCase(requireCurrentUserUseCase, networkService, localDataSource, repository));
  }
}
