/*
 * Edits a payee through EditPayeeViewModel, which the factory builds for the payee id in the
 * navigation arguments. Each form field reports its changes to the view model. Each view state is
 * copied back into the fields, the two buttons and a delete-confirmation dialog. Two one-off
 * signals from the view model either open the high-risk authorization or leave the screen.
 */
package com.welnemex.grip.payment

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.welnemex.android.common.navigation.parcelableArgs
import com.welnemex.android.common.navigation.toBundle
import com.welnemex.android.highrisk.navigation.HighRiskDestinations
import com.welnemex.android.payee.model.PayeeId
import com.welnemex.android.payee.navigation.PayeeDestinations
import com.welnemex.android.payee.presentation.EditPayeeViewModel
import com.welnemex.android.payee.view.PayeeForm
import com.welnemex.android.utils.GripBus
import com.welnemex.grip.R

/**
 * Changes or deletes a payee; a delete with payments still to come is confirmed first, and a change
 * the server asks a step-up for goes through the high-risk authorization first.
 */
class EditPayeeFragment(
    factory: EditPayeeViewModel.Factory,
    @Suppress("unused") private val bus: GripBus,
) : Fragment(R.layout.edit_payee) {
    private val args: PayeeDestinations.EditPayee.Args by parcelableArgs()
    /**
     * Scoped to this fragment and created on first use, so the arguments are read only then.
     */
    private val viewModel: EditPayeeViewModel by viewModels { factory.create(PayeeId(args.payeeId)) }
    /**
     * The confirmation dialog on screen, if any. It is kept so repeated states do not stack
     * dialogs, and so it can be closed with the view.
     */
    private var confirmation: AlertDialog? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val form = PayeeForm(view)
        val save = view.findViewById<Button>(R.id.payee_save)
        val delete = view.findViewById<Button>(R.id.payee_delete)
        form.onChanged(form.name, viewModel::onNameChanged)
        form.onChanged(form.nickname, viewModel::onNicknameChanged)
        form.onChanged(form.accountNumber, viewModel::onAccountNumberChanged)
        form.onChanged(form.nameOnBill, viewModel::onNameOnBillChanged)
        form.onChanged(form.phoneNumber, viewModel::onPhoneNumberChanged)
        save.setOnClickListener { viewModel.onSaveClicked() }
        delete.setOnClickListener { viewModel.onDeleteClicked() }
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            form.show(form.name, state.name)
            form.show(form.nickname, state.nickname)
            form.show(form.accountNumber, state.accountNumber)
            form.show(form.nameOnBill, state.nameOnBill)
            form.show(form.phoneNumber, state.phoneNumber)
            // Save and delete both stay disabled until the payee has loaded, and while the view
            // model is working.
            save.isEnabled = !state.isWorking && state.payee != null
            delete.isEnabled = !state.isWorking && state.payee != null
            form.showError(state.error)
            showDeleteConfirmation(state.confirmDeletePendingPayments)
        }
        viewModel.verifyHighRiskAuthorization.observe(viewLifecycleOwner) {
            // The authorization receives this screen's destination id in its arguments.
            findNavController().navigate(
                PayeeDestinations.EditPayee.toHighRiskAuthorization,
                HighRiskDestinations.Authorization.Args(PayeeDestinations.EditPayee.id).toBundle(),
            )
        }
        viewModel.done.observe(viewLifecycleOwner) {
            findNavController().popBackStack()
        }
    }

    override fun onDestroyView() {
        // Dismissed here so the dialog does not outlive the view it belongs to.
        confirmation?.dismiss()
        confirmation = null
        super.onDestroyView()
    }

    /**
     * Follows the state flag. False closes any open dialog; true opens one only if none is
     * showing, so a run of states with the flag set keeps a single dialog.
     */
    private fun showDeleteConfirmation(show: Boolean) {
        if (!show) {
            confirmation?.dismiss()
            confirmation = null
        } else if (confirmation == null) {
            // Confirming sends the same delete click as the delete button. Backing out, by the
            // cancel button or by cancelling the dialog, always reports onDeleteCancelled.
            confirmation = AlertDialog.Builder(requireContext())
                .setTitle(R.string.delete_payee)
                .setMessage(R.string.delete_payee_pending_payments)
                .setPositiveButton(R.string.delete) { _, _ -> viewModel.onDeleteClicked() }
                .setNegativeButton(R.string.cancel) { _, _ -> viewModel.onDeleteCancelled() }
                .setOnCancelListener { viewModel.onDeleteCancelled() }
                .show()
        }
    }
}
