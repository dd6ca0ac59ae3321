/*
 * Shows an alert dialog titled with the balances string. Its message starts as a loading text and
 * is replaced by the view model's balance rows, one "label: amount" line each, joined by newlines.
 * The view model is created from the account id in the parcelable navigation arguments, wrapped in
 * AccountId. The close button has no listener of its own.
 */
package com.welnemex.android.account.view

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.welnemex.android.account.R
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.navigation.AccountDestinations
import com.welnemex.android.account.presentation.balances.AccountBalancesInformationViewModel
import com.welnemex.android.account.presentation.balances.AccountBalancesInformationViewModelFactory
import com.welnemex.android.common.navigation.parcelableArgs

/**
 * Explains the balances of one account, one line per balance its institution shows.
 */
class AccountBalancesInformationDialogFragment(
    factory: AccountBalancesInformationViewModelFactory,
) : DialogFragment() {

    private val args by parcelableArgs<AccountDestinations.AccountBalancesDialog.Args>()
    private val viewModel by viewModels<AccountBalancesInformationViewModel> { factory.create(AccountId(args.accountId)) }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.account_balances)
            .setMessage(getString(R.string.account_loading))
            .setPositiveButton(R.string.close, null)
            .create()
        // Observed after the dialog is built so the observer can rewrite its message on every
        // emission. An empty row list gives an empty message.
        viewModel.balances.observe(this) { rows ->
            dialog.setMessage(rows.joinToString("\n") { "${it.label.provideString(requireContext())}: ${it.amount}" })
        }
        return dialog
    }
}
