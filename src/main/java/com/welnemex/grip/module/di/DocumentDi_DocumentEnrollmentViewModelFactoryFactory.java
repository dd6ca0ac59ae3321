/*
 * Supplies a DocumentEnrollmentViewModel.Factory to the Dagger graph by gathering six dependencies
 * and passing them to DocumentDi's documentEnrollmentViewModelFactory method. The module and the
 * providers are fixed when the object is built, through the constructor or create, and nothing is
 * resolved until get() runs. Each get() asks every provider once, in parameter order, then goes
 * through the static helper, which rejects a null result. Nothing is cached between calls, so
 * whether two calls share instances depends on the providers and the module method.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.account.usecase.ObserveAccountsUseCase;
import com.welnemex.android.document.presentation.DocumentEnrollmentViewModel;
import com.welnemex.android.document.usecase.ObserveDocumentSettingsDataUseCase;
import com.welnemex.android.document.usecase.ObserveInstitutionDocumentSettingsUseCase;
import com.welnemex.android.document.usecase.UpdateAccountDocumentSettingsUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DocumentDi_DocumentEnrollmentViewModelFactoryFactory
    implements Factory<DocumentEnrollmentViewModel.Factory> {
  /**
   * The module whose documentEnrollmentViewModelFactory method builds the result. It is stored as
   * given with no null check, so a null module only fails once get() calls into it.
   */
  private final DocumentDi module;

  /**
   * Providers are held instead of resolved values, so each dependency is looked up lazily on every
   * get(). Whether repeated lookups return the same object is up to each provider.
   */
  private final Provider<ObserveDocumentSettingsDataUseCase>
      observeDocumentSettingsDataUseCaseProvider;

  private final Provider<ObserveInstitutionDocumentSettingsUseCase>
      observeInstitutionDocumentSettingsUseCaseProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<ObserveAccountsUseCase> observeAccountsUseCaseProvider;

  private final Provider<UpdateAccountDocumentSettingsUseCase>
      updateAccountDocumentSettingsUseCaseProvider;

  private final Provider<DispatcherProvider> dispatchersProvider;

  public DocumentDi_DocumentEnrollmentViewModelFactoryFactory(DocumentDi module,
      Provider<ObserveDocumentSettingsDataUseCase> observeDocumentSettingsDataUseCaseProvider,
      Provider<ObserveInstitutionDocumentSettingsUseCase> observeInstitutionDocumentSettingsUseCaseProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<ObserveAccountsUseCase> observeAccountsUseCaseProvider,
      Provider<UpdateAccountDocumentSettingsUseCase> updateAccountDocumentSettingsUseCaseProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    this.module = module;
    this.observeDocumentSettingsDataUseCaseProvider = observeDocumentSettingsDataUseCaseProvider;
    this.observeInstitutionDocumentSettingsUseCaseProvider = observeInstitutionDocumentSettingsUseCaseProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.observeAccountsUseCaseProvider = observeAccountsUseCaseProvider;
    this.updateAccountDocumentSettingsUseCaseProvider = updateAccountDocumentSettingsUseCaseProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public DocumentEnrollmentViewModel.Factory get() {
    // Java evaluates these arguments left to right, so the providers are queried in this order. If
    // one of them throws, the later ones are never queried and no factory is built.
    return documentEnrollmentViewModelFactory(
        module,
        observeDocumentSettingsDataUseCaseProvider.get(),
        observeInstitutionDocumentSettingsUseCaseProvider.get(),
        requireCurrentUserUseCaseProvider.get(),
        observeAccountsUseCaseProvider.get(),
        updateAccountDocumentSettingsUseCaseProvider.get(),
        dispatchersProvider.get());
  }

  /**
   * This is a static equivalent of the constructor and takes the same arguments in the same order.
   * If a dependency is added, the field, both parameter lists and get() must all change together.
   */
  public static DocumentDi_DocumentEnrollmentViewModelFactoryFactory create(
      DocumentDi module,
      Provider<ObserveDocumentSettingsDataUseCase> observeDocumentSettingsDataUseCaseProvider,
      Provider<ObserveInstitutionDocumentSettingsUseCase> observeInstitutionDocumentSettingsUseCaseProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<ObserveAccountsUseCase> observeAccountsUseCaseProvider,
      Provider<UpdateAccountDocumentSettingsUseCase> updateAccountDocumentSettingsUseCaseProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    return new DocumentDi_DocumentEnrollmentViewModelFactoryFactory(
        module,
        observeDocumentSettingsDataUseCaseProvider,
        observeInstitutionDocumentSettingsUseCaseProvider,
        requireCurrentUserUseCaseProvider,
        observeAccountsUseCaseProvider,
        updateAccountDocumentSettingsUseCaseProvider,
        dispatchersProvider);
  }

  /**
   * Lets code that already holds concrete dependencies build the factory without any providers.
   * get() also goes through this method, so both paths share the same null check.
   */
  public static DocumentEnrollmentViewModel.Factory documentEnrollmentViewModelFactory(
      DocumentDi instance,
      ObserveDocumentSettingsDataUseCase observeDocumentSettingsDataUseCase,
      ObserveInstitutionDocumentSettingsUseCase observeInstitutionDocumentSettingsUseCase,
      RequireCurrentUserUseCase requireCurrentUserUseCase,
      ObserveAccountsUseCase observeAccountsUseCase,
      UpdateAccountDocumentSettingsUseCase updateAccountDocumentSettingsUseCase,
      DispatcherProvider dispatchers) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null,
    // so neither get() nor this method ever hands back null.
    return Preconditions.checkNotNullFromProvides(instance.documentEnrollmentViewModelFactory(
        observeDocumentSettingsDataUseCase,
        observeInstitutionDocumentSettingsUseCase,
        requireCurrentUserUseCase,
        observeAccountsUseCase,
        updateAccountDocumentSettingsUseCase,
        dispatchers));
  }
}
