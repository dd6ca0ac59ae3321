/*
 * Creates InstitutionDeleteUseCase for Dagger by combining the UseCaseModule with four providers:
 * the removal use case, the current-user use case, the institution API and the default API error
 * handler. On each get() the providers are read in that order. The resulting instances go to the
 * module's builder through the static helper, which also rejects a null result. create() only
 * forwards its arguments to the public constructor, so both paths yield an identical factory.
 */
package com.welnemex.grip.module;

import com.welnemex.android.institution.network.InstitutionApi;
import com.welnemex.android.institution.persistence.RemoveInstitutionAndAssociatedInformationUseCase;
import com.welnemex.android.institution.usecase.InstitutionDeleteUseCase;
import com.welnemex.android.network.DefaultApiErrorHandler;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_GetInstitutionDeleteUseCaseFactory implements Factory<InstitutionDeleteUseCase> {
  private final UseCaseModule module;

  /**
   * Supplies the removal use case from the persistence package; this factory only forwards it to
   * the module and never calls it.
   */
  private final Provider<RemoveInstitutionAndAssociatedInformationUseCase> removeInstitutionAndAssociatedInformationUseCaseProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<InstitutionApi> apiProvider;

  private final Provider<DefaultApiErrorHandler> errorHandlerProvider;

  public UseCaseModule_GetInstitutionDeleteUseCaseFactory(UseCaseModule module,
      Provider<RemoveInstitutionAndAssociatedInformationUseCase> removeInstitutionAndAssociatedInformationUseCaseProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<InstitutionApi> apiProvider, Provider<DefaultApiErrorHandler> errorHandlerProvider) {
    this.module = module;
    this.removeInstitutionAndAssociatedInformationUseCaseProvider = removeInstitutionAndAssociatedInformationUseCaseProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.apiProvider = apiProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  @Override
  public InstitutionDeleteUseCase get() {
    // All four provider lookups finish before the module is called. If any lookup throws, the
    // module method never runs and no use case is built.
    return getInstitutionDeleteUseCase(module, removeInstitutionAndAssociatedInformationUseCaseProvider.get(), requireCurrentUserUseCaseProvider.get(), apiProvider.get(), errorHandlerProvider.get());
  }

  public static UseCaseModule_GetInstitutionDeleteUseCaseFactory create(UseCaseModule module,
      Provider<RemoveInstitutionAndAssociatedInformationUseCase> removeInstitutionAndAssociatedInformationUseCaseProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<InstitutionApi> apiProvider, Provider<DefaultApiErrorHandler> errorHandlerProvider) {
    return new UseCaseModule_GetInstitutionDeleteUseCaseFactory(module, removeInstitutionAndAssociatedInformationUseCaseProvider, requireCurrentUserUseCaseProvider, apiProvider, errorHandlerProvider);
  }

  public static InstitutionDeleteUseCase getInstitutionDeleteUseCase(UseCaseModule instance,
      RemoveInstitutionAndAssociatedInformationUseCase removeInstitutionAndAssociatedInformationUseCase,
      RequireCurrentUserUseCase rcuuc, InstitutionApi api,
      DefaultApiErrorHandler defaultApiErrorHandler) {
    // The arguments must stay in the module method's parameter order. The four types differ, so a
    // swap would not compile. If the module method gains a dependency, the fields, constructor,
    // create() and get() must all gain a matching provider.
    return Preconditions.checkNotNullFromProvides(instance.getInstitutionDeleteUseCase(removeInstitutionAndAssociatedInformationUseCase, rcuuc, api, defaultApiErrorHandler));
  }
}
