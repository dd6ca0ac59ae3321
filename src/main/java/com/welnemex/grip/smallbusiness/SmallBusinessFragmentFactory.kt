/*
 * Maps each ACH batch screen and each wire screen to a builder for the feature's fragment factory.
 * The view-model factory providers are called inside each builder, not when this class is built,
 * so every new fragment instance gets a factory fetched at that moment.
 */
package com.welnemex.grip.smallbusiness

import com.welnemex.android.common.ui.fragmentfactory.ClassToFragmentProvider
import com.welnemex.android.common.ui.fragmentfactory.FeatureFragmentFactory
import com.welnemex.grip.smallbusiness.achbatch.AchBatchDetailFragment
import com.welnemex.grip.smallbusiness.achbatch.AchBatchFragment
import com.welnemex.grip.smallbusiness.achbatch.AchBatchListFragment
import com.welnemex.grip.smallbusiness.achbatch.AchBatchSuccessFragment
import com.welnemex.grip.smallbusiness.achbatch.AchBatchesViewModel
import com.welnemex.grip.smallbusiness.wire.WireDetailsFragment
import com.welnemex.grip.smallbusiness.wire.WireFragment
import com.welnemex.grip.smallbusiness.wire.WireListFragment
import com.welnemex.grip.smallbusiness.wire.WireSuccessFragment
import com.welnemex.grip.smallbusiness.wire.WireViewModel

/**
 * Builds the ACH batch approval and wire screens with the view-model factories [SmallBusinessModule]
 * provides, each fetched when a screen is built (also when the system recreates a child screen).
 */
class SmallBusinessFragmentFactory(
    achBatchesViewModelFactory: () -> AchBatchesViewModel.Factory,
    wireViewModelFactory: () -> WireViewModel.Factory,
) : FeatureFragmentFactory {
    /**
     * Each ACH batch screen takes an AchBatchesViewModel.Factory and each wire screen takes a
     * WireViewModel.Factory. A screen class missing from this list gets no builder from here.
     */
    override val classToFragmentPairs: List<ClassToFragmentProvider<*>> = listOf(
        AchBatchFragment::class.java to { AchBatchFragment(achBatchesViewModelFactory()) },
        AchBatchListFragment::class.java to { AchBatchListFragment(achBatchesViewModelFactory()) },
        AchBatchDetailFragment::class.java to { AchBatchDetailFragment(achBatchesViewModelFactory()) },
        AchBatchSuccessFragment::class.java to { AchBatchSuccessFragment(achBatchesViewModelFactory()) },
        WireFragment::class.java to { WireFragment(wireViewModelFactory()) },
        WireListFragment::class.java to { WireListFragment(wireViewModelFactory()) },
        WireDetailsFragment::class.java to { WireDetailsFragment(wireViewModelFactory()) },
        WireSuccessFragment::class.java to { WireSuccessFragment(wireViewModelFactory()) },
    )
}
