/*
 * Builds the AlertsConfigurationViewModel.Factory that the dependency graph injects. It takes one
 * value from each of nine providers and passes them, with the stored module, to the module's
 * alertsConfigurationViewModelFactory method. The constructor and create only store references, so
 * nothing is resolved until get() runs. Each get() resolves all nine providers again and calls the
 * module method again, so whether instances are shared depends on how each provider is scoped. The
 * static alertsConfigurationViewModelFactory method holds the call itself, so code that already
 * has the dependencies can build the factory without any providers.
 */
package com.welnemex.grip.alert;

import com.welnemex.android.account.usecase.ObserveAccountUseCase;
import com.welnemex.android.alert.usecase.CreateAccountAlertUseCase;
import com.welnemex.android.alert.usecase.DeleteAccountAlertUseCase;
import com.welnemex.android.alert.usecase.GetAllAlertsForAccountUseCase;
import com.welnemex.android.alert.usecase.UpdateAccountAlertUseCase;
import com.welnemex.android.user.usecase.GetCurrentUserUseCase;
import com.welnemex.android.utils.DispatcherProvider;
import com.welnemex.android.utils.SchedulerProvider;
import com.welnemex.grip.GripApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AlertsConfigurationModule_AlertsConfigurationViewModelFactoryFactory implements Factory<AlertsConfigurationViewModel.Factory> {
  /**
   * Module whose alertsConfigurationViewModelFactory method is invoked on every get(); the factory
   * never builds the result itself.
   */
  private final AlertsConfigurationModule module;

  /**
   * Each Provider field is read only inside get(), which defers building the use cases,
   * schedulers, dispatchers and application until a factory is actually requested.
   */
  private final Provider<ObserveAccountUseCase> observeAccountUseCaseProvider;

  private final Provider<GetCurrentUserUseCase> getCurrentUserUseCaseProvider;

  private final Provider<GetAllAlertsForAccountUseCase> getAllAlertsForAccountUseCaseProvider;

  private final Provider<CreateAccountAlertUseCase> createAccountAlertUseCaseProvider;

  private final Provider<UpdateAccountAlertUseCase> updateAccountAlertUseCaseProvider;

  private final Provider<DeleteAccountAlertUseCase> deleteAccountAlertUseCaseProvider;

  private final Provider<SchedulerProvider> schedulersProvider;

  private final Provider<DispatcherProvider> dispatchersProvider;

  private final Provider<GripApplication> applicationProvider;

  /**
   * Stores references without checking them, so a null module or provider is reported as a
   * NullPointerException on the first get() rather than here.
   */
  public AlertsConfigurationModule_AlertsConfigurationViewModelFactoryFactory(
      AlertsConfigurationModule module,
      Provider<ObserveAccountUseCase> observeAccountUseCaseProvider,
      Provider<GetCurrentUserUseCase> getCurrentUserUseCaseProvider,
      Provider<GetAllAlertsForAccountUseCase> getAllAlertsForAccountUseCaseProvider,
      Provider<CreateAccountAlertUseCase> createAccountAlertUseCaseProvider,
      Provider<UpdateAccountAlertUseCase> updateAccountAlertUseCaseProvider,
      Provider<DeleteAccountAlertUseCase> deleteAccountAlertUseCaseProvider,
      Provider<SchedulerProvider> schedulersProvider,
      Provider<DispatcherProvider> dispatchersProvider,
      Provider<GripApplication> applicationProvider) {
    this.module = module;
    this.observeAccountUseCaseProvider = observeAccountUseCaseProvider;
    this.getCurrentUserUseCaseProvider = getCurrentUserUseCaseProvider;
    this.getAllAlertsForAccountUseCaseProvider = getAllAlertsForAccountUseCaseProvider;
    this.createAccountAlertUseCaseProvider = createAccountAlertUseCaseProvider;
    this.updateAccountAlertUseCaseProvider = updateAccountAlertUseCaseProvider;
    this.deleteAccountAlertUseCaseProvider = deleteAccountAlertUseCaseProvider;
    this.schedulersProvider = schedulersProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AlertsConfigurationViewModel.Factory get() {
    // Java evaluates these arguments left to right, so the providers are called in parameter
    // order; if one throws, the later ones are not called and no factory is returned.
    return alertsConfigurationViewModelFactory(module, observeAccountUseCaseProvider.get(), getCurrentUserUseCaseProvider.get(), getAllAlertsForAccountUseCaseProvider.get(), createAccountAlertUseCaseProvider.get(), updateAccountAlertUseCaseProvider.get(), deleteAccountAlertUseCaseProvider.get(), schedulersProvider.get(), dispatchersProvider.get(), applicationProvider.get());
  }

  /**
   * Does the same as the constructor and returns a new, uncached instance on every call.
   */
  public static AlertsConfigurationModule_AlertsConfigurationViewModelFactoryFactory create(
      AlertsConfigurationModule module,
      Provider<ObserveAccountUseCase> observeAccountUseCaseProvider,
      Provider<GetCurrentUserUseCase> getCurrentUserUseCaseProvider,
      Provider<GetAllAlertsForAccountUseCase> getAllAlertsForAccountUseCaseProvider,
      Provider<CreateAccountAlertUseCase> createAccountAlertUseCaseProvider,
      Provider<UpdateAccountAlertUseCase> updateAccountAlertUseCaseProvider,
      Provider<DeleteAccountAlertUseCase> deleteAccountAlertUseCaseProvider,
      Provider<SchedulerProvider> schedulersProvider,
      Provider<DispatcherProvider> dispatchersProvider,
      Provider<GripApplication> applicationProvider) {
    return new AlertsConfigurationModule_AlertsConfigurationViewModelFactoryFactory(module, observeAccountUseCaseProvider, getCurrentUserUseCaseProvider, getAllAlertsForAccountUseCaseProvider, createAccountAlertUseCaseProvider, updateAccountAlertUseCaseProvider, deleteAccountAlertUseCaseProvider, schedulersProvider, dispatchersProvider, applicationProvider);
  }

  /**
   * The parameter order here must match the module method's order; since every dependency has a
   * distinct type, a positional mismatch fails to compile instead of silently swapping values.
   */
  public static AlertsConfigurationViewModel.Factory alertsConfigurationViewModelFactory(
      AlertsConfigurationModule instance, ObserveAccountUseCase observeAccountUseCase,
      GetCurrentUserUseCase getCurrentUserUseCase,
      GetAllAlertsForAccountUseCase getAllAlertsForAccountUseCase,
      CreateAccountAlertUseCase createAccountAlertUseCase,
      UpdateAccountAlertUseCase updateAccountAlertUseCase,
      DeleteAccountAlertUseCase deleteAccountAlertUseCase, SchedulerProvider schedulers,
      DispatcherProvider dispatchers, GripApplication application) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // get() never hands null to its callers; otherwise the value passes through unchanged.
    return Preconditions.checkNotNullFromProvides(instance.alertsConfigurationViewModelFactory(observeAccountUseCase, getCurrentUserUseCase, getAllAlertsForAccountUseCase, createAccountAlertUseCase, updateAccountAlertUseCase, deleteAccountAlertUseCase, schedulers, dispatchers, application));
  }
}
