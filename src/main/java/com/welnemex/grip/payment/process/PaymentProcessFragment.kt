package com.welnemex.grip.payment.process

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.welnemex.android.common.navigation.parcelableArgs
import com.welnemex.android.common.navigation.toBundle
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.payee.model.PayeeId
import com.welnemex.android.payee.navigation.PayeeDestinations
import com.welnemex.android.payment.model.PaymentId
import com.welnemex.android.payment.navigation.PaymentDestinations.Payments
import com.welnemex.grip.R

/**
 * The payment process on one screen: it shows the step the view model is on, with a button for
 * each choice the step offers, and the open dialog. Back goes through the view model.
 */
class PaymentProcessFragment(factory: PaymentProcessViewModel.Factory) : Fragment(R.layout.payment_process) {
    private val args: Payments.PaymentProcess.Args by parcelableArgs()
    private val viewModel: PaymentProcessViewModel by viewModels<BasePaymentProcessViewModel> {
        factory.create(args.payeeId?.let(::PayeeId), args.paymentId?.let(::PaymentId))
    }
    private var shownDialog: Pair<PaymentProcessDialog, AlertDialog>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val progress = view.findViewById<ProgressBar>(R.id.payment_process_progress)
        val title = view.findViewById<TextView>(R.id.payment_process_title)
        val message = view.findViewById<TextView>(R.id.payment_process_message)
        val choices = view.findViewById<LinearLayout>(R.id.payment_process_choices)
        val amount = view.findViewById<EditText>(R.id.payment_process_amount)
        val primary = view.findViewById<Button>(R.id.payment_process_primary)
        amount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                viewModel.onAmountUpdated(s?.toString().orEmpty())
            }
        })
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = viewModel.onBackClicked()
        })

        viewModel.viewState.observe(viewLifecycleOwner) { viewState ->
            val state = viewState as PaymentProcessModelState
            fun choice(text: CharSequence, onClick: () -> Unit) {
                choices.addView(Button(requireContext()).apply {
                    this.text = text
                    setOnClickListener { onClick() }
                })
            }
            choices.removeAllViews()
            progress.visibility = if (state.step == PaymentProcessStep.LOADING || state.progressDialogMessage != null) View.VISIBLE else View.GONE
            amount.visibility = if (state.step == PaymentProcessStep.CONFIGURATION) View.VISIBLE else View.GONE
            primary.visibility = if (state.step == PaymentProcessStep.CONFIGURATION || state.step == PaymentProcessStep.SUCCESS) View.VISIBLE else View.GONE
            message.text = state.progressDialogMessage?.provideString(requireContext())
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
                    if (amount.text.toString() != state.amountText.orEmpty()) amount.setText(state.amountText)
                    primary.setText(R.string.submit_payment)
                    primary.isEnabled = state.accountId != null && state.amount != null && state.progressDialogMessage == null
                    primary.setOnClickListener { viewModel.onSubmitClicked() }
                }
                PaymentProcessStep.ACCOUNT -> {
                    title.setText(R.string.choose_account)
                    state.accounts?.forEach { account -> choice(account.name) { viewModel.onAccountSelected(account.id) } }
                }
                PaymentProcessStep.FREQUENCY -> state.frequencyModelState.frequencies.forEach { frequency ->
                    choice(frequency.name) { viewModel.onFrequencySelected(frequency) }
                }.also { title.text = null }
                PaymentProcessStep.START_DATE -> state.startDateModelState.rushOptionChoices?.forEach { option ->
                    choice(option.rushOption.name + " " + option.estimatedArrival) { viewModel.onRushOptionChoiceClicked(option) }
                }.also { title.text = null }
                PaymentProcessStep.SUCCESS -> {
                    title.text = state.successModelState.title.provideString(requireContext())
                    message.text = state.successModelState.message?.provideString(requireContext())
                    primary.text = state.successModelState.primaryButtonText.provideString(requireContext())
                    primary.isEnabled = true
                    primary.setOnClickListener { viewModel.onPrimaryButtonClicked() }
                }
                else -> title.text = null
            }
            showDialog(state.dialog)
        }
        viewModel.showAddPayee.observe(viewLifecycleOwner) {
            findNavController().navigate(Payments.PaymentProcess.toPayeeCreation, PayeeDestinations.CreatePayeeProcess.Args.toBundle())
        }
        viewModel.exitProcess.observe(viewLifecycleOwner) { findNavController().popBackStack() }
        viewModel.exitToDashboard.observe(viewLifecycleOwner) { findNavController().popBackStack() }
    }

    private fun showDialog(dialog: PaymentProcessDialog?) {
        if (shownDialog?.first == dialog) return
        shownDialog?.second?.setOnDismissListener(null)
        shownDialog?.second?.dismiss()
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
}
