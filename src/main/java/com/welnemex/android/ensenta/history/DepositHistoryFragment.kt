/*
 * Lists the history in a generic list layout. The action button gets its text and click here. Each
 * state emission clears the list and rebuilds one text row per deposit. The message line shows
 * loading, failure, an empty history, or the time the list was fetched, and taps and navigation go
 * through the view model.
 */
package com.welnemex.android.ensenta.history

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.depositaccount.R

/** The deposits made, each with its account, amount and status; starts a new deposit. */
class DepositHistoryFragment(create: () -> DepositHistoryViewModel) : Fragment(R.layout.ensenta_fragment_list) {
    private val viewModel: DepositHistoryViewModel by viewModels { viewModelFactory(create) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val message = ViewCompat.requireViewById<TextView>(view, R.id.ensenta_list_message)
        val list = ViewCompat.requireViewById<LinearLayout>(view, R.id.ensenta_list_items)
        ViewCompat.requireViewById<Button>(view, R.id.ensenta_list_action).apply {
            setText(R.string.ensenta_new_deposit)
            setOnClickListener { viewModel.onNewDeposit() }
        }
        viewModel.state.observe(viewLifecycleOwner) { state ->
            list.removeAllViews()
            message.text = when (state) {
                DepositHistoryViewModel.State.Loading -> getString(R.string.ensenta_loading)
                DepositHistoryViewModel.State.Failure -> getString(R.string.ensenta_history_failed)
                is DepositHistoryViewModel.State.Loaded -> {
                    state.deposits.forEach { deposit ->
                        list.addView(TextView(requireContext()).apply {
                            text = getString(
                                R.string.ensenta_history_item,
                                deposit.maskedAccountNumber, deposit.currentAmount.toPlainString(), deposit.status.name, deposit.numberOfChecks,
                            )
                        })
                    }
                    if (state.deposits.isEmpty()) getString(R.string.ensenta_history_empty)
                    else getString(R.string.ensenta_history_as_of, state.asOf.toString())
                }
            }
        }
        viewModel.navigation.observeWith(this)
    }
}
