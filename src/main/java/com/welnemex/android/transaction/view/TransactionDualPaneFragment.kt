/*
 * Shows an account's transaction list beside the details of the chosen transaction. On first
 * creation it builds the list pane from this fragment's own arguments. It then observes
 * selectedTransactionId and replaces the details pane with an empty pane or a details screen for
 * that id. Both panes come from the child manager's fragment factory, and both commits run
 * synchronously.
 */
package com.welnemex.android.transaction.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.commitNow
import androidx.fragment.app.viewModels
import com.welnemex.android.common.navigation.parcelableArgs
import com.welnemex.android.common.navigation.toBundle
import com.welnemex.android.institution.persistence.DeveloperOptionsManager
import com.welnemex.android.transaction.R
import com.welnemex.android.transaction.navigation.TransactionDestinations

/**
 * Tablets: an account's transaction list beside the details of the transaction chosen in it. Both
 * panes come from the child manager's fragment factory, which gives them their view models.
 */
class TransactionDualPaneFragment(
    developerOptionsManager: DeveloperOptionsManager,
    factory: TransactionDualPaneViewModelFactory,
) : Fragment(R.layout.fragment_transaction_dual_pane) {
    private val args: TransactionDestinations.TransactionList.Args by parcelableArgs()

    val viewModel: TransactionDualPaneViewModel by viewModels { factory }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After recreation the child fragment manager restores both panes itself.
        if (savedInstanceState == null) {
            // The fragment factory can supply constructor dependencies, which the details fragment
            // needs, so panes are not created with a plain constructor.
            val list = childFragmentManager.fragmentFactory
                .instantiate(requireActivity().classLoader, TransactionListFragment::class.java.name)
            list.arguments = args.toBundle()
            childFragmentManager.commitNow { replace(R.id.transaction_list_frame, list, null) }
        }
        // LiveData hands its current value to a new observer, so after recreation the restored
        // details pane is replaced once more. Until a value is first set, the observer does not
        // run and the details frame stays empty.
        viewModel.selectedTransactionId.observe(viewLifecycleOwner) { transactionId ->
            val fragment = if (transactionId == null) {
                childFragmentManager.fragmentFactory
                    .instantiate(requireActivity().classLoader, EmptyTransactionDetailsFragment::class.java.name)
            } else {
                childFragmentManager.fragmentFactory
                    .instantiate(requireActivity().classLoader, TransactionDetailsFragment::class.java.name)
                    .apply {
                        // The details screen gets this account id, the chosen transaction's id and
                        // true as its dual-pane flag, which keeps it from popping back when the
                        // transaction disappears.
                        arguments = TransactionDestinations.TransactionDetails.Args(args.accountId, transactionId.id, true).toBundle()
                    }
            }
            childFragmentManager.commitNow {
                // The same fade is used for entering, exiting and back-stack pops.
                setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
                replace(R.id.transaction_details_frame, fragment, null)
            }
        }
    }
}
