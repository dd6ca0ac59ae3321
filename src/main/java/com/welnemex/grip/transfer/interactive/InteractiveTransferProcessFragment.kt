/*
 * Builds the new-transfer form from view ids, wires every input to TransferProcessViewModel and
 * redraws the whole form from each viewState emission. The two account lists share one controller
 * type. They show either the plain account options or, when the state carries an aggregation part,
 * that part's accounts, and in that case the timing spinner is hidden. Edits go one way into the
 * view model and come back as state, so the observer rewrites text fields only when they differ.
 * The hours note loads once per view on the IO dispatcher.
 */
package com.welnemex.grip.transfer.interactive

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welnemex.android.aggtransfer.model.InteractiveTransferAccountVo
import com.welnemex.android.common.navigation.optionalParcelableArgs
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.recyclerview.RebuildProperty
import com.welnemex.android.common.ui.recyclerview.RecyclerController
import com.welnemex.android.common.ui.recyclerview.RecyclerModel
import com.welnemex.android.transfer.navigation.TransferDestinations
import com.welnemex.android.transferaccount.model.TransferAccountId
import com.welnemex.grip.R
import com.welnemex.grip.transfer.interactive.TransferProcessViewModel.AccountOption
import com.welnemex.grip.transfer.interactive.TransferProcessViewModel.Timing
import com.welnemex.grip.transfer.scheduled.TransferAccountSelectionModel
import java.math.BigDecimal
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The new-transfer step of the transfer screens: the accounts it comes from and goes to, the
 * amount and when it is made; a transfer started from an account comes from that account.
 */
class InteractiveTransferProcessFragment(
    private val viewModelFactory: TransferProcessViewModel.Factory,
) : Fragment() {

    /**
     * Null when the fragment has no arguments, in which case start receives a null entry point.
     */
    private val args by optionalParcelableArgs<TransferDestinations.TransferProcessContainer.Args>()

    /**
     * The factory comes through the constructor, so only a FragmentFactory that supplies one can
     * build this fragment, including when the system recreates it.
     */
    private val viewModel: TransferProcessViewModel by viewModels { viewModelFactory }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.view_transfer_process_new, parent, false)

    override fun onViewCreated(step: View, savedInstanceState: Bundle?) {
        super.onViewCreated(step, savedInstanceState)
        // requireViewById throws if the layout lacks the id, so a renamed view fails here when the
        // view is created.
        val hours = ViewCompat.requireViewById<TextView>(step, R.id.transfer_process_hours_message)
        val amount = ViewCompat.requireViewById<EditText>(step, R.id.transfer_process_amount)
        val timing = ViewCompat.requireViewById<Spinner>(step, R.id.transfer_process_timing)
        val startDate = ViewCompat.requireViewById<EditText>(step, R.id.transfer_process_start_date)
        val progress = ViewCompat.requireViewById<ProgressBar>(step, R.id.transfer_process_progress)
        val message = ViewCompat.requireViewById<TextView>(step, R.id.transfer_process_message)
        val submit = ViewCompat.requireViewById<View>(step, R.id.transfer_process_submit)
        // Each controller passes the clicked account's TransferAccountId straight to the view
        // model; the row shows as selected only once the new state comes back.
        val fromAccounts = AccountsController(viewModel::onFromSelected)
        val toAccounts = AccountsController(viewModel::onToSelected)
        listOf(R.id.transfer_process_from_accounts to fromAccounts, R.id.transfer_process_to_accounts to toAccounts).forEach { (id, controller) ->
            ViewCompat.requireViewById<RecyclerView>(step, id).apply {
                layoutManager = LinearLayoutManager(context)
                // Turned off so these lists take no part in nested scrolling with the page around
                // them.
                isNestedScrollingEnabled = false
                adapter = controller.adapter
            }
        }
        val timings = ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_dropdown_item)
        timing.adapter = timings
        // Mirrors the spinner adapter's contents in the same order, so a selected position maps
        // back to its Timing; the observer replaces both together.
        var shownTimings = emptyList<Timing>()
        timing.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Spinner also reports selections made by setSelection in the observer, so the state's
            // timing is echoed back to the view model.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) =
                viewModel.onTimingSelected(shownTimings[position])

            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        }
        // Uses the default locale and is lenient by default, so an out-of-range day rolls over
        // instead of failing to parse.
        val dateFormat = SimpleDateFormat(getString(R.string.transfer_process_date_format))
        amount.doAfterTextChanged { viewModel.onAmountChanged(it.toString()) }
        // Text that does not parse, such as a half-typed date, is ignored, and the view model
        // keeps its previous date.
        startDate.doAfterTextChanged { text ->
            runCatching { dateFormat.parse(text.toString()) }.getOrNull()?.let { viewModel.onStartDateChanged(it.time) }
        }
        submit.setOnClickListener { viewModel.onSubmit() }

        viewLifecycleOwner.lifecycleScope.launch {
            // provideData blocks, so it runs on IO; any exception it throws becomes null, and the
            // note is then hidden.
            val note = withContext(Dispatchers.IO) { runCatching { TransferHoursMessageProvider().provideData() }.getOrNull() }
            hours.isVisible = note != null
            note?.let { hours.text = it.provideString(requireContext()) }
        }
        // Called on every view creation, also after a configuration change, and before the state
        // is observed.
        viewModel.start(args?.entryPoint)
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            val aggregation = state.aggregation
            // Without aggregation, rows come from AccountOption values with balances; with it,
            // rows come from the aggregation's accounts, which carry no balance.
            if (aggregation == null) {
                fromAccounts.rows = state.fromAccounts.map { it.row(it.account.id == state.fromId) }
                toAccounts.rows = state.toAccounts.map { it.row(it.account.id == state.toId) }
            } else {
                fromAccounts.rows = aggregation.fromAccounts.map { it.row(it.id == aggregation.fromId) }
                toAccounts.rows = aggregation.toAccounts.map { it.row(it.id == aggregation.toId) }
            }
            timing.isVisible = aggregation == null
            // Refilling the adapter only when the list changes avoids clearing it on every state.
            if (shownTimings != state.timings) {
                shownTimings = state.timings
                timings.clear()
                timings.addAll(state.timings.map { getString(it.label) })
            }
            // Example: with timings [NOW, LATER, WEEKLY] and state.timing WEEKLY, position 2 is
            // selected.
            state.timing?.let { timing.setSelection(shownTimings.indexOf(it)) }
            // The start date shows for LATER, WEEKLY, MONTHLY and YEARLY, and is hidden for NOW or
            // when no timing is chosen.
            startDate.isVisible = state.timing != null && state.timing != Timing.NOW
            // state.startDate is in epoch milliseconds; writing only text that differs avoids a
            // second onStartDateChanged and a cursor jump.
            dateFormat.format(Date(state.startDate)).let { if (startDate.text.toString() != it) startDate.setText(it) }
            // Same guard for the amount: without it, each state would reset the text and call
            // onAmountChanged again.
            if (amount.text.toString() != state.amount) amount.setText(state.amount)
            progress.isVisible = state.isWorking
            submit.isEnabled = state.canSubmit
            message.isVisible = state.message != null
            message.text = state.message?.provideString(requireContext())
        }
    }

    /**
     * An exhaustive when over the enum, so a new Timing fails to compile until it gets a label
     * here.
     */
    private val Timing.label: Int
        get() = when (this) {
            Timing.NOW -> R.string.transfer_process_timing_now
            Timing.LATER -> R.string.transfer_process_timing_later
            Timing.WEEKLY -> R.string.transfer_process_timing_weekly
            Timing.MONTHLY -> R.string.transfer_process_timing_monthly
            Timing.YEARLY -> R.string.transfer_process_timing_yearly
        }

    /** An account as its row shows it. */
    private data class AccountRow(val id: TransferAccountId, val name: StringProvider, val numbers: String, val balance: BigDecimal?, val selected: Boolean)

    /**
     * Keeps the option's balance, so these rows show a formatted balance and its label.
     */
    private fun AccountOption.row(selected: Boolean) = AccountRow(account.id, name, numbers, balance, selected)

    /** An account an account-to-account transfer offers, with its institution when it has one. */
    private fun InteractiveTransferAccountVo.row(selected: Boolean) = AccountRow(
        TransferAccountId(id),
        StringProvider.stringProviderForString(name),
        listOfNotNull(institutionName, maskedAccountNumber).joinToString(" "),
        null,
        selected,
    )

    /** The transfer accounts to choose from, the chosen one checked. */
    private class AccountsController(private val onSelected: (TransferAccountId) -> Unit) : RecyclerController() {
        /**
         * The only input createModels reads; each state replaces the whole list.
         */
        var rows by RebuildProperty<List<AccountRow>>(emptyList())

        override fun createModels(): List<RecyclerModel<*>> {
            val currency = NumberFormat.getCurrencyInstance()
            // Each model takes the account id as its id, and a null balance hides both the balance
            // text and its label.
            return rows.map { row ->
                TransferAccountSelectionModel(
                    id = row.id,
                    name = row.name,
                    numbers = StringProvider.stringProviderForString(row.numbers),
                    secondaryText = row.balance?.let { StringProvider.stringProviderForString(currency.format(it)) },
                    balanceLabel = row.balance?.let { StringProvider.stringProviderForResource(R.string.transfer_process_balance) },
                    secondaryTextVisibility = if (row.balance != null) View.VISIBLE else View.GONE,
                    isSelected = row.selected,
                    isEnabled = true,
                    monthlyLimitWarningData = null,
                    limitInfoClickListener = {},
                    transferAccountClickListener = onSelected,
                ).id(row.id.id)
            }
        }
    }
}
