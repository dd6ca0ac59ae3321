/*
 * Tells the fragment factory how to build HighRiskAuthorizationFragment with the shared view model
 * factory. The fragment has no no-argument constructor, so it cannot be created otherwise.
 */
package com.welnemex.android.highrisk.ui.view

import com.welnemex.android.common.ui.fragmentfactory.ClassToFragmentProvider
import com.welnemex.android.common.ui.fragmentfactory.FeatureFragmentFactory
import com.welnemex.android.highrisk.ui.presentation.InternalHighRiskAuthorizationViewModel

class HighRiskAuthorizationFragmentFactory(
    private val viewModelFactory: InternalHighRiskAuthorizationViewModel.Factory,
) : FeatureFragmentFactory {

    override val classToFragmentPairs: List<ClassToFragmentProvider<*>>
        get() = listOf(
            HighRiskAuthorizationFragment::class.java to { HighRiskAuthorizationFragment(viewModelFactory) },
        )
}
