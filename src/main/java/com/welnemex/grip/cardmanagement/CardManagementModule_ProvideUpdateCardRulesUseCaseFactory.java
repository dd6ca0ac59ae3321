/*
 * Provides an UpdateCardRulesUseCase to the dependency graph. get() combines four dependencies: a
 * current user requirement, a payment card network service, a local card data source and an
 * advanced card rules repository. It passes them with the stored module to
 * provideUpdateCardRulesUseCase and rejects a null result. The constructor and create defer all
 * resolution to get(), which resolves every provider again on each call.
 */
package com.welnemex.grip.cardmanagement;

import com.welnemex.android.paymentcard.network.PaymentCardNetworkService;
import com.welnemex.android.paymentcard.persistence.AdvancedCardRulesRepository;
import com.welnemex.android.paymentcard.persistence.PaymentCardLocalDataSource;
import com.welnemex.android.paymentcard.usecase.UpdateCardRulesUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CardManagementModule_ProvideUpdateCardRulesUseCaseFactory implements Factory<UpdateCardRulesUseCase> {
  /**
   * Module on which provideUpdateCardRulesUseCase is called; the use case itself is built there,
   * not here.
   */
  private final CardManagementModule module;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  /**
   * The network service, local data source and repository providers are kept unresolved until
   * get(), so none of them is built while this factory is merely constructed.
   */
  private final Provider<PaymentCardNetworkService> paymentCardNetworkServiceProvider;

  private final Provider<PaymentCardLocalDataSource> paymentCardLocalDataSourceProvider;

  private final Provider<AdvancedCardRulesRepository> advancedCardRulesRepositoryProvider;

  /**
   * Stores references only; null providers go unnoticed until get() calls them.
   */
  public CardManagementModule_ProvideUpdateCardRulesUseCaseFactory(CardManagementModule module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<PaymentCardNetworkService> paymentCardNetworkServiceProvider,
      Provider<PaymentCardLocalDataSource> paymentCardLocalDataSourceProvider,
      Provider<AdvancedCardRulesRepository> advancedCardRulesRepositoryProvider) {
    this.module = module;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.paymentCardNetworkServiceProvider = paymentCardNetworkServiceProvider;
    this.paymentCardLocalDataSourceProvider = paymentCardLocalDataSourceProvider;
    this.advancedCardRulesRepositoryProvider = advancedCardRulesRepositoryProvider;
  }

  @Override
  public UpdateCardRulesUseCase get() {
    // The four providers are called in this order; if one throws, the later ones are not called
    // and no use case is returned.
    return provideUpdateCardRulesUseCase(module, requireCurrentUserUseCaseProvider.get(), paymentCardNetworkServiceProvider.get(), paymentCardLocalDataSourceProvider.get(), advancedCardRulesRepositoryProvider.get());
  }

  /**
   * Same as the constructor; creates a new factory each time it is called.
   */
  public static CardManagementModule_ProvideUpdateCardRulesUseCaseFactory create(
      CardManagementModule module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<PaymentCardNetworkService> paymentCardNetworkServiceProvider,
      Provider<PaymentCardLocalDataSource> paymentCardLocalDataSourceProvider,
      Provider<AdvancedCardRulesRepository> advancedCardRulesRepositoryProvider) {
    return new CardManagementModule_ProvideUpdateCardRulesUseCaseFactory(module, requireCurrentUserUseCaseProvider, paymentCardNetworkServiceProvider, paymentCardLocalDataSourceProvider, advancedCardRulesRepositoryProvider);
  }

  /**
   * Static form of the call, usable with dependencies already in hand; parameter order matches the
   * module method, and the distinct types keep a swapped argument from compiling.
   */
  public static UpdateCardRulesUseCase provideUpdateCardRulesUseCase(CardManagementModule instance,
      RequireCurrentUserUseCase requireCurrentUserUseCase,
      PaymentCardNetworkService paymentCardNetworkService,
      PaymentCardLocalDataSource paymentCardLocalDataSource,
      AdvancedCardRulesRepository advancedCardRulesRepository) {
    // Converts a null from the module method into a NullPointerException, so get() either returns
    // a non-null use case or throws.
    return Preconditions.checkNotNullFromProvides(instance.provideUpdateCardRulesUseCase(requireCurrentUserUseCase, paymentCardNetworkService, paymentCardLocalDataSource, advancedCardRulesRepository));
  }
}
