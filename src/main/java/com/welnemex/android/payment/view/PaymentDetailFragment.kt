/*
 * Renders one payment's details from its view model and carries out the navigation the view model
 * asks for. Button taps and back presses go to the view model, which answers through viewState.
 * Each emission sets every view's visibility from the child state, the payment and the flags, then
 * fills the texts and the confirmation dialog. Three event streams lead elsewhere: exitProcess
 * pops the back stack, showEditPayment opens the payment process screen and askUsAboutThisPayment
 * opens the ask-us dialog. Dialog button and cancel events come back through the Callbacks and go
 * straight to the view model with their tag.
 */
package com.welnemex.android.payment.view

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import arrow.core.toOption
import com.welnemex.android.common.navigation.parcelableArgs
import com.welnemex.android.common.navigation.toBundle
import com.welnemex.android.common.ui.DecimalFormatUtil
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.dialog.ViewStateConfirmationDialogFragment
import com.welnemex.android.common.ui.renderConfirmationDialog
import com.welnemex.android.common.ui.setThemedText
import com.welnemex.android.conversations.navigation.WelnemexMobileConversationsDestinations
import com.welnemex.android.payment.PaymentFormatting
import com.welnemex.android.payment.R
import com.welnemex.android.payment.model.PaymentId
import com.welnemex.android.payment.navigation.PaymentDestinations
import com.welnemex.android.payment.presentation.paymentdetails.BasePaymentDetailViewModel
import com.welnemex.android.payment.presentation.paymentdetails.PaymentDetailModelState.PaymentDetailChildViewState
import com.welnemex.android.payment.presentation.paymentdetails.PaymentDetailViewModel

/** A payment, single or recurring, with edit, delete and "ask us" where they apply. */
class PaymentDetailFragment(factory: PaymentDetailViewModel.Factory) :
    Fragment(R.layout.payment_details), ViewStateConfirmationDialogFragment.Callbacks {
    private val args: PaymentDestinations.Payments.PaymentDetails.Args by parcelableArgs()
    /**
     * Created on first access with the PaymentId built from the navigation args; the fragment only
     * uses what BasePaymentDetailViewModel offers.
     */
    private val viewModel: BasePaymentDetailViewModel by viewModels { factory.create(PaymentId(args.paymentId)) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val payee = view.findViewById<TextView>(R.id.payment_payee)
        val amount = view.findViewById<TextView>(R.id.payment_amount)
        val date = view.findViewById<TextView>(R.id.payment_date)
        val status = view.findViewById<TextView>(R.id.payment_status)
        val account = view.findViewById<TextView>(R.id.payment_account)
        val recurring = view.findViewById<TextView>(R.id.payment_recurring)
        val progress = view.findViewById<ProgressBar>(R.id.payment_progress)
        val success = view.findViewById<TextView>(R.id.payment_deleted)
        val edit = view.findViewById<Button>(R.id.edit_payment)
        val delete = view.findViewById<Button>(R.id.delete_payment)
        val askUs = view.findViewById<Button>(R.id.ask_us_about_payment)
        edit.setOnClickListener { viewModel.onEditClicked() }
        delete.setOnClickListener { viewModel.onDeleteClicked() }
        askUs.setOnClickListener { viewModel.onAskUsAboutThisPaymentClicked() }
        success.setOnClickListener { viewModel.onSuccessPrimaryClicked() }
        // Tied to the view lifecycle, so it is removed with the view. Back no longer pops by
        // itself, and the view model decides what follows.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { viewModel.onBackClicked() }

        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            val payment = state.payment
            val child = state.viewState
            // Progress also shows whenever no payment is loaded yet, whatever the child state.
            progress.visibility = if (child == PaymentDetailChildViewState.Progress || payment == null) View.VISIBLE else View.GONE
            success.visibility = if (child == PaymentDetailChildViewState.Success) View.VISIBLE else View.GONE
            // Payee, amount, date, status, account and delete appear only for a loaded payment in
            // a single or recurring detail state. For example, a Success child hides all of them
            // and shows the success text.
            val showDetail = payment != null && (child is PaymentDetailChildViewState.SingleDetail || child is PaymentDetailChildViewState.RecurringDetail)
            listOf(payee, amount, date, status, account).forEach { it.visibility = if (showDetail) View.VISIBLE else View.GONE }
            recurring.visibility = if (showDetail && child is PaymentDetailChildViewState.RecurringDetail) View.VISIBLE else View.GONE
            // Edit and ask-us each need showDetail plus their own flag, canEdit or
            // hasConversations.
            edit.visibility = if (showDetail && state.canEdit) View.VISIBLE else View.GONE
            delete.visibility = if (showDetail) View.VISIBLE else View.GONE
            askUs.visibility = if (showDetail && state.hasConversations) View.VISIBLE else View.GONE
            // With no payment the texts keep their last values, but they are hidden then.
            if (payment != null) {
                payee.text = state.payeeName
                amount.text = DecimalFormatUtil.getCurrencyFormatter().format(payment.amount)
                date.text = PaymentFormatting.formattedDate(payment.status, state.dateModel.toOption(), payment.processDate, payment.estimatedArrival)
                    .provideString(requireContext())
                status.setThemedText(PaymentFormatting.statusText(payment.status))
                account.text = state.accountName
            }
            // Runs on every emission, also when the data is null, always under the DIALOG tag.
            renderConfirmationDialog(state.dialog?.data, DIALOG)
        }
        viewModel.exitProcess.observe(viewLifecycleOwner) { findNavController().popBackStack() }
        viewModel.showEditPayment.observe(viewLifecycleOwner) { paymentId ->
            findNavController().navigate(
                PaymentDestinations.Payments.PaymentProcess.id,
                PaymentDestinations.Payments.PaymentProcess.Args(paymentId = paymentId.id).toBundle(),
            )
        }
        // The account id is read from the current view state, so its payment must be set when this
        // event arrives; the !! throws otherwise.
        viewModel.askUsAboutThisPayment.observe(viewLifecycleOwner) { paymentId ->
            findNavController().navigate(
                WelnemexMobileConversationsDestinations.AskUsAboutThisNounDialog.id,
                WelnemexMobileConversationsDestinations.AskUsAboutThisNounDialog.Args(
                    accountId = viewModel.viewState.value.payment!!.accountId.id,
                    paymentId = paymentId.id,
                ).toBundle(),
            )
        }
    }

    /**
     * The dialog's button and tag go to the view model unchanged; cancelling goes the same way
     * below.
     */
    override fun onDialogClicked(type: DialogButton, tag: String?) = viewModel.onDialogClicked(type, tag)

    override fun onDialogCancelled(tag: String?) = viewModel.onDialogCancelled(tag)

    private companion object {
        const val DIALOG = "DIALOG"
    }
}
