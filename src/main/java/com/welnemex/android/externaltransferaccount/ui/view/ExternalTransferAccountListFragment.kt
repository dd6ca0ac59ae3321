/*
 * Shows the external transfer accounts from the view model as a plain list of text rows and opens
 * an account's details when one is tapped. Each emission of the account list rebuilds the rows
 * from scratch. A tap goes only to the view model, which answers through its openDetails event,
 * and only that event navigates.
 */
package com.welnemex.android.externaltransferaccount.ui.view

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.welnemex.android.common.ui.ToolbarCallbacks
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.navigation.safeNavigate
import com.welnemex.android.externaltransferaccount.navigation.ExternalTransferAccountDestinations.ExternalTransferAccountDetails
import com.welnemex.android.externaltransferaccount.navigation.ExternalTransferAccountDestinations.ExternalTransferAccountList
import com.welnemex.android.externaltransferaccount.ui.viewmodel.ExternalTransferAccountListViewModel
import com.welnemex.grip.R

/** The user's external accounts, pending ones marked so; a tap opens the account's details. */
class ExternalTransferAccountListFragment(
    private val viewModelFactory: ExternalTransferAccountListViewModel.Factory,
) : Fragment(R.layout.fragment_external_transfer_account_list) {

    /**
     * Built by the injected factory the first time it is read, and kept for the fragment across
     * configuration changes.
     */
    private val viewModel: ExternalTransferAccountListViewModel by viewModels { viewModelFactory }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rows = ViewCompat.requireViewById<LinearLayout>(view, R.id.external_transfer_account_list_rows)
        val empty = ViewCompat.requireViewById<TextView>(view, R.id.external_transfer_account_list_empty)

        // Each emission clears and refills the rows, so the list matches only the latest value and
        // keeps no rows from an earlier one. The empty text shows only for an empty list.
        viewModel.accounts.observe(viewLifecycleOwner) { accounts ->
            rows.removeAllViews()
            empty.visibility = if (accounts.isEmpty()) View.VISIBLE else View.GONE
            // The first branch of fold formats the account with the pending-row string resource.
            // The second shows the name and masked number joined by a space.
            accounts.forEach { account ->
                val text = account.fold(
                    { getString(R.string.external_transfer_account_pending_row, it.name, it.maskedAccountNumber) },
                    { "${it.name} ${it.maskedAccountNumber}" },
                )
                rows.addView(
                    TextView(requireContext()).apply {
                        this.text = text
                        // Padding is in pixels, 32 above and 32 below each row.
                        setPadding(0, PADDING, 0, PADDING)
                        // The tap only reports to the view model; navigation waits for
                        // openDetails.
                        setOnClickListener { viewModel.onAccountClicked(account) }
                    },
                )
            }
        }
        // Both ids from the event go into the details arguments, pendingId first and then
        // verifiedId.
        viewModel.openDetails.observeNonNull(viewLifecycleOwner) { id ->
            findNavController().safeNavigate(
                ExternalTransferAccountList.toDetails,
                ExternalTransferAccountDetails.Args(id.pendingId(), id.verifiedId()),
            )
        }
    }

    /**
     * Sets the title on every resume, so the toolbar shows this screen's title whenever it returns
     * to the foreground. The host activity must implement ToolbarCallbacks, or the cast throws.
     */
    override fun onResume() {
        super.onResume()
        (requireActivity() as ToolbarCallbacks).toolbarViewModel.updateTitle(R.string.external_accounts.asStringProvider())
    }

    private companion object {
        const val PADDING = 32
    }
}
