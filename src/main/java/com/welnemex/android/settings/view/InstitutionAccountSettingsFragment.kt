/*
 * Builds the account settings screen in code through SettingsScreen and passes every click and
 * toggle to the view model, which owns all state. One view-state observer updates the
 * institution-level controls on each emission, but redraws the per-account rows only when the
 * account list changes. The same fragment runs alone on phones or inside SettingsDualPaneFragment
 * on tablets. isTablet decides where navigation is observed, whether the toolbar is set and what
 * save reports.
 */
package com.welnemex.android.settings.view

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.welnemex.android.account.settings.model.AccountAlertFeature
import com.welnemex.android.account.settings.model.AccountSettings
import com.welnemex.android.common.navigation.parcelableArgs
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.dialog.ViewStateConfirmationDialogFragment
import com.welnemex.android.common.ui.renderConfirmationDialog
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.settings.R
import com.welnemex.android.settings.navigation.SettingsDestinations
import com.welnemex.android.settings.presentation.account.InstitutionAccountSettingsViewModel
import com.welnemex.android.settings.presentation.account.InstitutionAccountSettingsViewModelFactory
import com.welnemex.android.settings.presentation.account.InstitutionAccountSettingsViewState

/** The settings of one institution's accounts, saved together. */
class InstitutionAccountSettingsFragment(
    private val factory: InstitutionAccountSettingsViewModelFactory,
) : Fragment(), ViewStateConfirmationDialogFragment.Callbacks {

    private val args by parcelableArgs<SettingsDestinations.InstitutionAccountSettings.Args>()
    /**
     * Created lazily on first use and scoped to this fragment, from the institution id in the
     * arguments. The dual-pane host puts that id into the bundle.
     */
    val viewModel: InstitutionAccountSettingsViewModel by viewModels { factory.create(InstitutionId(args.institutionId)) }
    /**
     * Recomputed on each read. It is true only while this fragment is a child of
     * SettingsDualPaneFragment.
     */
    private val isTablet get() = parentFragment is SettingsDualPaneFragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val screen = SettingsScreen(requireContext())
        val title = screen.text()
        val runningBalance = screen.switch(getString(R.string.show_running_balance), viewModel::onRunningBalanceToggled)
        val accounts = screen.list()
        val addExternal = screen.button(getString(R.string.external_accounts)) { viewModel.onAddExternalAccountClicked() }
        // The view model is told whether the screen sits in the tablet pane.
        val save = screen.button(getString(R.string.save)) { viewModel.onSaveClicked(isTablet) }
        screen.button(getString(R.string.cancel)) { viewModel.onCancelClicked() }
        val remove = screen.button(getString(R.string.remove)) { viewModel.onDeleteInstitutionClicked() }
        // The last account list drawn. It lives in this view's scope, so a recreated view starts
        // at null and draws its rows again.
        var rendered: List<AccountSettings>? = null
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            val institution = state.institutionLevelAccountSettings
            // A null institution leaves the title empty, hides the running-balance switch and the
            // external-accounts button, and unchecks the switch.
            title.text = institution?.name.orEmpty()
            runningBalance.visibility = if (institution?.runningBalanceSetting?.isAvailable == true) View.VISIBLE else View.GONE
            runningBalance.isChecked = institution?.runningBalanceSetting?.isEnabled == true
            addExternal.visibility = if (institution?.addExternalTransferAccountsEnabled == true) View.VISIBLE else View.GONE
            // Only an institution explicitly marked non-primary shows Remove. The primary one and
            // a null one hide it.
            remove.visibility = if (institution?.isPrimaryInstitution == false) View.VISIBLE else View.GONE
            // Save stays disabled while loading or saving, so a second save can't start mid-save.
            save.isEnabled = !state.isSaving && !state.isLoading
            // Rows are rebuilt only when the accounts themselves change, so an edit keeps its focus.
            if (state.accountSettings?.map { it.accountId to it.accountName } != rendered?.map { it.accountId to it.accountName }) {
                accounts.removeAllViews()
                state.accountSettings.orEmpty().forEach { renderAccount(accounts, it, state) }
                rendered = state.accountSettings
            }
            // Called on every emission with the same tag, so the dialog follows the state.
            renderConfirmationDialog(state.confirmationDialogViewState, DIALOG)
        }
        // A null message shows nothing.
        viewModel.toast.observe(viewLifecycleOwner) { message ->
            message?.let { Toast.makeText(requireContext(), it.provideString(requireContext()), Toast.LENGTH_SHORT).show() }
        }
        // After a successful delete the message is shown, then the screen navigates back.
        viewModel.deleteInstitutionSuccessMessage.observe(viewLifecycleOwner) {
            Toast.makeText(requireContext(), it.provideString(requireContext()), Toast.LENGTH_SHORT).show()
            viewModel.navigation.navigateBack()
        }
        // observeWith gets the dual-pane host on tablets and this fragment on phones.
        viewModel.navigation.observeWith(if (isTablet) requireParentFragment() else this)
        return screen.view
    }

    /**
     * Appends one account's rows to parent in a fixed order. The name comes first (tap to rename),
     * then the two visibility switches, then the low-funds switch and threshold for accounts with
     * that alert, then manage alerts, documents and any links.
     */
    private fun renderAccount(parent: LinearLayout, account: AccountSettings, state: InstitutionAccountSettingsViewState) {
        val id = account.accountId
        SettingsScreen.row(parent, account.accountName) { viewModel.onRenameAccount(id) }
        // isChecked is set before the listener is attached, so drawing the initial value doesn't
        // call back into the view model.
        fun switch(text: Int, checked: Boolean, onToggle: (Boolean) -> Unit) = Switch(requireContext()).apply {
            setText(text)
            isChecked = checked
            setOnCheckedChangeListener { _, value -> onToggle(value) }
            parent.addView(this)
        }
        switch(R.string.show_in_app, account.showAccountInApp) { viewModel.onShowInAppToggled(id, it) }
        switch(R.string.show_balance_and_activity, account.showAccountBalanceAndActivity) { viewModel.onShowBalanceAndActivityToggled(id, it) }
        (account.alertFeature as? AccountAlertFeature.LowFundsAlert)?.let { alert ->
            switch(R.string.low_funds_alert, alert.lowFundsAlertEnabled) { viewModel.onLowFundsAlertToggled(id, it) }
            // The input is built in a throwaway screen and has to be detached from it first,
            // because Android won't add a view that already has a parent.
            SettingsScreen(requireContext()).input(getString(R.string.low_funds_threshold), InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL) {
                viewModel.onLowFundsThresholdUpdated(id, it)
            }.also {
                (it.parent as ViewGroup).removeView(it)
                it.setText(alert.lowFundsAlertThreshold)
                parent.addView(it)
            }
        }
        // An account missing from the map gets no Manage alerts row.
        if (state.manageAlertsAvailable[id] == true) SettingsScreen.row(parent, getString(R.string.manage_alerts)) { viewModel.onManageAlertsClicked(id) }
        SettingsScreen.row(parent, getString(R.string.account_documents)) { viewModel.onDocumentsClicked(id) }
        account.documentsLink?.let { SettingsScreen.row(parent, it.link.title) { viewModel.onDocumentsLinkClicked(id) } }
        account.overdraftProtectionLink?.let { SettingsScreen.row(parent, it.title) { viewModel.onOverdraftProtectionLinkClicked(id) } }
    }

    override fun onResume() {
        super.onResume()
        viewModel.updateForResume()
        // On tablets the dual-pane host sets the toolbar in its own onResume.
        if (!isTablet) setStandardToolbar(R.string.account_settings.asStringProvider())
    }

    /**
     * A dialog action in the state takes precedence and receives the button. Otherwise a
     * delete-institution dialog gets the button, and any other dialog is only told that a button
     * was pressed.
     */
    override fun onDialogClicked(type: DialogButton, tag: String?) {
        val state = viewModel.viewState.value
        state.dialogAction?.let { return it(type) }
        if (state.dialogType == InstitutionAccountSettingsViewState.DialogType.DELETE_INSTITUTION) {
            viewModel.onDeleteInstitutionDialogClicked(type)
        } else {
            viewModel.onDialogButtonClicked()
        }
    }

    override fun onDialogCancelled(tag: String?) = viewModel.onDialogCancelled()

    private companion object {
        const val DIALOG = "institutionAccountSettingsDialog"
    }
}
