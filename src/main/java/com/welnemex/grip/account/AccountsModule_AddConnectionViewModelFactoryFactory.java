/*
 * Supplies an AddConnectionViewModel.Factory to Dagger by resolving five dependencies (institution
 * lookup, institution link URL lookup, Rx schedulers, coroutine dispatchers and the application)
 * and passing them to an AccountsModule method that builds the factory. create stores the
 * providers once; each get call then resolves all of them and delegates to the static helper,
 * which rejects a null result.
 */
package com.welnemex.grip.account;

import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase;
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlUseCase;
import com.welnemex.android.utils.DispatcherProvider;
import com.welnemex.android.utils.SchedulerProvider;
import com.welnemex.grip.GripApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountsModule_AddConnectionViewModelFactoryFactory implements Factory<AddConnectionViewModel.Factory> {
  private final AccountsModule module;

  private final Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider;

  private final Provider<GetInstitutionLinkUrlUseCase> getInstitutionLinkUrlUseCaseProvider;

  /**
   * Both a scheduler provider and a dispatcher provider are passed through, so the built factory
   * receives both kinds of threading source.
   */
  private final Provider<SchedulerProvider> schedulersProvider;

  private final Provider<DispatcherProvider> dispatchersProvider;

  /**
   * The application object is resolved like any other dependency and handed on unchanged.
   */
  private final Provider<GripApplication> applicationProvider;

  public AccountsModule_AddConnectionViewModelFactoryFactory(AccountsModule module,
      Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider,
      Provider<GetInstitutionLinkUrlUseCase> getInstitutionLinkUrlUseCaseProvider,
      Provider<SchedulerProvider> schedulersProvider,
      Provider<DispatcherProvider> dispatchersProvider,
      Provider<GripApplication> applicationProvider) {
    this.module = module;
    this.observePrimaryInstitutionUseCaseProvider = observePrimaryInstitutionUseCaseProvider;
    this.getInstitutionLinkUrlUseCaseProvider = getInstitutionLinkUrlUseCaseProvider;
    this.schedulersProvider = schedulersProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AddConnectionViewModel.Factory get() {
    // Every provider is resolved on each call in declaration order, with no caching at this level.
    return addConnectionViewModelFactory(module, observePrimaryInstitutionUseCaseProvider.get(), getInstitutionLinkUrlUseCaseProvider.get(), schedulersProvider.get(), dispatchersProvider.get(), applicationProvider.get());
  }

  public static AccountsModule_AddConnectionViewModelFactoryFactory create(AccountsModule module,
      Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider,
      Provider<GetInstitutionLinkUrlUseCase> getInstitutionLinkUrlUseCaseProvider,
      Provider<SchedulerProvider> schedulersProvider,
      Provider<DispatcherProvider> dispatchersProvider,
      Provider<GripApplication> applicationProvider) {
    return new AccountsModule_AddConnectionViewModelFactoryFactory(module, observePrimaryInstitutionUseCaseProvider, getInstitutionLinkUrlUseCaseProvider, schedulersProvider, dispatchersProvider, applicationProvider);
  }

  /**
   * The parameter order here differs in naming from the fields (schedulerProvider and
   * dispatcherProvider versus the plural field names), but the values line up positionally with
   * the get call.
   */
  public static AddConnectionViewModel.Factory addConnectionViewModelFactory(AccountsModule instance,
      ObservePrimaryInstitutionUseCase observePrimaryInstitutionUseCase,
      GetInstitutionLinkUrlUseCase getInstitutionLinkUrlUseCase,
      SchedulerProvider schedulerProvider, DispatcherProvider dispatcherProvider,
      GripApplication application) {
    // A null return from the module triggers a NullPointerException from checkNotNullFromProvides
    // instead of injecting null.
    return Preconditions.checkNotNullFromProvides(instance.addConnectionViewModelFactory(observePrimaryInstitutionUseCase, getInstitutionLinkUrlUseCase, schedulerProvider, dispatcherProvider, application));
  }
}
