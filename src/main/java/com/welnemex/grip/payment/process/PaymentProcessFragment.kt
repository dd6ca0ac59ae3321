/*
 * Draws the whole payment process from one view model state. The step picks the title, the message
 * and a column of generated buttons, each of which calls one view model method. Steps that need
 * typed input reuse a single text field, with the primary button acting as save, and the amount
 * field pushes every edit to the view model. A page key remembered across updates stops re-renders
 * from overwriting what the user is typing. The state's dialog and progress message become an
 * alert and a progress dialog, and three one-off events leave the screen or open payee creation.
 */
package com.welnemex.grip.payment.process

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.welnemex.android.common.navigation.parcelableArgs
import com.welnemex.android.common.navigation.toBundle
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.renderProgressDialog
import com.welnemex.android.payee.model.PayeeId
import com.welnemex.android.payee.navigation.PayeeDestinations
import com.welnemex.android.payment.model.DateModel
import com.welnemex.android.payment.model.PaymentExpiration
import com.welnemex.android.payment.model.PaymentId
import com.welnemex.android.payment.model.PaymentScheduleFrequency.RecurringScheduleFrequency
import com.welnemex.android.payment.navigation.PaymentDestinations.Payments
import com.welnemex.grip.R
import com.welnemex.grip.payment.process.end.PaymentEndOptionScreen
import com.welnemex.grip.payment.process.frequency.PaymentFrequency
import com.welnemex.grip.payment.process.startdate.PaymentStartDateScreen
import com.welnemex.grip.transfer.scheduled.FrequencyScreen
import org.joda.time.LocalDate

/**
 * The payment process on one screen: it shows the step the view model is on, with a button for
 * each choice the step offers, and the open dialog. Back goes through the view model.
 */
class PaymentProcessFragment(factory: PaymentProcessViewModel.Factory) : Fragment(R.layout.payment_process) {
    private val args: Payments.PaymentProcess.Args by parcelableArgs()
    private val viewModel: PaymentProcessViewModel by viewModels<BasePaymentProcessViewModel> {
        // The raw payee and payment ids from the arguments are wrapped only when present; a
        // missing id reaches the factory as null.
        factory.create(args.payeeId?.let(::PayeeId), args.paymentId?.let(::PaymentId))
    }
    /**
     * The dialog model paired with the alert showing it, so an unchanged model is not shown a
     * second time.
     */
    private var shownDialog: Pair<PaymentProcessDialog, AlertDialog>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val progress = view.findViewById<ProgressBar>(R.id.payment_process_progress)
        val title = view.findViewById<TextView>(R.id.payment_process_title)
        val message = view.findViewById<TextView>(R.id.payment_process_message)
        val choices = view.findViewById<LinearLayout>(R.id.payment_process_choices)
        val amount = view.findViewById<EditText>(R.id.payment_process_amount)
        val primary = view.findViewById<Button>(R.id.payment_process_primary)
        val input = view.findViewById<EditText>(R.id.payment_process_input)
        val comment = view.findViewById<EditText>(R.id.payment_process_comment)
        // The last page drawn. Comparing it with page(state) tells a new page from a re-render of
        // the same one, and it lives as long as this view.
        var shownPage: Any? = null
        amount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            // Every edit is sent to the view model as text, including the setText done during
            // render; null becomes "".
            override fun afterTextChanged(s: Editable?) {
                viewModel.onAmountUpdated(s?.toString().orEmpty())
            }
        })
        // Tied to the view lifecycle and always enabled, so back never pops the fragment by
        // itself; the view model decides what back does.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = viewModel.onBackClicked()
        })

        viewModel.viewState.observe(viewLifecycleOwner) { viewState ->
            val state = viewState as PaymentProcessModelState
            // Adds one button to the choices column, which is emptied at the start of every
            // render.
            fun choice(text: CharSequence, onClick: () -> Unit) {
                choices.addView(Button(requireContext()).apply {
                    this.text = text
                    setOnClickListener { onClick() }
                })
            }
            // Shows the shared input field with the primary button as save. The text is replaced
            // only on a new page, so a re-render while the user types keeps what was typed. Save
            // passes the trimmed text.
            fun entry(@StringRes hint: Int, text: String?, inputType: Int, onSave: (String) -> Unit) {
                if (shownPage != page(state)) input.setText(text)
                input.setHint(hint)
                input.inputType = inputType
                input.visibility = View.VISIBLE
                primary.setText(R.string.save)
                primary.isEnabled = true
                primary.visibility = View.VISIBLE
                primary.setOnClickListener { onSave(input.text.toString().trim()) }
            }
            // Every view is reset first and then set for the current step, so no view keeps a
            // value from the previous step.
            choices.removeAllViews()
            progress.visibility = if (state.step == PaymentProcessStep.LOADING) View.VISIBLE else View.GONE
            amount.visibility = if (state.step == PaymentProcessStep.CONFIGURATION) View.VISIBLE else View.GONE
            primary.visibility = if (state.step == PaymentProcessStep.CONFIGURATION || state.step == PaymentProcessStep.SUCCESS) View.VISIBLE else View.GONE
            input.visibility = View.GONE
            comment.visibility = if (state.step == PaymentProcessStep.NOTES) View.VISIBLE else View.GONE
            message.text = null
            renderProgressDialog(state.progressDialogMessage, PROGRESS_TAG)
            // The chosen payee is looked up by id in the landing lists. If the lists are missing
            // or hold no such payee, it is null and the title gets an empty name.
            val payee = state.paymentsLandingLists?.displayPayees?.firstOrNull { it.payee.id == state.payeeId }?.payee
            when (state.step) {
                PaymentProcessStep.LOADING -> title.text = null
                PaymentProcessStep.PAYEE_SELECTION -> {
                    title.setText(R.string.choose_payee)
                    state.paymentsLandingLists?.displayPayees?.forEach { display ->
                        choice(display.payee.nickname) { viewModel.onPayeeSelected(display.payee.id) }
                    }
                    choice(getString(R.string.add_a_payee)) { viewModel.onAddPayeeSelected() }
                }
                PaymentProcessStep.CONFIGURATION -> {
                    title.text = getString(R.string.payment_to, payee?.nickname.orEmpty())
                    val account = state.accounts?.firstOrNull { it.id == state.accountId }
                    choice(getString(R.string.pay_from) + ": " + account?.name.orEmpty()) { viewModel.onAccountClicked() }
                    // The shown date follows the delivery model: the arrival date under DUE_DATE,
                    // the process date otherwise.
                    val date = if (state.deliveryOptions?.dateModel == DateModel.DUE_DATE) state.startArrivalDate else state.startProcessDate
                    choice(getString(R.string.payment_date) + ": " + date?.toString(DATE_FORMAT).orEmpty()) { viewModel.onStartClicked() }
                    choice(getString(R.string.payment_frequency) + ": " + getString(PaymentProcessModelStateUpdates.paymentFrequencyOf(state.frequency).label)) { viewModel.onFrequencyClicked() }
                    // The end choice appears only for recurring frequencies.
                    if (state.frequency is RecurringScheduleFrequency) {
                        // An end date is shown as the date, a count is shown as the count text,
                        // and anything else shows as never.
                        val end = when (val expiration = state.selectedExpiration) {
                            is PaymentExpiration.ExpirationDate -> expiration.expirationDate.toString(DATE_FORMAT)
                            is PaymentExpiration.Occurrences -> getString(R.string.payment_ends_after, expiration.occurrences)
                            else -> getString(R.string.payment_ends_never)
                        }
                        choice(getString(R.string.payment_ends) + ": " + end) { viewModel.onEndClicked() }
                    }
                    choice(getString(R.string.payment_notes) + ": " + state.memo.orEmpty()) { viewModel.onNotesClicked() }
                    // Written only when it differs, so an unchanged value is not echoed back
                    // through the watcher and the cursor is not reset while typing.
                    if (amount.text.toString() != state.amountText.orEmpty()) amount.setText(state.amountText)
                    primary.setText(R.string.submit_payment)
                    // Submit needs an account and an amount, and is held off while a progress
                    // message is set.
                    primary.isEnabled = state.accountId != null && state.amount != null && state.progressDialogMessage == null
                    primary.setOnClickListener { viewModel.onSubmitClicked() }
                }
                PaymentProcessStep.ACCOUNT -> {
                    title.setText(R.string.choose_account)
                    state.accounts?.forEach { account -> choice(account.name) { viewModel.onAccountSelected(account.id) } }
                }
                PaymentProcessStep.FREQUENCY -> {
                    title.setText(R.string.payment_frequency)
                    val model = state.frequencyModelState
                    if (model.screen == FrequencyScreen.DAY_OF_MONTH_CALENDAR) {
                        // Days are typed as a comma list. For "1, 15, x" the parts trim to "1",
                        // "15" and "x"; the last fails toIntOrNull and is dropped, so 1 and 15 are
                        // selected before the confirm is sent.
                        entry(R.string.payment_days_of_month, null, InputType.TYPE_CLASS_TEXT) { days ->
                            days.split(",").mapNotNull { it.trim().toIntOrNull() }.forEach(viewModel::onDayOfMonthSelection)
                            viewModel.onDayOfMonthConfirmed()
                        }
                    } else if (model.selectedFrequency == PaymentFrequency.TWICE_MONTHLY) {
                        // Twice-monthly offers the two fixed pairs plus a way to pick other days.
                        choice(getString(R.string.payment_first_and_fifteenth)) { viewModel.onFirstAndFifteenthSelected() }
                        choice(getString(R.string.payment_fifteenth_and_last)) { viewModel.onFifteenthAndLastSelected() }
                        choice(getString(R.string.payment_other_days)) { viewModel.onOtherSelected() }
                    } else {
                        model.frequencies.forEach { frequency -> choice(getString(frequency.label)) { viewModel.onFrequencySelected(frequency) } }
                    }
                }
                PaymentProcessStep.START_DATE -> {
                    title.setText(R.string.payment_date)
                    if (state.startDateModelState.screen == PaymentStartDateScreen.CALENDAR) {
                        entry(R.string.payment_date_hint, null, InputType.TYPE_CLASS_DATETIME) { date ->
                            runCatching { LocalDate.parse(date) }.getOrNull()?.let(viewModel::onStartDateClicked)
                            viewModel.onStartDateSubmitClicked()
                        }
                    } else {
                        // Each rush option is shown by name together with its estimated arrival.
                        state.startDateModelState.rushOptionChoices?.forEach { option ->
                            choice(option.rushOption.name + " " + option.estimatedArrival.toString(DATE_FORMAT)) { viewModel.onRushOptionChoiceClicked(option) }
                        }
                        choice(getString(R.string.payment_choose_date)) { viewModel.onScheduleStartDateClicked() }
                    }
                }
                PaymentProcessStep.END -> {
                    title.setText(R.string.payment_ends)
                    when (state.endModelState.screen) {
                        PaymentEndOptionScreen.LIST -> {
                            choice(getString(R.string.payment_ends_never)) { viewModel.onEndNeverSelected() }
                            choice(getString(R.string.payment_ends_on_date)) { viewModel.onEndDateSelected() }
                            choice(getString(R.string.payment_ends_after_number)) { viewModel.onEndFrequencySelected() }
                        }
                        PaymentEndOptionScreen.CALENDAR -> entry(R.string.payment_date_hint, null, InputType.TYPE_CLASS_DATETIME) { date ->
                            runCatching { LocalDate.parse(date) }.getOrNull()?.let(viewModel::onEndDateCalendarItemClicked)
                            viewModel.onEndDateSubmissionClicked()
                        }
                        // The field starts with the current count. Text that is not a whole number
                        // is sent as null before the save.
                        PaymentEndOptionScreen.FREQUENCY_INPUT -> entry(R.string.payment_number_of_payments, state.endModelState.endFrequency?.toString(), InputType.TYPE_CLASS_NUMBER) { number ->
                            viewModel.onEndFrequencyUpdated(number.toIntOrNull())
                            viewModel.onSaveEndFrequency()
                        }
                    }
                }
                PaymentProcessStep.NOTES -> {
                    title.setText(R.string.payment_notes)
                    // The comment field is set only on a new page, like the entry field, so typing
                    // survives re-renders.
                    if (shownPage != page(state)) comment.setText(state.notesModelState.comment)
                    entry(R.string.payment_memo, state.notesModelState.memo, InputType.TYPE_CLASS_TEXT) { memo ->
                        viewModel.onMemoUpdated(memo)
                        // The memo comes from the shared input and the comment from its own field;
                        // both are sent before the save.
                        viewModel.onCommentUpdated(comment.text.toString())
                        viewModel.onSaveNotes()
                    }
                }
                PaymentProcessStep.MANAGE_RECURRING_PAYMENT -> {
                    title.setText(R.string.recurring_payment_exists)
                    message.setText(R.string.manage_recurring_payment_message)
                    choice(getString(R.string.edit_recurring_payment)) { viewModel.onEditRecurringPaymentClicked() }
                    choice(getString(R.string.delete_recurring_payment)) { viewModel.onDeleteRecurringPaymentClicked() }
                    choice(getString(R.string.cancel)) { viewModel.onManageRecurringPaymentCancelled() }
                }
                PaymentProcessStep.SUCCESS -> {
                    // On success, the texts come from string providers in the state, and the
                    // primary button triggers the view model's next action.
                    title.text = state.successModelState.title.provideString(requireContext())
                    message.text = state.successModelState.message?.provideString(requireContext())
                    primary.text = state.successModelState.primaryButtonText.provideString(requireContext())
                    primary.isEnabled = true
                    primary.setOnClickListener { viewModel.onPrimaryButtonClicked() }
                }
                else -> title.text = null
            }
            // Remembered after drawing, so the next update on the same page leaves typed text
            // alone.
            shownPage = page(state)
            showDialog(state.dialog)
        }
        viewModel.showAddPayee.observe(viewLifecycleOwner) {
            findNavController().navigate(Payments.PaymentProcess.toPayeeCreation, PayeeDestinations.CreatePayeeProcess.Args.toBundle())
        }
        viewModel.exitProcess.observe(viewLifecycleOwner) { findNavController().popBackStack() }
        viewModel.exitToDashboard.observe(viewLifecycleOwner) { findNavController().popBackStack() }
    }

    /** The step and the page of it that shows: what is typed is set afresh when either changes. */
    private fun page(state: PaymentProcessModelState): Any = listOf(
        state.step,
        state.frequencyModelState.screen,
        state.startDateModelState.screen,
        state.endModelState.screen,
    )

    override fun onDestroyView() {
        // The open alert is dismissed with the view. A new view shows the state's dialog afresh,
        // because shownDialog is then null.
        shownDialog?.second?.dismiss()
        shownDialog = null
        super.onDestroyView()
    }

    private fun showDialog(dialog: PaymentProcessDialog?) {
        // An equal dialog model needs nothing done. Otherwise the old alert is closed before a new
        // one opens, so at most one is open.
        if (shownDialog?.first == dialog) return
        shownDialog?.second?.setOnDismissListener(null)
        shownDialog?.second?.dismiss()
        // A null model only closes the old alert. Otherwise an alert is built from the model's
        // title, message and buttons, with a negative button only when the model has one; button
        // presses and cancelling go to separate view model calls.
        shownDialog = dialog?.let {
            fun text(provider: StringProvider?) = provider?.provideString(requireContext())
            it to AlertDialog.Builder(requireContext())
                .setTitle(text(it.data.title))
                .setMessage(text(it.data.message))
                .setPositiveButton(text(it.data.positiveButton)) { _, _ -> viewModel.onDialogClicked(DialogButton.POSITIVE) }
                .apply { it.data.negativeButton?.let { negative -> setNegativeButton(text(negative)) { _, _ -> viewModel.onDialogClicked(DialogButton.NEGATIVE) } } }
                .setOnCancelListener { viewModel.onDialogCancelled() }
                .show()
        }
    }

    private companion object {
        /**
         * Joda pattern for the dates shown in buttons: abbreviated month, day and four-digit year.
         */
        const val DATE_FORMAT = "MMM d, yyyy"
        /**
         * Tag passed to renderProgressDialog with each progress message.
         */
        const val PROGRESS_TAG = "payment_process_progress"
    }
}
