/*
 * Holds the document enrollment screen's state and works out the submit button's label and enabled
 * flag when the state is constructed, using startedForEnrollment and accountSettings.
 */
package com.welnemex.android.document.presentation

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.document.R
import com.welnemex.android.document.model.AccountDocumentsSettings
import com.welnemex.android.document.model.DocumentsNotificationSettings
import com.welnemex.android.document.model.DocumentsSettingsData
import com.welnemex.android.document.model.DocumentsSettingsData_AccountDocumentsSettingsList
import com.welnemex.android.document.model.DocumentsSettingsData_DocumentsSettings
import com.welnemex.android.document.model.InstitutionDocumentsSettings
import com.welnemex.android.document.model.isEnrolled

data class DocumentEnrollmentViewState(
    val institutionSettings: InstitutionDocumentsSettings,
    val notificationOptions: List<DocumentsNotificationSettings>,
    val accountSettings: DocumentsSettingsData,
    val accountNames: Map<AccountId, StringProvider>,
    val inProgress: Boolean,
    val confirmationDialog: ConfirmationDialogViewState?,
    private val startedForEnrollment: Boolean,
) {
    /**
     * This is a string resource id: R.string.save when startedForEnrollment is true, otherwise
     * R.string.enroll.
     */
    val submitButtonLabel: Int =
        if (startedForEnrollment) {
            R.string.save
        } else {
            R.string.enroll
        }
    /**
     * The button is always enabled when startedForEnrollment is true. Otherwise it is enabled only
     * if any account in a settings list is enrolled, or, for a single settings value, if that
     * value is enrolled. For example, a list of two accounts with neither enrolled leaves the
     * button disabled, and so does an empty list.
     */
    val submitButtonEnabled =
        startedForEnrollment ||
            when (accountSettings) {
                is DocumentsSettingsData_AccountDocumentsSettingsList ->
                    accountSettings.value.any(AccountDocumentsSettings::isEnrolled)

                is DocumentsSettingsData_DocumentsSettings ->
                    accountSettings.value.isEnrolled
            }
}
