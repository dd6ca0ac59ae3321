/*
 * Tells the shared fragment factory how to build each external transfer account screen. The
 * fragments take their view model factory as a constructor argument, so they cannot be made
 * through a no-argument constructor. Each pair here maps a fragment class to a lambda that builds
 * it. The view model factories come from provider functions that are called only when a fragment
 * is built, so each fragment gets whatever its provider returns at that moment.
 */
package com.welnemex.android.externaltransferaccount.ui.fragmentprovider

import com.welnemex.android.common.ui.fragmentfactory.ClassToFragmentProvider
import com.welnemex.android.common.ui.fragmentfactory.FeatureFragmentFactory
import com.welnemex.android.externaltransferaccount.ui.view.CreateExternalTransferAccountFragment
import com.welnemex.android.externaltransferaccount.ui.view.CreateExternalTransferAccountSuccessFragment
import com.welnemex.android.externaltransferaccount.ui.view.ExternalTransferAccountDetailsFragment
import com.welnemex.android.externaltransferaccount.ui.view.ExternalTransferAccountDetailsSuccessFragment
import com.welnemex.android.externaltransferaccount.ui.view.ExternalTransferAccountListFragment
import com.welnemex.android.externaltransferaccount.ui.viewmodel.CreateExternalTransferAccountSuccessViewModel
import com.welnemex.android.externaltransferaccount.ui.viewmodel.CreateExternalTransferAccountViewModel
import com.welnemex.android.externaltransferaccount.ui.viewmodel.ExternalTransferAccountDetailsSuccessViewModel
import com.welnemex.android.externaltransferaccount.ui.viewmodel.ExternalTransferAccountDetailsViewModel
import com.welnemex.android.externaltransferaccount.ui.viewmodel.ExternalTransferAccountListViewModel

/** The [FeatureFragmentFactory] of the external transfer account screens. */
class ExternalTransferAccountFragmentFactory(
    private val createExternalTransferAccountViewModelProvider: () -> CreateExternalTransferAccountViewModel.Factory,
    private val createExternalTransferAccountSuccessViewModelProvider: () -> CreateExternalTransferAccountSuccessViewModel.Factory,
    private val externalTransferAccountListViewModelProvider: () -> ExternalTransferAccountListViewModel.Factory,
    private val externalTransferAccountDetailsViewModelProvider: () -> ExternalTransferAccountDetailsViewModel.Factory,
    private val externalTransferAccountDetailsSuccessViewModelProvider: () -> ExternalTransferAccountDetailsSuccessViewModel.Factory,
) : FeatureFragmentFactory {

    /**
     * This is a getter, not a stored list: every read builds a new list of five pairs, while the
     * providers run only when one of the lambdas runs.
     */
    override val classToFragmentPairs: List<ClassToFragmentProvider<*>>
        get() = listOf(
            CreateExternalTransferAccountFragment::class.java to {
                // Calls the provider anew each time this lambda runs, so two instances of the
                // fragment come from two separate provider calls.
                CreateExternalTransferAccountFragment(createExternalTransferAccountViewModelProvider())
            },
            CreateExternalTransferAccountSuccessFragment::class.java to {
                CreateExternalTransferAccountSuccessFragment(createExternalTransferAccountSuccessViewModelProvider())
            },
            ExternalTransferAccountListFragment::class.java to {
                ExternalTransferAccountListFragment(externalTransferAccountListViewModelProvider())
            },
            ExternalTransferAccountDetailsFragment::class.java to {
                ExternalTransferAccountDetailsFragment(externalTransferAccountDetailsViewModelProvider())
            },
            ExternalTransferAccountDetailsSuccessFragment::class.java to {
                ExternalTransferAccountDetailsSuccessFragment(externalTransferAccountDetailsSuccessViewModelProvider())
            },
        )
}
