/*
 * Produces an UpdateEulaAcceptance by gathering four collaborators and passing them to
 * LibraryModule.updateEulaAcceptance: the user-agreement API, the current-user use case, the EULA
 * manager and the task manager. The constructor and the static create method only store the module
 * and the providers, and no dependency is fetched until get() is invoked. At that point each
 * provider is queried once, in parameter order, and the module's result is checked for null before
 * it is returned.
 */
package com.welnemex.grip.module;

import com.welnemex.android.network.taskmanager.TaskManager;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.useragreement.network.UserAgreementApi;
import com.welnemex.android.useragreement.persistence.EulaManager;
import com.welnemex.android.useragreement.usecase.UpdateEulaAcceptance;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LibraryModule_UpdateEulaAcceptanceFactory implements Factory<UpdateEulaAcceptance> {
  private final LibraryModule module;

  private final Provider<UserAgreementApi> apiProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<EulaManager> eulaManagerProvider;

  private final Provider<TaskManager> taskManagerProvider;

  public LibraryModule_UpdateEulaAcceptanceFactory(LibraryModule module,
      Provider<UserAgreementApi> apiProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<EulaManager> eulaManagerProvider, Provider<TaskManager> taskManagerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.eulaManagerProvider = eulaManagerProvider;
    this.taskManagerProvider = taskManagerProvider;
  }

  @Override
  public UpdateEulaAcceptance get() {
    // Provider results are passed positionally in the module method's parameter order: API,
    // current-user use case, EULA manager, task manager. If any provider throws, the later
    // providers and the module method are not reached.
    return updateEulaAcceptance(module, apiProvider.get(), requireCurrentUserUseCaseProvider.get(), eulaManagerProvider.get(), taskManagerProvider.get());
  }

  public static LibraryModule_UpdateEulaAcceptanceFactory create(LibraryModule module,
      Provider<UserAgreementApi> apiProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<EulaManager> eulaManagerProvider, Provider<TaskManager> taskManagerProvider) {
    return new LibraryModule_UpdateEulaAcceptanceFactory(module, apiProvider, requireCurrentUserUseCaseProvider, eulaManagerProvider, taskManagerProvider);
  }

  public static UpdateEulaAcceptance updateEulaAcceptance(LibraryModule instance,
      UserAgreementApi api, RequireCurrentUserUseCase requireCurrentUserUseCase,
      EulaManager eulaManager, TaskManager taskManager) {
    // Throws rather than returning null when the module method yields no instance.
    return Preconditions.checkNotNullFromProvides(instance.updateEulaAcceptance(api, requireCurrentUserUseCase, eulaManager, taskManager));
  }
}
