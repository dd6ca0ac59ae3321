/*
 * Shows the pending account that was just added, by the id passed in its navigation arguments. The
 * view model supplies it as live stored data, so the name and details follow later changes in
 * storage. Done pops only this screen off the back stack.
 */
package com.welnemex.android.externaltransferaccount.ui.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.welnemex.android.externaltransferaccount.navigation.ExternalTransferAccountDestinations.CreateExternalTransferAccountProcess.CreateExternalTransferAccountSuccess
import com.welnemex.android.externaltransferaccount.pending.model.PendingExternalTransferAccountId
import com.welnemex.android.externaltransferaccount.ui.viewmodel.CreateExternalTransferAccountSuccessViewModel
import com.welnemex.grip.R

/** Shown once an external account was added: the account, waiting for its micro-deposits. */
class CreateExternalTransferAccountSuccessFragment(
    private val viewModelFactory: CreateExternalTransferAccountSuccessViewModel.Factory,
) : Fragment(R.layout.fragment_create_external_transfer_account_success) {

    /**
     * The view model is built lazily by the injected factory and scoped to this fragment.
     */
    private val viewModel: CreateExternalTransferAccountSuccessViewModel by viewModels { viewModelFactory }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This reads the id the form screen passed on after a successful creation.
        val args = navigationArgs<CreateExternalTransferAccountSuccess.Args>()
        val name = ViewCompat.requireViewById<TextView>(view, R.id.external_transfer_account_success_name)
        val details = ViewCompat.requireViewById<TextView>(view, R.id.external_transfer_account_success_details)
        ViewCompat.requireViewById<View>(view, R.id.external_transfer_account_success_done)
            .setOnClickListener { findNavController().popBackStack() }

        // A None, such as before the account is stored, leaves the fields as they were rather than
        // blanking them.
        viewModel.account(PendingExternalTransferAccountId(args.pendingAccountId)).observe(viewLifecycleOwner) { account ->
            account.orNull()?.let {
                name.text = it.name
                // The institution name is dropped when absent. For example, a missing institution
                // and a masked number such as "****1234" give just "****1234", and an institution
                // given too is joined to it with a single space.
                details.text = listOfNotNull(it.institutionName.orNull(), it.maskedAccountNumber).joinToString(" ")
            }
        }
    }
}
