/*
 * Wires the payee info form to its view model. Every field's edits go to the matching handler, and
 * the save button submits. The observed state disables save while a request runs and shows or
 * hides the error. Once a payee is created, the whole add-payee process is popped off the back
 * stack. The view model is built for the payee type passed in this fragment's arguments.
 */
package com.welnemex.android.payee.view

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.welnemex.android.common.navigation.parcelableArgs
import com.welnemex.android.payee.navigation.PayeeDestinations.CreatePayeeProcess
import com.welnemex.android.payee.presentation.PayeeCreationPayeeInfoViewModel
import com.welnemex.android.payment.R

/** The second step of adding a payee: its name, nickname, account and phone; adding it closes the process. */
class PayeeCreationPayeeInfoFragment(
    factory: PayeeCreationPayeeInfoViewModel.Factory,
) : Fragment(R.layout.payee_creation_payee_info) {
    private val args: CreatePayeeProcess.PayeeInfo.Args by parcelableArgs()
    /**
     * viewModels keeps one view model for this fragment across configuration changes; args.type is
     * read only when that view model is first created.
     */
    private val viewModel: PayeeCreationPayeeInfoViewModel by viewModels { factory.create(args.type) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val form = PayeeForm(view)
        val submit = view.findViewById<Button>(R.id.payee_save)
        form.onChanged(form.name, viewModel::onNameChanged)
        form.onChanged(form.nickname, viewModel::onNicknameChanged)
        form.onChanged(form.accountNumber, viewModel::onAccountNumberChanged)
        form.onChanged(form.nameOnBill, viewModel::onNameOnBillChanged)
        form.onChanged(form.phoneNumber, viewModel::onPhoneNumberChanged)
        submit.setOnClickListener { viewModel.onSubmitClicked() }
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            submit.isEnabled = !state.isWorking
            form.showError(state.error)
        }
        viewModel.created.observe(viewLifecycleOwner) {
            // Popping inclusively to CreatePayeeProcess.id removes both steps at once, returning
            // to the screen that began adding the payee.
            findNavController().popBackStack(CreatePayeeProcess.id, true)
        }
    }
}
