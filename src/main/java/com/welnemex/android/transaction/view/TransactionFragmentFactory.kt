/*
 * Registers how each fragment of the transaction feature is constructed, so fragments can receive
 * constructor arguments instead of relying on the no-argument constructor that Android's default
 * fragment creation needs. Each entry pairs a fragment class with a lambda that builds it.
 * View-model factories arrive as function providers and are called only inside those lambdas, so a
 * provider runs when its fragment is built, not when this class is created. Fragments without
 * dependencies are registered too, so the same factory can create every fragment of the feature.
 */
package com.welnemex.android.transaction.view

import com.welnemex.android.common.ui.AuthenticatedGlideUrlFactory
import com.welnemex.android.common.ui.fragmentfactory.ClassToFragmentProvider
import com.welnemex.android.common.ui.fragmentfactory.FeatureFragmentFactory
import com.welnemex.android.institution.persistence.DeveloperOptionsManager
import com.welnemex.android.transaction.presentation.EditNotesViewModelFactory
import com.welnemex.android.transaction.presentation.camera.TransactionCameraViewModelFactory
import com.welnemex.android.transaction.presentation.details.TransactionDetailsViewModelFactory
import com.welnemex.android.transaction.presentation.images.TransactionImagesViewModelFactory
import com.welnemex.android.transaction.presentation.list.TransactionListViewModelFactory
import com.welnemex.android.transaction.presentation.search.TransactionSearchViewModelFactory
import com.welnemex.android.transaction.presentation.tags.EditTagsViewModelFactory

/**
 * authenticatedGlideUrlFactory and developerOptionsManager arrive as ready instances shared by
 * every fragment built here. The other parameters are providers that are called again each time
 * their fragment is constructed.
 */
class TransactionFragmentFactory(
    authenticatedGlideUrlFactory: AuthenticatedGlideUrlFactory,
    transactionListViewModelFactory: () -> TransactionListViewModelFactory,
    transactionDetailsViewModelFactory: () -> TransactionDetailsViewModelFactory,
    transactionDualPaneViewModelFactory: () -> TransactionDualPaneViewModelFactory,
    editTagsViewModelFactory: () -> EditTagsViewModelFactory,
    transactionCameraViewModelFactory: () -> TransactionCameraViewModelFactory,
    transactionImagesViewModelFactory: () -> TransactionImagesViewModelFactory,
    transactionSearchMasterDetailViewModelFactory: () -> TransactionSearchDualPaneViewModelFactory,
    editNotesViewModelFactory: () -> EditNotesViewModelFactory,
    transactionSearchViewModelFactory: () -> TransactionSearchViewModelFactory,
    developerOptionsManager: DeveloperOptionsManager
) : FeatureFragmentFactory {
    /**
     * The list is built eagerly when the factory is created, but it stores only lambdas, so no
     * fragment or view-model factory exists until a lambda runs.
     */
    override val classToFragmentPairs: List<ClassToFragmentProvider<*>> = listOf(
        TransactionListFragment::class.java.to {
            TransactionListFragment(
                transactionListViewModelFactory()
            )
        },
        TransactionDetailsFragment::class.java.to {
            TransactionDetailsFragment(
                transactionDetailsViewModelFactory()
            )
        },
        TransactionDualPaneFragment::class.java.to {
            // Only the dual-pane fragment receives developerOptionsManager, alongside its
            // view-model factory.
            TransactionDualPaneFragment(
                developerOptionsManager,
                transactionDualPaneViewModelFactory()
            )
        },
        ChooseImageSourceDialogFragment::class.java.to { ChooseImageSourceDialogFragment() },
        EditTagsDialogFragment::class.java.to {
            EditTagsDialogFragment(editTagsViewModelFactory())
        },
        TransactionCameraFragment::class.java.to {
            TransactionCameraFragment(transactionCameraViewModelFactory())
        },
        TransactionImagesFragment::class.java.to {
            // The images fragment is the only one given authenticatedGlideUrlFactory, and it
            // shares the single instance passed into this class.
            TransactionImagesFragment(
                transactionImagesViewModelFactory(),
                authenticatedGlideUrlFactory
            )
        },
        TransactionSearchFilterOptionsBottomSheetDialogFragment::class.java.to {
            TransactionSearchFilterOptionsBottomSheetDialogFragment()
        },
        TransactionSearchDualPaneFragment::class.java.to {
            // Its provider is the parameter named transactionSearchMasterDetailViewModelFactory.
            // This fragment in turn creates the list and details fragments through its child
            // fragment manager's factory.
            TransactionSearchDualPaneFragment(
                transactionSearchMasterDetailViewModelFactory()
            )
        },
        EmptyTransactionDetailsFragment::class.java.to { EmptyTransactionDetailsFragment() },
        EditNotesDialogFragment::class.java.to {
            EditNotesDialogFragment(editNotesViewModelFactory())
        },
        TransactionSearchListFragment::class.java.to {
            TransactionSearchListFragment(transactionSearchViewModelFactory())
        }
    )
}
