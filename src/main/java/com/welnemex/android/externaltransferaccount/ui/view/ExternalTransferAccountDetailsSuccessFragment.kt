/*
 * Confirms a change made on the details screen by showing the account's current name and whether
 * it is pending or verified. The id comes from the navigation arguments as a pending or verified
 * string pair. The view model supplies the account as live stored data. Done pops only this
 * screen.
 */
package com.welnemex.android.externaltransferaccount.ui.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.welnemex.android.externaltransferaccount.navigation.ExternalTransferAccountDestinations.ExternalTransferAccountDetailsSuccess
import com.welnemex.android.externaltransferaccount.ui.viewmodel.ExternalTransferAccountDetailsSuccessViewModel
import com.welnemex.grip.R

/** Shown after a change on the details screen: the account as it now stands. */
class ExternalTransferAccountDetailsSuccessFragment(
    private val viewModelFactory: ExternalTransferAccountDetailsSuccessViewModel.Factory,
) : Fragment(R.layout.fragment_external_transfer_account_details_success) {

    private val viewModel: ExternalTransferAccountDetailsSuccessViewModel by viewModels { viewModelFactory }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = navigationArgs<ExternalTransferAccountDetailsSuccess.Args>()
        val name = ViewCompat.requireViewById<TextView>(view, R.id.external_transfer_account_details_success_name)
        val status = ViewCompat.requireViewById<TextView>(view, R.id.external_transfer_account_details_success_status)
        ViewCompat.requireViewById<View>(view, R.id.external_transfer_account_details_success_done)
            .setOnClickListener { findNavController().popBackStack() }

        // A None leaves the name and status as they were. Otherwise each field takes its value
        // from whichever kind of account is stored.
        viewModel.account(accountId(args.pendingAccountId, args.accountId)).observe(viewLifecycleOwner) { account ->
            account.orNull()?.let {
                name.text = it.fold({ pending -> pending.name }, { verified -> verified.name })
                // Only the kind of account picks the status text: a pending account shows the
                // pending string and a verified one the verified string.
                status.setText(
                    it.fold({ R.string.external_transfer_account_status_pending }, { R.string.external_transfer_account_status_verified }),
                )
            }
        }
    }
}
