/*
 * Supplies a GetInstitutionLinkUrlUseCase from a RequireCurrentUserUseCase and an
 * InstitutionLinkNetworkService through the InstitutionLinkDi module's
 * getInstitutionLinkUrlUseCase method. The get method resolves both providers and defers to the
 * static method, which makes the module call and the null check. The same two providers feed the
 * per-account variant, but here they go to a different module method.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.institutionlink.network.InstitutionLinkNetworkService;
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InstitutionLinkDi_GetInstitutionLinkUrlUseCaseFactory implements Factory<GetInstitutionLinkUrlUseCase> {
  private final InstitutionLinkDi module;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<InstitutionLinkNetworkService> institutionLinkNetworkServiceProvider;

  public InstitutionLinkDi_GetInstitutionLinkUrlUseCaseFactory(InstitutionLinkDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<InstitutionLinkNetworkService> institutionLinkNetworkServiceProvider) {
    this.module = module;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.institutionLinkNetworkServiceProvider = institutionLinkNetworkServiceProvider;
  }

  @Override
  public GetInstitutionLinkUrlUseCase get() {
    // The providers are resolved in argument order on every call, and no result is cached in this
    // class.
    return getInstitutionLinkUrlUseCase(module, requireCurrentUserUseCaseProvider.get(), institutionLinkNetworkServiceProvider.get());
  }

  public static InstitutionLinkDi_GetInstitutionLinkUrlUseCaseFactory create(
      InstitutionLinkDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<InstitutionLinkNetworkService> institutionLinkNetworkServiceProvider) {
    return new InstitutionLinkDi_GetInstitutionLinkUrlUseCaseFactory(module, requireCurrentUserUseCaseProvider, institutionLinkNetworkServiceProvider);
  }

  /**
   * Static form that takes already resolved dependencies, so it can be called without building an
   * instance of this class.
   */
  public static GetInstitutionLinkUrlUseCase getInstitutionLinkUrlUseCase(
      InstitutionLinkDi module, RequireCurrentUserUseCase requireCurrentUserUseCase,
      InstitutionLinkNetworkService institutionLinkNetworkService) {
    // checkNotNullFromProvides fails with NullPointerException on a null module result.
    return Preconditions.checkNotNullFromProvides(module.getInstitutionLinkUrlUseCase(requireCurrentUserUseCase, institutionLinkNetworkService));
  }
}
