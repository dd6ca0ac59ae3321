/*
 * Supplies AddAccountLandingPageViewModel.Factory objects to the dependency graph by delegating to
 * AccountDi.addAccountLandingPadeViewModelFactory. The graph builds this class through create,
 * passing the module and three providers. get then resolves the dispatcher, link-URL and
 * primary-institution use cases and hands them to the static method, which rejects a null result.
 * Nothing is cached here, so every get call asks the module again.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.institution.presentation.AddAccountLandingPageViewModel;
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase;
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountDi_AddAccountLandingPadeViewModelFactoryFactory implements Factory<AddAccountLandingPageViewModel.Factory> {
  /**
   * Module instance used by every get call, since the provides method runs on this one object.
   */
  private final AccountDi module;

  private final Provider<DispatcherProvider> dispatchersProvider;

  private final Provider<GetInstitutionLinkUrlUseCase> getInstitutionLinkUrlUseCaseProvider;

  private final Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider;

  public AccountDi_AddAccountLandingPadeViewModelFactoryFactory(AccountDi module,
      Provider<DispatcherProvider> dispatchersProvider,
      Provider<GetInstitutionLinkUrlUseCase> getInstitutionLinkUrlUseCaseProvider,
      Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider) {
    this.module = module;
    this.dispatchersProvider = dispatchersProvider;
    this.getInstitutionLinkUrlUseCaseProvider = getInstitutionLinkUrlUseCaseProvider;
    this.observePrimaryInstitutionUseCaseProvider = observePrimaryInstitutionUseCaseProvider;
  }

  @Override
  public AddAccountLandingPageViewModel.Factory get() {
    // The three providers are resolved left to right before the module method runs, so if any of
    // them throws, the module is never called and no factory is returned.
    return addAccountLandingPadeViewModelFactory(module, dispatchersProvider.get(), getInstitutionLinkUrlUseCaseProvider.get(), observePrimaryInstitutionUseCaseProvider.get());
  }

  public static AccountDi_AddAccountLandingPadeViewModelFactoryFactory create(AccountDi module,
      Provider<DispatcherProvider> dispatchersProvider,
      Provider<GetInstitutionLinkUrlUseCase> getInstitutionLinkUrlUseCaseProvider,
      Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider) {
    return new AccountDi_AddAccountLandingPadeViewModelFactoryFactory(module, dispatchersProvider, getInstitutionLinkUrlUseCaseProvider, observePrimaryInstitutionUseCaseProvider);
  }

  public static AddAccountLandingPageViewModel.Factory addAccountLandingPadeViewModelFactory(
      AccountDi instance, DispatcherProvider dispatchers,
      GetInstitutionLinkUrlUseCase getInstitutionLinkUrlUseCase,
      ObservePrimaryInstitutionUseCase observePrimaryInstitutionUseCase) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so a null
    // factory never reaches code that injects it.
    return Preconditions.checkNotNullFromProvides(instance.addAccountLandingPadeViewModelFactory(dispatchers, getInstitutionLinkUrlUseCase, observePrimaryInstitutionUseCase));
  }
}
