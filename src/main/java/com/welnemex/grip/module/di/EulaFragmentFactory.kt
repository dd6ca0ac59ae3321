/*
 * Registers the agreement screen with the feature fragment factory, so EulaFragment is built with
 * its injected EulaViewModel.Factory rather than through a no-argument constructor.
 */
package com.welnemex.grip.module.di

import com.welnemex.android.common.ui.fragmentfactory.ClassToFragmentProvider
import com.welnemex.android.common.ui.fragmentfactory.FeatureFragmentFactory
import com.welnemex.grip.eula.EulaFragment
import com.welnemex.grip.eula.EulaViewModel
import javax.inject.Inject

/** Builds the updated-agreement screen with its view model factory. */
class EulaFragmentFactory @Inject constructor(
    private val eulaViewModelFactory: EulaViewModel.Factory,
) : FeatureFragmentFactory {
    /**
     * The single entry maps EulaFragment's class to a builder that passes the injected factory
     * through.
     */
    override val classToFragmentPairs: List<ClassToFragmentProvider<*>> = listOf(
        to(EulaFragment::class.java) { EulaFragment(eulaViewModelFactory) },
    )
}
