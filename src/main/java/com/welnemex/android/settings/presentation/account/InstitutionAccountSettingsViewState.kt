/*
 * Holds the state of the institution account settings screen, plus reducers of type Update that
 * the ViewModel applies to it. Load and resume reducers fill the stored settings, per-account
 * reducers change one account's edits, and dialog reducers set or clear
 * confirmationDialogViewState, dialogType and dialogAction together. Dialog reducers that need
 * clicks to go back into the ViewModel hold a reference to it inside dialogAction. Closing any
 * dialog goes through withoutDialog.
 */
package com.welnemex.android.settings.presentation.account

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.settings.model.AccountAlertFeature
import com.welnemex.android.account.settings.model.AccountSettings
import com.welnemex.android.account.settings.model.InstitutionLevelAccountSettings
import com.welnemex.android.account.settings.usecase.GetInstitutionAccountsSettingsUseCase
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.settings.R

/**
 * The institution account settings screen. [accountSettings] holds the user's unsaved edits;
 * [manageAlertsAvailable] tells which accounts offer "Manage alerts". While a dialog shows,
 * [dialogType] says which, and [dialogAction], when set, takes its button clicks.
 */
data class InstitutionAccountSettingsViewState(
    val isLoading: Boolean,
    val isSaving: Boolean,
    val institutionLevelAccountSettings: InstitutionLevelAccountSettings?,
    val accountSettings: List<AccountSettings>?,
    val confirmationDialogViewState: ConfirmationDialogViewState?,
    val manageAlertsAvailable: Map<AccountId, Boolean>,
    val isDeleting: Boolean,
    val dialogType: DialogType?,
    val dialogAction: ((DialogButton) -> Unit)?,
) {
    /**
     * DELETE_INSTITUTION is the first confirmation and DELETE_IN_PROGRESS blocks the screen.
     * DELETE_FAILED offers a retry, and SAVE_FAILED is a plain notice.
     */
    enum class DialogType { DELETE_INSTITUTION, DELETE_IN_PROGRESS, DELETE_FAILED, SAVE_FAILED }
}

private typealias Update = (InstitutionAccountSettingsViewState) -> InstitutionAccountSettingsViewState

/**
 * By default the dialog is cancelable, has an OK button and no negative button. The arguments are
 * string resource ids.
 */
private fun message(message: Int, positive: Int = R.string.ok, negative: Int? = null, cancelable: Boolean = true) =
    ConfirmationDialogViewState(
        cancelable = cancelable,
        message = StringProvider.stringProviderForResource(message),
        positiveButton = StringProvider.stringProviderForResource(positive),
        negativeButton = negative?.let { StringProvider.stringProviderForResource(it) },
    )

/**
 * All three dialog fields are cleared together, so no action is left behind without its dialog.
 */
private fun InstitutionAccountSettingsViewState.withoutDialog() =
    copy(confirmationDialogViewState = null, dialogType = null, dialogAction = null)

/**
 * Replaces the user's edits with the stored values, listed in the order of the result map's
 * values.
 */
internal fun accountSettingsUpdate(result: GetInstitutionAccountsSettingsUseCase.Result): Update = {
    it.copy(
        isLoading = false,
        institutionLevelAccountSettings = result.institutionLevelAccountSettings,
        accountSettings = result.accountSettings.values.toList(),
    )
}

/**
 * Replaces the whole map, so an account missing from it has no entry at all.
 */
internal fun accountMapUpdate(manageAlertsAvailable: Map<AccountId, Boolean>): Update = { it.copy(manageAlertsAvailable = manageAlertsAvailable) }

/**
 * On return to the screen the stored names and institution settings are taken again (an account
 * may have been renamed meanwhile), while the unsaved toggles of accounts still listed are kept.
 */
internal fun resumeAccountSettingsUpdate(result: GetInstitutionAccountsSettingsUseCase.Result): Update = { state ->
    val edited = state.accountSettings.orEmpty().associateBy { it.accountId }
    state.copy(
        isLoading = false,
        institutionLevelAccountSettings = result.institutionLevelAccountSettings,
        accountSettings = result.accountSettings.values.map { stored ->
            edited[stored.accountId]?.copy(accountName = stored.accountName) ?: stored
        },
    )
}

/**
 * On resume the alert map is simply replaced, in the same way as on first load.
 */
internal fun accountMapUpdateForResume(manageAlertsAvailable: Map<AccountId, Boolean>): Update = accountMapUpdate(manageAlertsAvailable)

/**
 * Only isEnabled changes inside the given settings object; the state's current value is not read.
 */
internal fun runningBalanceToggleUpdate(settings: InstitutionLevelAccountSettings, enabled: Boolean): Update = {
    it.copy(institutionLevelAccountSettings = settings.copy(runningBalanceSetting = settings.runningBalanceSetting.copy(isEnabled = enabled)))
}

internal fun showInAppUpdate(showInApp: Boolean): (AccountSettings) -> AccountSettings = { it.copy(showAccountInApp = showInApp) }

internal fun showBalanceAndActivityUpdate(show: Boolean): (AccountSettings) -> AccountSettings = {
    it.copy(showAccountBalanceAndActivity = show)
}

/**
 * Accounts without a low-funds alert come back unchanged.
 */
internal fun lowFundsAlertUpdate(enabled: Boolean): (AccountSettings) -> AccountSettings = { settings ->
    when (val alert = settings.alertFeature) {
        is AccountAlertFeature.LowFundsAlert -> settings.copy(alertFeature = alert.copy(lowFundsAlertEnabled = enabled))
        AccountAlertFeature.None -> settings
    }
}

/**
 * The threshold is stored as the raw string the user typed.
 */
internal fun lowFundsThresholdUpdate(threshold: String): (AccountSettings) -> AccountSettings = { settings ->
    when (val alert = settings.alertFeature) {
        is AccountAlertFeature.LowFundsAlert -> settings.copy(alertFeature = alert.copy(lowFundsAlertThreshold = threshold))
        AccountAlertFeature.None -> settings
    }
}

/**
 * Only the account with a matching id is changed. A null list stays null.
 */
internal fun accountSettingsStateUpdate(accountId: AccountId, update: (AccountSettings) -> AccountSettings): Update = { state ->
    state.copy(accountSettings = state.accountSettings?.map { if (it.accountId == accountId) update(it) else it })
}

/**
 * dialogAction is null, so clicks go through the ViewModel's own handler.
 */
internal fun deleteInstitutionRequestUpdate(): Update = {
    it.copy(
        confirmationDialogViewState = message(R.string.delete_institution_question, R.string.remove, R.string.cancel),
        dialogType = InstitutionAccountSettingsViewState.DialogType.DELETE_INSTITUTION,
        dialogAction = null,
    )
}

/** While the delete runs, a dialog that no button or back press closes. */
internal fun deleteInProgressUpdate(@Suppress("UNUSED_PARAMETER") viewModel: InstitutionAccountSettingsViewModel): Update = {
    it.copy(
        isDeleting = true,
        confirmationDialogViewState = ConfirmationDialogViewState(
            cancelable = false,
            message = StringProvider.stringProviderForResource(R.string.removing),
        ),
        dialogType = InstitutionAccountSettingsViewState.DialogType.DELETE_IN_PROGRESS,
        dialogAction = { },
    )
}

/** A failed delete offers to try again, which runs the delete once more, or to leave it. */
internal fun deleteFailedUpdate(viewModel: InstitutionAccountSettingsViewModel): Update = {
    it.copy(
        isDeleting = false,
        confirmationDialogViewState = message(R.string.institution_delete_failed, R.string.try_again, R.string.cancel),
        dialogType = InstitutionAccountSettingsViewState.DialogType.DELETE_FAILED,
        dialogAction = { button ->
            if (button == DialogButton.POSITIVE) viewModel.onDeleteInstitutionDialogClicked(button) else viewModel.onDeleteFailureDialogClicked()
        },
    )
}

/**
 * Closes the failed-delete dialog and leaves isDeleting as deleteFailedUpdate set it.
 */
internal fun deleteFailureDismissUpdate(): Update = { it.withoutDialog() }

/**
 * isSaving is set here and cleared by accountsSavedUpdate.
 */
internal fun saveStartedUpdate(): Update = { it.copy(isSaving = true) }

internal fun accountsSavedUpdate(): Update = { it.copy(isSaving = false) }

/**
 * Shows a plain notice with an OK button and leaves isSaving as it is.
 */
internal fun saveFailedUpdate(): Update = {
    it.copy(
        confirmationDialogViewState = message(R.string.settings_save_failed),
        dialogType = InstitutionAccountSettingsViewState.DialogType.SAVE_FAILED,
        dialogAction = null,
    )
}

/** Link lookups set [InstitutionAccountSettingsViewState.isLoading]; closing their error ends it too. */
internal fun dismissDialogUpdate(): Update = { it.withoutDialog().copy(isLoading = false) }

/**
 * A button click and a cancel close the dialog the same way, with isLoading cleared.
 */
internal fun dialogButtonClickedUpdate(): Update = dismissDialogUpdate()

/**
 * Same as dismissDialogUpdate.
 */
internal fun dialogCancelledUpdate(): Update = dismissDialogUpdate()
