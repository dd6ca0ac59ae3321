package com.welnemex.grip.transfer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.fragment.app.commitNow
import com.welnemex.android.common.navigation.optionalParcelableArgs
import com.welnemex.android.common.navigation.toBundle
import com.welnemex.android.common.ui.ToolbarCallbacks
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.transfer.navigation.TransferDestinations
import com.welnemex.android.transfer.navigation.TransferEntryPoint
import com.welnemex.grip.R
import com.welnemex.grip.transfer.interactive.InteractiveTransferProcessFragment
import com.welnemex.grip.transfer.scheduled.ScheduledTransferProcessFragment

/**
 * The transfer screens the drawer's Transfers, account details and the dashboard open: opened
 * without an entry point, or on a scheduled transfer, it shows the scheduled-transfer process (the
 * list, or that transfer); a new transfer, or one from an account, opens the interactive
 * (new-transfer) process.
 */
class TransferProcessContainerFragment : Fragment() {

    private val args by optionalParcelableArgs<TransferDestinations.TransferProcessContainer.Args>()

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_transfer_process_container, parent, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null || childFragmentManager.findFragmentById(R.id.transfer_process_container) != null) return
        val process = when (args?.entryPoint) {
            null, is TransferEntryPoint.FromTransfer -> ScheduledTransferProcessFragment::class.java
            TransferEntryPoint.NewTransfer, is TransferEntryPoint.FromAccount -> InteractiveTransferProcessFragment::class.java
        }
        childFragmentManager.commitNow { replace(R.id.transfer_process_container, process, arguments) }
    }

    override fun onResume() {
        super.onResume()
        (requireActivity() as ToolbarCallbacks).toolbarViewModel.updateTitle(R.string.transfers.asStringProvider())
    }

    /** Opens a new transfer over the scheduled transfers; Back returns to them. */
    fun showNewTransfer() {
        childFragmentManager.commit {
            replace(
                R.id.transfer_process_container,
                InteractiveTransferProcessFragment::class.java,
                TransferDestinations.TransferProcessContainer.Args(TransferEntryPoint.fromNothing()).toBundle(),
            )
            addToBackStack(null)
        }
        childFragmentManager.executePendingTransactions()
    }
}
