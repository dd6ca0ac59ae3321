package com.welnemex.android.account.presentation.settings

import com.welnemex.android.account.settings.model.AccountSettings
import com.welnemex.android.account.settings.model.InstitutionLevelAccountSettings
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState

data class AccountSettingsViewState(
    val accountSettings: AccountSettings?,
    val institutionLevelAccountSettings: InstitutionLevelAccountSettings?,
    val manageAlertsViewState: AccountSettingsManageAlertsViewState?,
)

/**
 * The manage-alerts entry: whether it can be opened, whether its label is still loading, and the
 * label.
 */
data class AccountSettingsManageAlertsViewState(
    val isEnabled: Boolean,
    val isLoading: Boolean,
    val label: StringProvider,
)

/**
 * At most one of an error dialog or a progress dialog.
 */
data class AccountSettingsDialogState(
    val errorDialog: ConfirmationDialogViewState?,
    val progressText: StringProvider?,
)
