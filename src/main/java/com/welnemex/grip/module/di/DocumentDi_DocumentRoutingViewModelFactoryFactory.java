/*
 * Supplies a DocumentRoutingViewModel.Factory by resolving ten dependencies and handing them,
 * together with the DocumentDi module, to the module's documentRoutingViewModelFactory method. The
 * constructor and create only store the module and providers. All resolution happens inside get(),
 * which queries each provider once per call and passes the values to the static helper. That
 * helper is also public for callers that already hold concrete instances, and it throws instead of
 * returning null. No value is retained between get() calls, so sharing across calls depends
 * entirely on the providers and the module.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.account.usecase.GetAccountsUseCase;
import com.welnemex.android.document.persistence.DocumentDisclosureManager;
import com.welnemex.android.document.presentation.DocumentRoutingViewModel;
import com.welnemex.android.document.usecase.ObserveDocumentSettingsDataUseCase;
import com.welnemex.android.document.usecase.ObserveInstitutionDocumentSettingsUseCase;
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase;
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlForAccountUseCase;
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlUseCase;
import com.welnemex.android.institutionlink.usecase.ObserveAccountInstitutionLinksUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DocumentDi_DocumentRoutingViewModelFactoryFactory
    implements Factory<DocumentRoutingViewModel.Factory> {
  /**
   * Target of the final call in documentRoutingViewModelFactory. It is stored unchecked, so a null
   * here surfaces only as a failure inside get().
   */
  private final DocumentDi module;

  /**
   * Dispatchers come first in every parameter list here, unlike the enrollment factory where they
   * come last. The order must stay the same across the constructor, create, get() and the module
   * call.
   */
  private final Provider<DispatcherProvider> dispatchersProvider;

  private final Provider<GetAccountsUseCase> getAccountsUseCaseProvider;

  /**
   * This provider and the next one are resolved independently, and both values reach the module
   * method on every get(). Neither is derived from the other here.
   */
  private final Provider<GetInstitutionLinkUrlUseCase> getInstitutionLinkUrlUseCaseProvider;

  private final Provider<GetInstitutionLinkUrlForAccountUseCase> getInstitutionLinkUrlForAccountUseCaseProvider;

  private final Provider<ObserveAccountInstitutionLinksUseCase> observeAccountInstitutionLinksUseCaseProvider;

  private final Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider;

  private final Provider<ObserveDocumentSettingsDataUseCase> observeDocumentSettingsDataUseCaseProvider;

  private final Provider<ObserveInstitutionDocumentSettingsUseCase> observeInstitutionDocumentSettingsUseCaseProvider;

  /**
   * This is the one dependency outside the use-case and dispatcher types that the routing factory
   * receives. It is passed through unchanged like the rest.
   */
  private final Provider<DocumentDisclosureManager> documentDisclosureManagerProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  /**
   * Only assigns fields and does no work or validation. A provider that would fail is not noticed
   * until get() calls it.
   */
  public DocumentDi_DocumentRoutingViewModelFactoryFactory(DocumentDi module,
      Provider<DispatcherProvider> dispatchersProvider,
      Provider<GetAccountsUseCase> getAccountsUseCaseProvider,
      Provider<GetInstitutionLinkUrlUseCase> getInstitutionLinkUrlUseCaseProvider,
      Provider<GetInstitutionLinkUrlForAccountUseCase> getInstitutionLinkUrlForAccountUseCaseProvider,
      Provider<ObserveAccountInstitutionLinksUseCase> observeAccountInstitutionLinksUseCaseProvider,
      Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider,
      Provider<ObserveDocumentSettingsDataUseCase> observeDocumentSettingsDataUseCaseProvider,
      Provider<ObserveInstitutionDocumentSettingsUseCase> observeInstitutionDocumentSettingsUseCaseProvider,
      Provider<DocumentDisclosureManager> documentDisclosureManagerProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider) {
    this.module = module;
    this.dispatchersProvider = dispatchersProvider;
    this.getAccountsUseCaseProvider = getAccountsUseCaseProvider;
    this.getInstitutionLinkUrlUseCaseProvider = getInstitutionLinkUrlUseCaseProvider;
    this.getInstitutionLinkUrlForAccountUseCaseProvider = getInstitutionLinkUrlForAccountUseCaseProvider;
    this.observeAccountInstitutionLinksUseCaseProvider = observeAccountInstitutionLinksUseCaseProvider;
    this.observePrimaryInstitutionUseCaseProvider = observePrimaryInstitutionUseCaseProvider;
    this.observeDocumentSettingsDataUseCaseProvider = observeDocumentSettingsDataUseCaseProvider;
    this.observeInstitutionDocumentSettingsUseCaseProvider = observeInstitutionDocumentSettingsUseCaseProvider;
    this.documentDisclosureManagerProvider = documentDisclosureManagerProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
  }

  @Override
  public DocumentRoutingViewModel.Factory get() {
    // Every get() resolves all ten providers before the module method runs, even if the module
    // ignores some of them. A throwing provider aborts the call before any later provider is
    // queried.
    return documentRoutingViewModelFactory(
        module,
        dispatchersProvider.get(),
        getAccountsUseCaseProvider.get(),
        getInstitutionLinkUrlUseCaseProvider.get(),
        getInstitutionLinkUrlForAccountUseCaseProvider.get(),
        observeAccountInstitutionLinksUseCaseProvider.get(),
        observePrimaryInstitutionUseCaseProvider.get(),
        observeDocumentSettingsDataUseCaseProvider.get(),
        observeInstitutionDocumentSettingsUseCaseProvider.get(),
        documentDisclosureManagerProvider.get(),
        requireCurrentUserUseCaseProvider.get());
  }

  /**
   * Mirrors the constructor argument for argument. Keeping the two in the same order matters
   * because each position is bound to a specific field.
   */
  public static DocumentDi_DocumentRoutingViewModelFactoryFactory create(DocumentDi module,
      Provider<DispatcherProvider> dispatchersProvider,
      Provider<GetAccountsUseCase> getAccountsUseCaseProvider,
      Provider<GetInstitutionLinkUrlUseCase> getInstitutionLinkUrlUseCaseProvider,
      Provider<GetInstitutionLinkUrlForAccountUseCase> getInstitutionLinkUrlForAccountUseCaseProvider,
      Provider<ObserveAccountInstitutionLinksUseCase> observeAccountInstitutionLinksUseCaseProvider,
      Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider,
      Provider<ObserveDocumentSettingsDataUseCase> observeDocumentSettingsDataUseCaseProvider,
      Provider<ObserveInstitutionDocumentSettingsUseCase> observeInstitutionDocumentSettingsUseCaseProvider,
      Provider<DocumentDisclosureManager> documentDisclosureManagerProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider) {
    return new DocumentDi_DocumentRoutingViewModelFactoryFactory(
        module,
        dispatchersProvider,
        getAccountsUseCaseProvider,
        getInstitutionLinkUrlUseCaseProvider,
        getInstitutionLinkUrlForAccountUseCaseProvider,
        observeAccountInstitutionLinksUseCaseProvider,
        observePrimaryInstitutionUseCaseProvider,
        observeDocumentSettingsDataUseCaseProvider,
        observeInstitutionDocumentSettingsUseCaseProvider,
        documentDisclosureManagerProvider,
        requireCurrentUserUseCaseProvider);
  }

  /**
   * Public so a caller holding concrete instances can build the factory directly. get() reaches
   * the module through here as well, so both paths apply the same null check.
   */
  public static DocumentRoutingViewModel.Factory documentRoutingViewModelFactory(DocumentDi instance,
      DispatcherProvider dispatchers, GetAccountsUseCase getAccountsUseCase,
      GetInstitutionLinkUrlUseCase getInstitutionLinkUrlUseCase,
      GetInstitutionLinkUrlForAccountUseCase getInstitutionLinkUrlForAccountUseCase,
      ObserveAccountInstitutionLinksUseCase observeAccountInstitutionLinksUseCase,
      ObservePrimaryInstitutionUseCase observePrimaryInstitutionUseCase,
      ObserveDocumentSettingsDataUseCase observeDocumentSettingsDataUseCase,
      ObserveInstitutionDocumentSettingsUseCase observeInstitutionDocumentSettingsUseCase,
      DocumentDisclosureManager documentDisclosureManager,
      RequireCurrentUserUseCase requireCurrentUserUseCase) {
    // The module result is passed through checkNotNullFromProvides, so a null return becomes a
    // NullPointerException at this point instead of a null factory handed to the caller.
    return Preconditions.checkNotNullFromProvides(instance.documentRoutingViewModelFactory(dispatchers, getAccountsUseCase, getInstitutionLinkUrlUseCase, getInstitutionLinkUrlForAccountUseCase, observeAccountInstitutionLinksUseCase, observePrimaryInstitutionUseCase, observeDocumentSettingsDataUseCase, observeInstitutionDocumentSettingsUseCase, documentDisclosureManager, requireCurrentUserUseCase));
  }
}
