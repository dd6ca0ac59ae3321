/*
 * Supplies a GetInstitutionLinkCardsUseCase by combining a RequireCurrentUserUseCase and an
 * InstitutionLinkNetworkService in the InstitutionLinkDi module's getInstitutionLinkCardsUseCase
 * method. The get method pulls one instance from each provider and passes them to the static
 * method, which calls the module and checks the result for null. No result is stored, so each get
 * call builds or fetches through the module again.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.institutionlink.network.InstitutionLinkNetworkService;
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkCardsUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InstitutionLinkDi_GetInstitutionLinkCardsUseCaseFactory implements Factory<GetInstitutionLinkCardsUseCase> {
  private final InstitutionLinkDi module;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  /**
   * Each get call asks this provider for a network service, so whether the service is shared
   * depends on the provider's scoping, not on this class.
   */
  private final Provider<InstitutionLinkNetworkService> institutionLinkNetworkServiceProvider;

  public InstitutionLinkDi_GetInstitutionLinkCardsUseCaseFactory(InstitutionLinkDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<InstitutionLinkNetworkService> institutionLinkNetworkServiceProvider) {
    this.module = module;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.institutionLinkNetworkServiceProvider = institutionLinkNetworkServiceProvider;
  }

  @Override
  public GetInstitutionLinkCardsUseCase get() {
    // The current-user use case is resolved before the network service, because Java evaluates
    // arguments from left to right.
    return getInstitutionLinkCardsUseCase(module, requireCurrentUserUseCaseProvider.get(), institutionLinkNetworkServiceProvider.get());
  }

  public static InstitutionLinkDi_GetInstitutionLinkCardsUseCaseFactory create(
      InstitutionLinkDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<InstitutionLinkNetworkService> institutionLinkNetworkServiceProvider) {
    return new InstitutionLinkDi_GetInstitutionLinkCardsUseCaseFactory(module, requireCurrentUserUseCaseProvider, institutionLinkNetworkServiceProvider);
  }

  public static GetInstitutionLinkCardsUseCase getInstitutionLinkCardsUseCase(
      InstitutionLinkDi module, RequireCurrentUserUseCase requireCurrentUserUseCase,
      InstitutionLinkNetworkService institutionLinkNetworkService) {
    // Turns a null module result into NullPointerException, so a caller always gets a usable use
    // case or an exception.
    return Preconditions.checkNotNullFromProvides(module.getInstitutionLinkCardsUseCase(requireCurrentUserUseCase, institutionLinkNetworkService));
  }
}
