/*
 * Two screens of the deposit flow build their rows by hand from their view model's LiveData and
 * hand its navigation events on. The account screen shows one button per account, or the reason
 * there are none. The details screen rebuilds its check rows on every change and shows a failed
 * removal in its error text. Both get their view model from a factory given to the constructor, so
 * a fragment factory must create them.
 */
package com.welnemex.android.ensenta.deposit

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.welnemex.android.common.navigation.parcelableArgs
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.depositaccount.R
import com.welnemex.android.ensenta.deposit.usecase.GetDisplayAccountsResult
import com.welnemex.android.ensenta.usecase.DeleteBatchItemResult

/** Chooses the account of the deposit; the endorsement and limit messages are shown above the accounts. */
class SelectAccountFragment(create: () -> SelectAccountViewModel) : Fragment(R.layout.ensenta_fragment_list) {
    private val viewModel: SelectAccountViewModel by viewModels { viewModelFactory(create) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val message = ViewCompat.requireViewById<TextView>(view, R.id.ensenta_list_message)
        val list = ViewCompat.requireViewById<LinearLayout>(view, R.id.ensenta_list_items)
        // The shared list layout's action button has no use here, so it is hidden.
        ViewCompat.requireViewById<Button>(view, R.id.ensenta_list_action).isVisible = false
        viewModel.accounts.observe(viewLifecycleOwner) { result ->
            list.removeAllViews()
            message.text = when (result) {
                is GetDisplayAccountsResult.Success -> {
                    result.accounts.forEach { account ->
                        list.addView(Button(requireContext()).apply {
                            text = account.label
                            setOnClickListener { viewModel.onAccountChosen(account) }
                        })
                    }
                    (listOfNotNull(result.endorsementMessage) + result.limitMessages).joinToString("\n")
                }
                is GetDisplayAccountsResult.UserBlocked -> result.message
                GetDisplayAccountsResult.Failure -> getString(R.string.ensenta_accounts_failed)
            }
        }
        viewModel.navigation.observeWith(this)
    }
}

/** The deposit's checks, each to correct or remove, with its total; adds a check or submits. */
class DepositDetailsFragment(create: () -> DepositDetailsViewModel) : Fragment(R.layout.ensenta_fragment_deposit_details) {
    private val viewModel: DepositDetailsViewModel by viewModels { viewModelFactory(create) }
    private val deposit: EnsentaDepositInProgress by parcelableArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val total = ViewCompat.requireViewById<TextView>(view, R.id.ensenta_details_total)
        val checks = ViewCompat.requireViewById<LinearLayout>(view, R.id.ensenta_details_checks)
        val error = ViewCompat.requireViewById<TextView>(view, R.id.ensenta_details_error)
        val submit = ViewCompat.requireViewById<Button>(view, R.id.ensenta_details_submit)
        ViewCompat.requireViewById<Button>(view, R.id.ensenta_details_add).setOnClickListener { viewModel.onAddCheck() }
        submit.setOnClickListener { viewModel.onSubmit() }
        // start runs before observing, so the first value seen is the held deposit. A deposit
        // already changed by removals survives view recreation.
        viewModel.start(deposit)
        viewModel.deposit.observe(viewLifecycleOwner) { current ->
            total.text = getString(R.string.ensenta_details_total, current.accountLabel, current.total.toPlainString())
            // Submitting needs at least one accepted check. A batch holding only refused or still
            // unread checks can't be submitted from here.
            submit.isEnabled = current.checks.any { it.accepted }
            checks.removeAllViews()
            // Rows are sorted by item number because withCheck puts a replaced check at the end of
            // the list.
            current.checks.sortedBy { it.itemNumber }.forEach { check ->
                checks.addView(LinearLayout(requireContext()).apply {
                    addView(TextView(context).apply {
                        text = getString(
                            if (check.accepted) R.string.ensenta_check_accepted else R.string.ensenta_check_not_accepted,
                            check.itemNumber, check.amount.toPlainString(), check.message.orEmpty(),
                        )
                        // Zero width with weight 1 lets the text take the row's free space, which
                        // keeps the remove button at its natural size.
                        layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                        setOnClickListener { viewModel.onUpdateCheck(check.itemNumber) }
                    })
                    addView(Button(context).apply {
                        setText(R.string.ensenta_check_remove)
                        setOnClickListener { viewModel.onRemoveCheck(check.itemNumber) }
                    })
                })
            }
        }
        // Only a failed removal reaches here. Once shown, the text stays visible, because nothing
        // hides it again.
        viewModel.error.observeNonNull(viewLifecycleOwner) { result ->
            error.isVisible = true
            error.setText(if (result == DeleteBatchItemResult.EnsentaSessionExpired) R.string.ensenta_session_expired else R.string.ensenta_check_failed)
        }
        viewModel.navigation.observeWith(this)
    }
}
