/*
 * Renders the wire details step and keeps the PIN field and the summary dialog in line with the
 * view model. Both PIN inputs report every edit through onPinUpdated, so the state's pin is the
 * one value they reflect. The approve button follows canApprove and the loading flag. The summary
 * dialog is rendered again on every emission and is given the wire only while showDetailsDialog is
 * set.
 */
package com.welnemex.grip.smallbusiness.wire

import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.grip.R
import com.welnemex.grip.smallbusiness.StateAlertDialog
import java.text.NumberFormat

/**
 * A wire with its PIN entry and transmit button; on opening, its summary is offered in a dialog
 * that can transmit straight away with the PIN typed there.
 */
class WireDetailsFragment(
    private val viewModelFactory: WireViewModel.Factory,
) : Fragment(R.layout.fragment_wire_details) {

    private val viewModel by lazy { viewModelFactory.create(this) }
    private val detailsDialog = StateAlertDialog(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val name = ViewCompat.requireViewById<TextView>(view, R.id.wire_details_name)
        val amount = ViewCompat.requireViewById<TextView>(view, R.id.wire_details_amount)
        val accounts = ViewCompat.requireViewById<TextView>(view, R.id.wire_details_accounts)
        val pin = ViewCompat.requireViewById<EditText>(view, R.id.wire_details_pin)
        val approve = ViewCompat.requireViewById<View>(view, R.id.wire_details_approve)
        val currency = NumberFormat.getCurrencyInstance()
        pin.doAfterTextChanged { viewModel.onPinUpdated(it?.toString().orEmpty()) }
        approve.setOnClickListener { viewModel.onApproveClicked() }

        viewModel.viewState.observe(viewLifecycleOwner, Observer<WiresViewState> { state ->
            val details = state.wireDetails ?: return@Observer
            val wire = details.wire
            name.text = wire.name
            amount.text = getString(R.string.wire_amount, currency.format(wire.amount))
            accounts.text = getString(R.string.wire_accounts, wire.debitAccountName, wire.creditAccountNumber, wire.receivingFi)
            // Writing back only when the text differs keeps the cursor where it is and avoids a
            // loop, since setText would fire doAfterTextChanged and report the same pin again.
            if (pin.text.toString() != details.pin) pin.setText(details.pin)
            // Example: pin "1234" with isLoading false enables the button; a blank pin or a
            // transmit in progress disables it.
            approve.isEnabled = details.canApprove && !state.isLoading
            // takeIf turns a hidden dialog into null. The dialog reuses the amount and accounts
            // text already formatted above.
            detailsDialog.render(wire.takeIf { details.showDetailsDialog }, viewModel::onDetailsDialogCancelled) {
                setTitle(wire.name)
                setMessage("${amount.text}\n${accounts.text}")
                setView(EditText(requireContext()).apply {
                    setHint(R.string.wire_pin_hint)
                    // A numeric keypad with password masking for the PIN.
                    inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
                    doAfterTextChanged { viewModel.onPinUpdated(it?.toString().orEmpty()) }
                })
                setPositiveButton(R.string.wire_approve) { _, _ -> viewModel.onDetailsDialogClicked(DialogButton.POSITIVE) }
                setNegativeButton(R.string.ach_batch_cancel) { _, _ -> viewModel.onDetailsDialogClicked(DialogButton.NEGATIVE) }
            }
        })
    }

    override fun onDestroyView() {
        detailsDialog.clear()
        super.onDestroyView()
    }
}
