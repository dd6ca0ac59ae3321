/*
 * Binds the settings view model to the screen. Each control's click or text change is forwarded to
 * the view model, and every view state emission rewrites the controls, setting each checked state
 * from the state. Nothing is rendered until settings are present. Dialog state drives an error
 * dialog and a progress dialog, a success event shows a toast, and onResume notifies the view
 * model every time the screen returns.
 */
package com.welnemex.android.account.view

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.welnemex.android.account.R
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.navigation.AccountDestinations
import com.welnemex.android.account.presentation.settings.AccountSettingsViewModel
import com.welnemex.android.account.presentation.settings.AccountSettingsViewModelFactory
import com.welnemex.android.account.presentation.settings.AccountSettingsViewState
import com.welnemex.android.account.settings.model.AccountAlertFeature
import com.welnemex.android.common.navigation.parcelableArgs
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.dialog.ViewStateConfirmationDialogFragment
import com.welnemex.android.common.ui.renderConfirmationDialog
import com.welnemex.android.common.ui.renderProgressDialog

/**
 * The settings of one account: show it, show its balance and activity, the low-funds alert and
 * its threshold, saved or cancelled together; rename and manage alerts open their own screens.
 */
class AccountSettingsFragment(
    factory: AccountSettingsViewModelFactory,
) : Fragment(R.layout.fragment_account_settings), ViewStateConfirmationDialogFragment.Callbacks {

    private val args by parcelableArgs<AccountDestinations.AccountSettings.Args>()
    private val viewModel by viewModels<AccountSettingsViewModel> { factory.create(AccountId(args.accountId)) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.show_in_app).setOnClickListener { viewModel.onShowInAppToggled() }
        view.findViewById<View>(R.id.show_balance_and_activity).setOnClickListener { viewModel.onShowBalanceAndActivityToggled() }
        view.findViewById<View>(R.id.low_funds_alert).setOnClickListener { viewModel.onLowFundsAlertToggled() }
        // Every edit is forwarded. A null editable is sent as an empty string.
        view.findViewById<EditText>(R.id.low_funds_threshold).doAfterTextChanged {
            viewModel.onLowFundsThresholdUpdated(it?.toString().orEmpty())
        }
        view.findViewById<View>(R.id.rename_account).setOnClickListener { viewModel.onRenameAccountClicked() }
        view.findViewById<View>(R.id.manage_alerts).setOnClickListener { viewModel.onManageAlertsClicked() }
        view.findViewById<View>(R.id.save).setOnClickListener { viewModel.onSaveClicked() }
        view.findViewById<View>(R.id.cancel).setOnClickListener { viewModel.onCancelClicked() }
        viewModel.viewState.observe(viewLifecycleOwner) { render(view, it) }
        viewModel.dialogState.observe(viewLifecycleOwner) { state ->
            renderConfirmationDialog(state.errorDialog, DIALOG_TAG)
            renderProgressDialog(state.progressText, PROGRESS_TAG)
        }
        viewModel.showSuccessToast.observe(viewLifecycleOwner) {
            Toast.makeText(requireContext(), R.string.account_settings_saved, Toast.LENGTH_SHORT).show()
        }
        viewModel.navigation.observeWith(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after creation.
        viewModel.updateForResume()
    }

    private fun render(view: View, viewState: AccountSettingsViewState) {
        val settings = viewState.accountSettings ?: return
        view.findViewById<TextView>(R.id.rename_account).text = settings.accountName
        view.findViewById<CompoundButton>(R.id.show_in_app).isChecked = settings.showAccountInApp
        view.findViewById<CompoundButton>(R.id.show_balance_and_activity).isChecked = settings.showAccountBalanceAndActivity
        // Any alert feature other than LowFundsAlert becomes null, which hides both the alert
        // switch and the threshold field.
        val alert = settings.alertFeature as? AccountAlertFeature.LowFundsAlert
        view.findViewById<CompoundButton>(R.id.low_funds_alert).apply {
            isVisible = alert != null
            isChecked = alert?.lowFundsAlertEnabled == true
        }
        view.findViewById<EditText>(R.id.low_funds_threshold).apply {
            // The threshold field shows only while the alert exists and is enabled.
            isVisible = alert?.lowFundsAlertEnabled == true
            // setText runs only when the text differs, because setText would fire
            // doAfterTextChanged again. For example, if the user types "50" and the state comes
            // back with "50", the field is left alone.
            if (alert != null && text.toString() != alert.lowFundsAlertThreshold) setText(alert.lowFundsAlertThreshold)
        }
        view.findViewById<TextView>(R.id.manage_alerts).apply {
            val manageAlerts = viewState.manageAlertsViewState
            isVisible = manageAlerts != null
            // Enabled only when the manage alerts state exists and reports isEnabled.
            isEnabled = manageAlerts?.isEnabled == true
            text = manageAlerts?.label?.provideString(context)
        }
    }

    /**
     * Both the button type and the tag are ignored, so any button of either dialog calls the same
     * handler.
     */
    override fun onDialogClicked(type: DialogButton, tag: String?) = viewModel.onDialogButtonClicked()

    override fun onDialogCancelled(tag: String?) = viewModel.onDialogCancelled()

    private companion object {
        const val DIALOG_TAG = "account_settings_dialog"
        const val PROGRESS_TAG = "account_settings_progress"
    }
}
