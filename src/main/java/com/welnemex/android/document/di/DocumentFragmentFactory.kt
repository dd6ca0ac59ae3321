/*
 * Registers how each of the four document screens is built, pairing its fragment class with a
 * lambda that constructs the fragment with a view model factory. The factories arrive as provider
 * lambdas, so each one is fetched only when its fragment is actually created, not when this class
 * is built.
 */
package com.welnemex.android.document.di

import com.welnemex.android.common.ui.fragmentfactory.ClassToFragmentProvider
import com.welnemex.android.common.ui.fragmentfactory.FeatureFragmentFactory
import com.welnemex.android.document.presentation.DocumentDisclosureViewModel
import com.welnemex.android.document.presentation.DocumentEnrollmentViewModel
import com.welnemex.android.document.presentation.DocumentListViewModel
import com.welnemex.android.document.presentation.DocumentRoutingViewModel
import com.welnemex.android.document.view.DocumentDisclosureFragment
import com.welnemex.android.document.view.DocumentEnrollmentFragment
import com.welnemex.android.document.view.DocumentListFragment
import com.welnemex.android.document.view.DocumentRoutingFragment

/** The [FeatureFragmentFactory] of the documents screens. */
class DocumentFragmentFactory(
    private val routingViewModelFactory: () -> DocumentRoutingViewModel.Factory,
    private val enrollmentViewModelFactory: () -> DocumentEnrollmentViewModel.Factory,
    private val disclosureViewModelFactory: () -> DocumentDisclosureViewModel.Factory,
    private val listViewModelFactory: () -> DocumentListViewModel.Factory,
) : FeatureFragmentFactory {

    /**
     * This is a getter, so the list and its lambdas are rebuilt on every read. Each lambda calls
     * its provider again and passes on whatever that provider returns at that moment.
     */
    override val classToFragmentPairs: List<ClassToFragmentProvider<*>>
        get() = listOf(
            DocumentRoutingFragment::class.java to { DocumentRoutingFragment(routingViewModelFactory()) },
            DocumentEnrollmentFragment::class.java to { DocumentEnrollmentFragment(enrollmentViewModelFactory()) },
            DocumentDisclosureFragment::class.java to { DocumentDisclosureFragment(disclosureViewModelFactory()) },
            DocumentListFragment::class.java to { DocumentListFragment(listViewModelFactory()) },
        )
}
