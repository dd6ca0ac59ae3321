/*
 * Shows one account, pending or verified, chosen by the id split out of the navigation arguments.
 * Clicks for showing the full number, renaming and deleting go to the view model with that id.
 * Micro-deposit actions are wired only for a pending id. The latest stored account is kept in a
 * field because renaming needs the whole account, not just its id. One-off outcomes from the view
 * model either navigate away or put a message on screen.
 */
package com.welnemex.android.externaltransferaccount.ui.view

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import arrow.core.Either
import com.welnemex.android.common.ui.navigation.safeNavigate
import com.welnemex.android.externaltransferaccount.navigation.ExternalTransferAccountDestinations.ExternalTransferAccountDetails
import com.welnemex.android.externaltransferaccount.navigation.ExternalTransferAccountDestinations.ExternalTransferAccountDetailsSuccess
import com.welnemex.android.externaltransferaccount.pending.model.PendingExternalTransferAccount
import com.welnemex.android.externaltransferaccount.ui.viewmodel.ExternalTransferAccountDetailsViewModel
import com.welnemex.android.externaltransferaccount.ui.viewmodel.ExternalTransferAccountDetailsViewModel.Outcome
import com.welnemex.android.externaltransferaccount.verified.model.ExternalTransferAccount
import com.welnemex.android.transferaccount.model.ExternalTransferAccount.DepositVerificationStatus
import com.welnemex.grip.R

/** One external account: its number, renaming, deleting and, while pending, its micro-deposits. */
class ExternalTransferAccountDetailsFragment(
    private val viewModelFactory: ExternalTransferAccountDetailsViewModel.Factory,
) : Fragment(R.layout.fragment_external_transfer_account_details) {

    private val viewModel: ExternalTransferAccountDetailsViewModel by viewModels { viewModelFactory }
    /**
     * The latest stored account, or null before the first load and after it disappears from
     * storage.
     */
    private var account: Either<PendingExternalTransferAccount, ExternalTransferAccount>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = navigationArgs<ExternalTransferAccountDetails.Args>()
        // Only one of the two argument strings is set. If both are, the pending one wins.
        val id = accountId(args.pendingAccountId, args.accountId)
        fun <T : View> find(viewId: Int): T = ViewCompat.requireViewById(view, viewId)
        val name = find<TextView>(R.id.external_transfer_account_details_name)
        val number = find<TextView>(R.id.external_transfer_account_details_number)
        val message = find<TextView>(R.id.external_transfer_account_details_message)
        val renameInput = find<EditText>(R.id.external_transfer_account_details_rename_input)
        val microDeposits = find<View>(R.id.external_transfer_account_details_micro_deposits)
        val microDepositsInfo = find<TextView>(R.id.external_transfer_account_details_micro_deposits_info)
        val start = find<View>(R.id.external_transfer_account_details_start_micro_deposits)
        val verify = find<View>(R.id.external_transfer_account_details_verify)
        val amountOne = find<EditText>(R.id.external_transfer_account_details_amount_one)
        val amountTwo = find<EditText>(R.id.external_transfer_account_details_amount_two)

        find<View>(R.id.external_transfer_account_details_show_number).setOnClickListener { viewModel.onShowAccountNumber(id) }
        find<View>(R.id.external_transfer_account_details_rename).setOnClickListener {
            // Surrounding spaces are trimmed. For example, "  Joint  " is sent as "Joint", while a
            // blank name or an account not yet loaded sends nothing.
            val newName = renameInput.text.toString().trim()
            account?.takeIf { newName.isNotEmpty() }?.let { viewModel.onRename(it, newName) }
        }
        find<View>(R.id.external_transfer_account_details_delete).setOnClickListener { viewModel.onDelete(id) }
        // Only a pending id gets micro-deposit click handlers. For a verified id the buttons stay
        // without listeners, and they are hidden anyway because their status is null.
        id.fold({ pendingId ->
            start.setOnClickListener { viewModel.onStartMicroDeposits(pendingId) }
            verify.setOnClickListener {
                // Both amounts must parse as decimals. For example, "0.05" and "0.12" are sent,
                // but an empty or non-numeric field means no call at all.
                val one = amountOne.text.toString().toBigDecimalOrNull()
                val two = amountTwo.text.toString().toBigDecimalOrNull()
                if (one != null && two != null) viewModel.onVerifyMicroDeposits(pendingId, one, two)
            }
        }, {})

        // The field is updated first, so a None also stops later rename clicks. The views keep
        // their last content.
        viewModel.account(id).observe(viewLifecycleOwner) { stored ->
            account = stored.orNull()
            val current = account ?: return@observe
            name.text = current.fold({ it.name }, { it.name })
            // An unmasked number already fetched is kept, so a storage update does not mask it
            // again.
            number.text = viewModel.accountNumber.value ?: current.fold({ it.maskedAccountNumber }, { it.maskedAccountNumber })
            // A verified account has no verification status, so the micro-deposit section is
            // hidden. Start is shown only for NOT_STARTED and verify only for PENDING. Any other
            // status shows the section with neither button.
            val status = current.fold({ it.depositVerificationStatus }, { null })
            microDeposits.isVisible = status != null
            start.isVisible = status == DepositVerificationStatus.NOT_STARTED
            verify.isVisible = status == DepositVerificationStatus.PENDING
        }
        // A null number is ignored, so the masked number stays until the full one arrives.
        viewModel.accountNumber.observe(viewLifecycleOwner) { full -> full?.let { number.text = it } }
        viewModel.institutionName.observe(viewLifecycleOwner) {
            microDepositsInfo.text = getString(R.string.external_transfer_account_micro_deposits_info, it)
        }
        viewModel.outcome.observeNonNull(viewLifecycleOwner) { outcome ->
            when (outcome) {
                // The same id, split back into its two strings, tells the success screen which
                // account to show.
                Outcome.Renamed -> findNavController().safeNavigate(
                    ExternalTransferAccountDetails.toDetailsSuccess,
                    ExternalTransferAccountDetailsSuccess.Args(id.pendingId(), id.verifiedId()),
                )
                // The pending account is gone; the list shows the verified one it became.
                Outcome.Verified -> findNavController().popBackStack()
                // A deleted account has nothing left to show, so the screen closes.
                Outcome.Deleted -> findNavController().popBackStack()
                // The remaining outcomes keep the user on this screen and only replace the one
                // message line.
                Outcome.TransfersNotDeleted -> message.setText(R.string.external_transfer_account_transfers_not_deleted)
                Outcome.MicroDepositsStarted -> message.setText(R.string.external_transfer_account_micro_deposits_started)
                Outcome.IncorrectAmounts -> message.setText(R.string.external_transfer_account_incorrect_amounts)
                Outcome.Failed -> message.setText(R.string.external_transfer_account_generic_error)
            }
        }
    }
}
