/*
 * Maps each transfer-process fragment class to a lambda that constructs it, and gives the two
 * process fragments the view model factory each one needs. The factories arrive as functions and
 * are called only when a fragment is actually built, so each build asks the injected provider
 * afresh.
 */
package com.welnemex.grip.transfer

import com.welnemex.android.common.ui.fragmentfactory.ClassToFragmentProvider
import com.welnemex.android.common.ui.fragmentfactory.FeatureFragmentFactory
import com.welnemex.grip.transfer.interactive.InteractiveTransferProcessFragment
import com.welnemex.grip.transfer.interactive.TransferProcessViewModel
import com.welnemex.grip.transfer.scheduled.ScheduledTransferProcessFragment
import com.welnemex.grip.transfer.scheduled.ScheduledTransferViewModel

/** The [FeatureFragmentFactory] of the transfer process screens. */
class TransferFragmentFactory(
    private val transferProcessViewModelFactory: () -> TransferProcessViewModel.Factory,
    private val scheduledTransferViewModelFactory: () -> ScheduledTransferViewModel.Factory,
) : FeatureFragmentFactory {
    /**
     * A getter, so every read builds a new list of pairs; only TransferProcessContainerFragment is
     * built without a factory.
     */
    override val classToFragmentPairs: List<ClassToFragmentProvider<*>>
        get() = listOf(
            TransferProcessContainerFragment::class.java to { TransferProcessContainerFragment() },
            InteractiveTransferProcessFragment::class.java to { InteractiveTransferProcessFragment(transferProcessViewModelFactory()) },
            ScheduledTransferProcessFragment::class.java to { ScheduledTransferProcessFragment(scheduledTransferViewModelFactory()) },
        )
}
