/*
 * Creates an ObserveDashboardHeaderViewStateUseCase by feeding the DashboardDi module five inputs:
 * the user dashboard configuration use case, the accounts view-state use case, the current-user
 * use case, the primary institution use case and a SyncStatusModel. Construction stores only the
 * module and the providers. get() resolves them in that order and passes them to the static
 * observeDashboardHeaderViewStateUseCase method, which makes the module call and throws rather
 * than return null. The view-model factory and the card-management factory also request
 * ObservePrimaryInstitutionUseCase, each through its own provider field.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.dashboard.usecase.ObserveAccountsViewStateUseCase;
import com.welnemex.android.dashboard.usecase.ObserveDashboardHeaderViewStateUseCase;
import com.welnemex.android.dashboard.usecase.ObserveUserDashboardConfigurationUseCase;
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase;
import com.welnemex.android.sync.persistence.SyncStatusModel;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Instances come from create or the constructor; once built, the object holds no mutable state.
 */
public final class DashboardDi_ObserveDashboardHeaderViewStateUseCaseFactory implements Factory<ObserveDashboardHeaderViewStateUseCase> {
  private final DashboardDi module;

  private final Provider<ObserveUserDashboardConfigurationUseCase> observeUserDashboardConfigurationUseCaseProvider;

  private final Provider<ObserveAccountsViewStateUseCase> observeAccountsViewStateUseCaseProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider;

  /**
   * SyncStatusModel is requested through a provider like the use cases, so it too is obtained only
   * when get() runs.
   */
  private final Provider<SyncStatusModel> syncStatusModelProvider;

  public DashboardDi_ObserveDashboardHeaderViewStateUseCaseFactory(DashboardDi module,
      Provider<ObserveUserDashboardConfigurationUseCase> observeUserDashboardConfigurationUseCaseProvider,
      Provider<ObserveAccountsViewStateUseCase> observeAccountsViewStateUseCaseProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider,
      Provider<SyncStatusModel> syncStatusModelProvider) {
    // No argument is checked here; a null provider fails with NullPointerException at its first
    // get().
    this.module = module;
    this.observeUserDashboardConfigurationUseCaseProvider = observeUserDashboardConfigurationUseCaseProvider;
    this.observeAccountsViewStateUseCaseProvider = observeAccountsViewStateUseCaseProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.observePrimaryInstitutionUseCaseProvider = observePrimaryInstitutionUseCaseProvider;
    this.syncStatusModelProvider = syncStatusModelProvider;
  }

  @Override
  public ObserveDashboardHeaderViewStateUseCase get() {
    // Arguments are evaluated left to right, so the configuration provider is asked first and the
    // sync status provider last.
    return observeDashboardHeaderViewStateUseCase(module, observeUserDashboardConfigurationUseCaseProvider.get(), observeAccountsViewStateUseCaseProvider.get(), requireCurrentUserUseCaseProvider.get(), observePrimaryInstitutionUseCaseProvider.get(), syncStatusModelProvider.get());
  }

  public static DashboardDi_ObserveDashboardHeaderViewStateUseCaseFactory create(DashboardDi module,
      Provider<ObserveUserDashboardConfigurationUseCase> observeUserDashboardConfigurationUseCaseProvider,
      Provider<ObserveAccountsViewStateUseCase> observeAccountsViewStateUseCaseProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider,
      Provider<SyncStatusModel> syncStatusModelProvider) {
    return new DashboardDi_ObserveDashboardHeaderViewStateUseCaseFactory(module, observeUserDashboardConfigurationUseCaseProvider, observeAccountsViewStateUseCaseProvider, requireCurrentUserUseCaseProvider, observePrimaryInstitutionUseCaseProvider, syncStatusModelProvider);
  }

  public static ObserveDashboardHeaderViewStateUseCase observeDashboardHeaderViewStateUseCase(
      DashboardDi instance,
      ObserveUserDashboardConfigurationUseCase observeUserDashboardConfigurationUseCase,
      ObserveAccountsViewStateUseCase observeAccountsViewStateUseCase,
      RequireCurrentUserUseCase requireCurrentUserUseCase,
      ObservePrimaryInstitutionUseCase observePrimaryInstitutionUseCase,
      SyncStatusModel syncStatusModel) {
    // checkNotNullFromProvides turns a null module result into an immediate exception instead of a
    // later failure in the caller.
    return Preconditions.checkNotNullFromProvides(instance.observeDashboardHeaderViewStateUseCase(observeUserDashboardConfigurationUseCase, observeAccountsViewStateUseCase, requireCurrentUserUseCase, observePrimaryInstitutionUseCase, syncStatusModel));
  }
}
