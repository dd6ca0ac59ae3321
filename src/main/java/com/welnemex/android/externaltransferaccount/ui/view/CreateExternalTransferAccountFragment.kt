/*
 * Binds the external-account form to its ViewModel: every text edit, type choice and click is
 * forwarded, and each state emission redraws the routing number color and info, the submit button,
 * progress, and two dialogs. The dialogs follow the state: each render method shows its dialog
 * when the state asks for it and none is showing, and dismisses it when the state no longer does.
 * Two one-shot events navigate, account creation to the success screen and closing out of the
 * whole process.
 */
package com.welnemex.android.externaltransferaccount.ui.view

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.welnemex.android.common.ui.ToolbarCallbacks
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.getColorIntFromAttr
import com.welnemex.android.common.ui.navigation.safeNavigate
import com.welnemex.android.common.ui.setThemedText
import com.welnemex.android.externaltransferaccount.navigation.ExternalTransferAccountDestinations.CreateExternalTransferAccountProcess
import com.welnemex.android.externaltransferaccount.ui.viewmodel.CreateExternalTransferAccountViewModel
import com.welnemex.android.externaltransferaccount.ui.viewmodel.CreateExternalTransferAccountViewState
import com.welnemex.android.externaltransferaccount.ui.viewmodel.Type
import com.welnemex.grip.R

/** The form that adds an external account: routing number, account number, name and type. */
class CreateExternalTransferAccountFragment(
    private val viewModelFactory: CreateExternalTransferAccountViewModel.Factory,
) : Fragment(R.layout.fragment_create_external_transfer_account) {

    private val viewModel: CreateExternalTransferAccountViewModel by viewModels { viewModelFactory }
    private var errorDialog: AlertDialog? = null
    private var checkImageDialog: AlertDialog? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val routingNumber = ViewCompat.requireViewById<EditText>(view, R.id.external_transfer_account_routing_number)
        val routingNumberInfo = ViewCompat.requireViewById<TextView>(view, R.id.external_transfer_account_routing_number_info)
        val accountNumber = ViewCompat.requireViewById<EditText>(view, R.id.external_transfer_account_account_number)
        val name = ViewCompat.requireViewById<EditText>(view, R.id.external_transfer_account_name)
        val type = ViewCompat.requireViewById<RadioGroup>(view, R.id.external_transfer_account_type)
        val submit = ViewCompat.requireViewById<Button>(view, R.id.external_transfer_account_submit)
        val progress = ViewCompat.requireViewById<ProgressBar>(view, R.id.external_transfer_account_progress)

        // Registered in onViewCreated, before view state restoration, so text the system restores
        // after recreation also reaches the ViewModel.
        routingNumber.doAfterTextChanged { viewModel.onRoutingNumberChanged(it.toString()) }
        accountNumber.doAfterTextChanged { viewModel.onAccountNumberChanged(it.toString()) }
        name.doAfterTextChanged { viewModel.onNameChanged(it.toString()) }
        // Any checked id other than the savings button, including -1 when the group is cleared,
        // maps to CHECKING.
        type.setOnCheckedChangeListener { _, checkedId ->
            viewModel.onAccountTypeSelected(if (checkedId == R.id.external_transfer_account_type_savings) Type.SAVINGS else Type.CHECKING)
        }
        ViewCompat.requireViewById<View>(view, R.id.external_transfer_account_routing_number_help)
            .setOnClickListener { viewModel.onRoutingNumberHelpClicked() }
        submit.setOnClickListener { viewModel.onSubmit() }

        viewModel.viewState.observe(viewLifecycleOwner) { state: CreateExternalTransferAccountViewState ->
            routingNumber.setTextColor(requireContext().getColorIntFromAttr(state.routingNumberTextColor))
            routingNumberInfo.isVisible = state.routingNumberInfo != null
            state.routingNumberInfo?.let { routingNumberInfo.setThemedText(it) }
            // Submit stays disabled while a request runs, even when the form is valid.
            submit.isEnabled = state.isValidToSubmit && state.progressDialog == null
            progress.isVisible = state.progressDialog != null
            renderCheckImageDialog(state.shouldShowCheckImageDialog)
            renderErrorDialog(state)
        }
        viewModel.accountCreated.observeNonNull(viewLifecycleOwner) { id ->
            findNavController().safeNavigate(
                CreateExternalTransferAccountProcess.CreateExternalTransferAccount.toSuccess,
                CreateExternalTransferAccountProcess.CreateExternalTransferAccountSuccess.Args(id.id),
            )
        }
        viewModel.closeProcess.observeNonNull(viewLifecycleOwner) {
            findNavController().popBackStack(CreateExternalTransferAccountProcess.id, true)
        }
    }

    override fun onResume() {
        super.onResume()
        (requireActivity() as? ToolbarCallbacks)?.toolbarViewModel?.updateTitle(R.string.external_accounts.asStringProvider())
    }

    private fun renderCheckImageDialog(show: Boolean) {
        // Dismissing here runs the dismiss listener below, so the ViewModel is told even when the
        // state itself hid the dialog.
        if (!show) {
            checkImageDialog?.dismiss()
        } else if (checkImageDialog?.isShowing != true) {
            checkImageDialog = AlertDialog.Builder(requireContext())
                .setMessage(R.string.external_transfer_account_routing_number_help)
                .setPositiveButton(R.string.external_transfer_account_ok, null)
                .setOnDismissListener { viewModel.onCheckImageDialogDismissed() }
                .show()
        }
    }

    private fun renderErrorDialog(state: CreateExternalTransferAccountViewState) {
        val dialog = state.errorDialog
        if (dialog == null) {
            errorDialog?.dismiss()
        } else if (errorDialog?.isShowing != true) {
            // Only the second value of the state's pair is shown as the message.
            errorDialog = requireContext().showConfirmationDialog(
                dialog.second,
                onPositive = viewModel::onErrorDialogPositiveClicked,
                onDismiss = viewModel::onErrorDialogDismissed,
            )
        }
    }

    override fun onDestroyView() {
        errorDialog?.dismiss()
        // Dismissing the check image dialog runs its dismiss listener, so the ViewModel hears of
        // it as if the user had closed it.
        checkImageDialog?.dismiss()
        super.onDestroyView()
    }
}
