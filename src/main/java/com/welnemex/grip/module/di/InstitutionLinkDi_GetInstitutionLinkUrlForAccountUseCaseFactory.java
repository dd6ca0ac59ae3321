/*
 * Supplies a GetInstitutionLinkUrlForAccountUseCase by passing a RequireCurrentUserUseCase and an
 * InstitutionLinkNetworkService to the InstitutionLinkDi module's
 * getInstitutionLinkUrlForAccountUseCase method. It follows the same pattern as the cards factory:
 * get resolves both providers, then the static method calls the module and rejects null. Each get
 * call repeats the whole path.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.institutionlink.network.InstitutionLinkNetworkService;
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlForAccountUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InstitutionLinkDi_GetInstitutionLinkUrlForAccountUseCaseFactory implements Factory<GetInstitutionLinkUrlForAccountUseCase> {
  private final InstitutionLinkDi module;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<InstitutionLinkNetworkService> institutionLinkNetworkServiceProvider;

  /**
   * Stores the module and both providers unchanged; none of them is resolved until get runs.
   */
  public InstitutionLinkDi_GetInstitutionLinkUrlForAccountUseCaseFactory(
      InstitutionLinkDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<InstitutionLinkNetworkService> institutionLinkNetworkServiceProvider) {
    this.module = module;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.institutionLinkNetworkServiceProvider = institutionLinkNetworkServiceProvider;
  }

  @Override
  public GetInstitutionLinkUrlForAccountUseCase get() {
    // Both dependencies are obtained fresh from their providers on this call, the current-user use
    // case first.
    return getInstitutionLinkUrlForAccountUseCase(module, requireCurrentUserUseCaseProvider.get(), institutionLinkNetworkServiceProvider.get());
  }

  public static InstitutionLinkDi_GetInstitutionLinkUrlForAccountUseCaseFactory create(
      InstitutionLinkDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<InstitutionLinkNetworkService> institutionLinkNetworkServiceProvider) {
    return new InstitutionLinkDi_GetInstitutionLinkUrlForAccountUseCaseFactory(module, requireCurrentUserUseCaseProvider, institutionLinkNetworkServiceProvider);
  }

  public static GetInstitutionLinkUrlForAccountUseCase getInstitutionLinkUrlForAccountUseCase(
      InstitutionLinkDi module, RequireCurrentUserUseCase requireCurrentUserUseCase,
      InstitutionLinkNetworkService institutionLinkNetworkService) {
    // NullPointerException is thrown here if the module method returns null, instead of handing
    // null to the caller.
    return Preconditions.checkNotNullFromProvides(module.getInstitutionLinkUrlForAccountUseCase(requireCurrentUserUseCase, institutionLinkNetworkService));
  }
}
