/*
 * Builds the TransactionFragmentFactory for Dagger from eleven dependencies held in providers,
 * plus the TransactionDi module. Nine of them, the view model factories for list, details, dual
 * pane, tags, camera, images, search dual pane, notes and search, are passed on as Provider
 * objects rather than values. TransactionDi.fragmentFactory therefore receives something it can
 * call later, whenever it needs one. Only the AuthenticatedGlideUrlFactory and the
 * DeveloperOptionsManager are resolved when get runs. The static helper forwards everything to the
 * module in that mixed form and rejects a null result.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.common.ui.AuthenticatedGlideUrlFactory;
import com.welnemex.android.institution.persistence.DeveloperOptionsManager;
import com.welnemex.android.transaction.presentation.EditNotesViewModelFactory;
import com.welnemex.android.transaction.presentation.camera.TransactionCameraViewModelFactory;
import com.welnemex.android.transaction.presentation.details.TransactionDetailsViewModelFactory;
import com.welnemex.android.transaction.presentation.images.TransactionImagesViewModelFactory;
import com.welnemex.android.transaction.presentation.list.TransactionListViewModelFactory;
import com.welnemex.android.transaction.presentation.search.TransactionSearchViewModelFactory;
import com.welnemex.android.transaction.presentation.tags.EditTagsViewModelFactory;
import com.welnemex.android.transaction.view.TransactionDualPaneViewModelFactory;
import com.welnemex.android.transaction.view.TransactionFragmentFactory;
import com.welnemex.android.transaction.view.TransactionSearchDualPaneViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TransactionDi_FragmentFactoryFactory implements Factory<TransactionFragmentFactory> {
  private final TransactionDi module;

  /**
   * One of the nine providers that get never calls. The list view model factory is created only
   * when the fragment factory asks this provider, and whether repeated asks share an instance
   * depends on the provider's own scoping.
   */
  private final Provider<TransactionListViewModelFactory> transactionListViewModelFactoryProvider;

  private final Provider<TransactionDetailsViewModelFactory> transactionDetailsViewModelFactoryProvider;

  private final Provider<TransactionDualPaneViewModelFactory> transactionDualPaneViewModelFactoryProvider;

  private final Provider<EditTagsViewModelFactory> editTagsViewModelFactoryProvider;

  /**
   * Passed through unresolved like the other view model factory providers. A failure while
   * building the camera view model factory therefore surfaces when it is requested, not when the
   * fragment factory is created.
   */
  private final Provider<TransactionCameraViewModelFactory> transactionCameraViewModelFactoryProvider;

  private final Provider<TransactionImagesViewModelFactory> transactionImagesViewModelFactoryProvider;

  private final Provider<TransactionSearchDualPaneViewModelFactory> transactionSearchDualPaneViewModelFactoryProvider;

  /**
   * One of only two providers that get resolves. The module method receives a concrete
   * AuthenticatedGlideUrlFactory obtained at that moment, not a way to fetch a new one.
   */
  private final Provider<AuthenticatedGlideUrlFactory> authenticatedGlideUrlFactoryProvider;

  private final Provider<EditNotesViewModelFactory> editNotesViewModelFactoryProvider;

  private final Provider<TransactionSearchViewModelFactory> transactionSearchViewModelFactoryProvider;

  /**
   * Also resolved inside get and passed as a value, so building the fragment factory always
   * requests a DeveloperOptionsManager from this provider.
   */
  private final Provider<DeveloperOptionsManager> developerOptionsManagerProvider;

  /**
   * The parameters arrive in the same order as the module method expects. The image URL factory
   * provider sits eighth, between the search dual-pane and edit-notes providers, and the developer
   * options provider comes last.
   */
  public TransactionDi_FragmentFactoryFactory(TransactionDi module,
      Provider<TransactionListViewModelFactory> transactionListViewModelFactoryProvider,
      Provider<TransactionDetailsViewModelFactory> transactionDetailsViewModelFactoryProvider,
      Provider<TransactionDualPaneViewModelFactory> transactionDualPaneViewModelFactoryProvider,
      Provider<EditTagsViewModelFactory> editTagsViewModelFactoryProvider,
      Provider<TransactionCameraViewModelFactory> transactionCameraViewModelFactoryProvider,
      Provider<TransactionImagesViewModelFactory> transactionImagesViewModelFactoryProvider,
      Provider<TransactionSearchDualPaneViewModelFactory> transactionSearchDualPaneViewModelFactoryProvider,
      Provider<AuthenticatedGlideUrlFactory> authenticatedGlideUrlFactoryProvider,
      Provider<EditNotesViewModelFactory> editNotesViewModelFactoryProvider,
      Provider<TransactionSearchViewModelFactory> transactionSearchViewModelFactoryProvider,
      Provider<DeveloperOptionsManager> developerOptionsManagerProvider) {
    this.module = module;
    this.transactionListViewModelFactoryProvider = transactionListViewModelFactoryProvider;
    this.transactionDetailsViewModelFactoryProvider = transactionDetailsViewModelFactoryProvider;
    this.transactionDualPaneViewModelFactoryProvider = transactionDualPaneViewModelFactoryProvider;
    this.editTagsViewModelFactoryProvider = editTagsViewModelFactoryProvider;
    this.transactionCameraViewModelFactoryProvider = transactionCameraViewModelFactoryProvider;
    this.transactionImagesViewModelFactoryProvider = transactionImagesViewModelFactoryProvider;
    this.transactionSearchDualPaneViewModelFactoryProvider = transactionSearchDualPaneViewModelFactoryProvider;
    this.authenticatedGlideUrlFactoryProvider = authenticatedGlideUrlFactoryProvider;
    this.editNotesViewModelFactoryProvider = editNotesViewModelFactoryProvider;
    this.transactionSearchViewModelFactoryProvider = transactionSearchViewModelFactoryProvider;
    this.developerOptionsManagerProvider = developerOptionsManagerProvider;
  }

  @Override
  public TransactionFragmentFactory get() {
    // Only authenticatedGlideUrlFactoryProvider and developerOptionsManagerProvider are called
    // here, in that order, so building the fragment factory constructs none of the view model
    // factories. The eighth and last arguments are values, and the rest are the stored providers
    // themselves, matching TransactionDi.fragmentFactory position by position.
    return fragmentFactory(module, transactionListViewModelFactoryProvider, transactionDetailsViewModelFactoryProvider, transactionDualPaneViewModelFactoryProvider, editTagsViewModelFactoryProvider, transactionCameraViewModelFactoryProvider, transactionImagesViewModelFactoryProvider, transactionSearchDualPaneViewModelFactoryProvider, authenticatedGlideUrlFactoryProvider.get(), editNotesViewModelFactoryProvider, transactionSearchViewModelFactoryProvider, developerOptionsManagerProvider.get());
  }

  public static TransactionDi_FragmentFactoryFactory create(TransactionDi module,
      Provider<TransactionListViewModelFactory> transactionListViewModelFactoryProvider,
      Provider<TransactionDetailsViewModelFactory> transactionDetailsViewModelFactoryProvider,
      Provider<TransactionDualPaneViewModelFactory> transactionDualPaneViewModelFactoryProvider,
      Provider<EditTagsViewModelFactory> editTagsViewModelFactoryProvider,
      Provider<TransactionCameraViewModelFactory> transactionCameraViewModelFactoryProvider,
      Provider<TransactionImagesViewModelFactory> transactionImagesViewModelFactoryProvider,
      Provider<TransactionSearchDualPaneViewModelFactory> transactionSearchDualPaneViewModelFactoryProvider,
      Provider<AuthenticatedGlideUrlFactory> authenticatedGlideUrlFactoryProvider,
      Provider<EditNotesViewModelFactory> editNotesViewModelFactoryProvider,
      Provider<TransactionSearchViewModelFactory> transactionSearchViewModelFactoryProvider,
      Provider<DeveloperOptionsManager> developerOptionsManagerProvider) {
    // Mirrors the constructor: all eleven dependencies are taken as providers here. The image URL
    // and developer options dependencies become values only inside get.
    return new TransactionDi_FragmentFactoryFactory(module, transactionListViewModelFactoryProvider, transactionDetailsViewModelFactoryProvider, transactionDualPaneViewModelFactoryProvider, editTagsViewModelFactoryProvider, transactionCameraViewModelFactoryProvider, transactionImagesViewModelFactoryProvider, transactionSearchDualPaneViewModelFactoryProvider, authenticatedGlideUrlFactoryProvider, editNotesViewModelFactoryProvider, transactionSearchViewModelFactoryProvider, developerOptionsManagerProvider);
  }

  /**
   * Accepts nine providers and two values, so a direct caller decides how the two eager
   * dependencies are obtained. The view model factories still stay lazy.
   */
  public static TransactionFragmentFactory fragmentFactory(TransactionDi instance,
      Provider<TransactionListViewModelFactory> transactionListViewModelFactoryProvider,
      Provider<TransactionDetailsViewModelFactory> transactionDetailsViewModelFactoryProvider,
      Provider<TransactionDualPaneViewModelFactory> transactionDualPaneViewModelFactoryProvider,
      Provider<EditTagsViewModelFactory> editTagsViewModelFactoryProvider,
      Provider<TransactionCameraViewModelFactory> transactionCameraViewModelFactoryProvider,
      Provider<TransactionImagesViewModelFactory> transactionImagesViewModelFactoryProvider,
      Provider<TransactionSearchDualPaneViewModelFactory> transactionSearchDualPaneViewModelFactoryProvider,
      AuthenticatedGlideUrlFactory imageUrlFactory,
      Provider<EditNotesViewModelFactory> editNotesViewModelFactoryProvider,
      Provider<TransactionSearchViewModelFactory> transactionSearchViewModelFactoryProvider,
      DeveloperOptionsManager developerOptionsManager) {
    // The provider arguments are forwarded untouched. A null return from the module method becomes
    // a NullPointerException instead of a null TransactionFragmentFactory.
    return Preconditions.checkNotNullFromProvides(instance.fragmentFactory(transactionListViewModelFactoryProvider, transactionDetailsViewModelFactoryProvider, transactionDualPaneViewModelFactoryProvider, editTagsViewModelFactoryProvider, transactionCameraViewModelFactoryProvider, transactionImagesViewModelFactoryProvider, transactionSearchDualPaneViewModelFactoryProvider, imageUrlFactory, editNotesViewModelFactoryProvider, transactionSearchViewModelFactoryProvider, developerOptionsManager));
  }
}
