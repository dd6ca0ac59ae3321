package com.welnemex.grip.transfer

import com.welnemex.android.common.ui.fragmentfactory.ClassToFragmentProvider
import com.welnemex.android.common.ui.fragmentfactory.FeatureFragmentFactory
import com.welnemex.grip.transfer.interactive.TransferProcessViewModel

/** The [FeatureFragmentFactory] of the transfer process screen. */
class TransferFragmentFactory(
    private val transferProcessViewModelFactory: () -> TransferProcessViewModel.Factory,
) : FeatureFragmentFactory {
    override val classToFragmentPairs: List<ClassToFragmentProvider<*>>
        get() = listOf(
            TransferProcessContainerFragment::class.java to { TransferProcessContainerFragment(transferProcessViewModelFactory()) },
        )
}
