/*
 * Hosts transaction search as a two-pane screen: a search list in one frame and, in the other, the
 * selected transaction's details or an empty placeholder. On first creation it builds the list
 * fragment and passes on any optional list arguments. After that, the view model's
 * selectedTransaction decides which fragment fills the details frame. Every child is created
 * through fragmentFactory.instantiate, so the registered factory can supply its constructor
 * dependencies.
 */
package com.welnemex.android.transaction.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.commitNow
import androidx.fragment.app.viewModels
import com.welnemex.android.common.navigation.optionalParcelableArgs
import com.welnemex.android.common.navigation.toBundle
import com.welnemex.android.transaction.R
import com.welnemex.android.transaction.navigation.TransactionDestinations

class TransactionSearchDualPaneFragment(
    factory: TransactionSearchDualPaneViewModelFactory
) : Fragment(R.layout.fragment_transaction_search_master_detail) {
    /**
     * When the fragment was opened without list arguments this is null, and the list fragment is
     * then given null arguments.
     */
    private val listArgs: TransactionDestinations.TransactionSearchList.Args? by optionalParcelableArgs()

    val viewModel: TransactionSearchDualPaneViewModel by viewModels {
        factory
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs only on a fresh start. After recreation the fragment manager restores the list
        // fragment itself, and adding it again would put a second copy in the frame.
        if (savedInstanceState == null) {
            val listFragment = childFragmentManager.fragmentFactory.instantiate(
                requireActivity().classLoader,
                TransactionSearchListFragment::class.java.name
            ) as TransactionSearchListFragment
            listFragment.arguments = listArgs?.toBundle()
            // commitNow runs synchronously, so the list fragment is attached before onCreate
            // returns.
            childFragmentManager.commitNow {
                add(R.id.search_list_frame, listFragment, null)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is tied to viewLifecycleOwner, so it stops when the view is destroyed. Each
        // emission swaps the details frame's content.
        viewModel.selectedTransaction.observe(viewLifecycleOwner) { selectedTransaction ->
            if (selectedTransaction == null) {
                val emptyFragment = childFragmentManager.fragmentFactory.instantiate(
                    requireActivity().classLoader,
                    EmptyTransactionDetailsFragment::class.java.name
                ) as EmptyTransactionDetailsFragment
                childFragmentManager.commitNow {
                    // The four animations are enter, exit, pop-enter and pop-exit, and all of them
                    // fade.
                    setCustomAnimations(
                        R.anim.fade_in,
                        R.anim.fade_out,
                        R.anim.fade_in,
                        R.anim.fade_out
                    )
                    replace(
                        R.id.transaction_details_frame,
                        emptyFragment,
                        null
                    )
                }
            } else {
                // The selection destructures into an account id and a transaction id; their .id
                // values go into the details arguments.
                val (accountId, transactionId) = selectedTransaction
                // A new details fragment is built for every non-null emission, even if the same
                // transaction is emitted again.
                val detailsFragment =
                    childFragmentManager.fragmentFactory.instantiate(
                        requireActivity().classLoader,
                        TransactionDetailsFragment::class.java.name
                    ) as TransactionDetailsFragment
                // Details are shown inside the dual pane layout
                detailsFragment.arguments = TransactionDestinations.TransactionDetails.Args(
                    accountId.id,
                    transactionId.id,
                    true
                ).toBundle()
                // No back-stack entry is added, so pressing back does not step through earlier
                // selections.
                childFragmentManager.commitNow {
                    setCustomAnimations(
                        R.anim.fade_in,
                        R.anim.fade_out,
                        R.anim.fade_in,
                        R.anim.fade_out
                    )
                    replace(
                        R.id.transaction_details_frame,
                        detailsFragment,
                        null
                    )
                }
            }
        }
    }
}
