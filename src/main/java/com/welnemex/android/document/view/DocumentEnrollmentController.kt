/*
 * Builds the row models for a documents enrollment screen from an optional view state. An absent
 * state yields a single progress bar row. A present state yields a header, an optional
 * notification selector, the account enrollment rows, an optional mailed-documents section and a
 * submit button. Account settings arrive either as a per-account list or as one settings value for
 * all accounts, and each derived flag is worked out for both shapes. Row clicks go straight to the
 * constructor callbacks, and the controller keeps no state apart from `data`.
 */
package com.welnemex.android.document.view

import arrow.core.None
import arrow.core.Option
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.common.ui.DecimalFormatUtil
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.recyclerview.RebuildProperty
import com.welnemex.android.common.ui.recyclerview.RecyclerController
import com.welnemex.android.common.ui.recyclerview.RecyclerModel
import com.welnemex.android.common.ui.recyclerview.SingleViewEpoxyModel
import com.welnemex.android.document.R
import com.welnemex.android.document.model.DocumentsDeliveryMethod.BOTH_PAPER_AND_ELECTRONIC
import com.welnemex.android.document.model.DocumentsDeliveryMethod.ELECTRONIC
import com.welnemex.android.document.model.DocumentsDeliveryMethod.PAPER
import com.welnemex.android.document.model.DocumentsEnrollmentFlow
import com.welnemex.android.document.model.DocumentsNotificationSettings
import com.welnemex.android.document.model.DocumentsSettingsData_AccountDocumentsSettingsList as AccountDocumentsSettingsList
import com.welnemex.android.document.model.DocumentsSettingsData_DocumentsSettings as DocumentsSettings
import com.welnemex.android.document.model.isEnrolled
import com.welnemex.android.document.presentation.DocumentEnrollmentViewState
import java.text.DecimalFormat

/**
 * Each listener is only invoked from a row's click handler. The rows show nothing but what `data`
 * holds, so a toggle shows up on screen only once a new view state is assigned.
 */
class DocumentEnrollmentController(
        private val notificationOptionSelectedListener: (DocumentsNotificationSettings) -> Unit,
        private val accountToggledListener: (AccountId) -> Unit,
        private val enrollAllAccountsToggledListener: () -> Unit,
        private val continueMailedDocumentsToggledListener: () -> Unit,
        private val submitClickListener: () -> Unit
) : RecyclerController() {

    /**
     * Starts as None, so the first build shows only the progress bar until a view state is set.
     */
    var data: Option<DocumentEnrollmentViewState> by RebuildProperty(None)

    override fun createModels(): List<RecyclerModel<*>> {
        // The first lambda handles None (loading), and the second builds the full screen from the
        // present state.
        return data.fold(
                {
                    listOf(
                            SingleViewEpoxyModel(R.layout.progress_bar_view).id(LOADING_ID)
                    )
                },
                { userData ->
                    val mailedDocumentsAvailable: Boolean = userData.institutionSettings.supportedDeliveryMethods.contains(PAPER)
                    // Supporting PAPER only affects whether enrolled rows stay enabled; it does
                    // not decide whether the mailed section is shown.
                    val electronicDocumentsAvailable: Boolean = userData.institutionSettings.supportedDeliveryMethods.contains(ELECTRONIC)
                    val bothApplicable: Boolean = userData.institutionSettings.supportedDeliveryMethods.contains(BOTH_PAPER_AND_ELECTRONIC)
                    // Both methods must be supported. For example, {ELECTRONIC,
                    // BOTH_PAPER_AND_ELECTRONIC} gives true, while {PAPER, ELECTRONIC} gives
                    // false.
                    val shouldShowMailedDocuments: Boolean = electronicDocumentsAvailable && bothApplicable

                    val header: RecyclerModel<*> = DocumentEnrollmentHeaderModel(
                            title = userData.institutionSettings.documentsTitle,
                            description = userData.institutionSettings.enrollmentMessage)
                            .id(HEADER_ID)

                    // For the per-account shape, the first account's notifications stand for all
                    // of them, and an empty list gives null.
                    val appliedNotificationSettings: DocumentsNotificationSettings? = when (val accountSettings = userData.accountSettings) {
                        is AccountDocumentsSettingsList -> accountSettings.value.firstOrNull()?.settings?.notifications
                        is DocumentsSettings -> accountSettings.value.notifications
                    }

                    // The model is always built, but it is dropped to null when there are no
                    // notification options.
                    val notificationSelector: RecyclerModel<*>? = DocumentEnrollmentNotificationSelectionModel(
                            notificationOptions = userData.notificationOptions,
                            appliedSetting = appliedNotificationSettings,
                            notificationSelectedListener = notificationOptionSelectedListener
                    ).id(NOTIFICATION_SELECTION_ID).takeIf { userData.notificationOptions.isNotEmpty() }

                    // This header appears only in the PER_ACCOUNT flow.
                    val accountsToEnroll: RecyclerModel<*>? = DocumentEnrollmentSectionHeaderModel(
                            titleResId = R.string.accounts_to_enroll
                    ).id(ACCOUNTS_SECTION_HEADER_ID).takeIf { userData.institutionSettings.enrollmentFlow == DocumentsEnrollmentFlow.PER_ACCOUNT }

                    val enrollmentRows = when (val accountSettings = userData.accountSettings) {
                        is AccountDocumentsSettingsList -> accountSettings.value.map { accountSetting ->
                            val label: StringProvider = userData.accountNames[accountSetting.accountId]!!
                            // Each account gets one row, and its check state mirrors its own
                            // enrollment.
                            val isChecked: Boolean = accountSetting.isEnrolled
                            // An enrolled row can be unchecked only when PAPER is supported.
                            // Without PAPER, an enrolled account's row is disabled, while a
                            // non-enrolled row stays enabled.
                            val isEnabled: Boolean = mailedDocumentsAvailable || !accountSetting.isEnrolled
                            val onClickHandler: () -> Unit = { accountToggledListener.invoke(accountSetting.accountId) }
                            // The id pairs a fixed domain with the account id, so each account row
                            // gets its own stable id.
                            DocumentEnrollmentCheckableRowModel(label, isChecked, isEnabled, onClickHandler).id(ACCOUNT_DOMAIN, accountSetting.accountId.id)
                        }
                        is DocumentsSettings -> {
                            // In the single-settings shape, one "enroll all" row stands in for
                            // every account and calls the enroll-all listener.
                            val label: StringProvider = StringProvider.stringProviderForResource(R.string.enroll_all_accounts)
                            val isChecked: Boolean = accountSettings.value.isEnrolled
                            val isEnabled: Boolean = mailedDocumentsAvailable || !accountSettings.value.isEnrolled
                            val onClickHandler: () -> Unit = enrollAllAccountsToggledListener
                            listOf(DocumentEnrollmentCheckableRowModel(label, isChecked, isEnabled, onClickHandler).id(ENROLL_ALL_ID))
                        }
                    }

                    // This header needs both the mailed flag and the PER_ACCOUNT flow. The
                    // continue-mailed row below needs only the flag.
                    val mailedDocuments: RecyclerModel<*>? = DocumentEnrollmentSectionHeaderModel(
                            titleResId = R.string.mailed_documents
                    ).id(MAILED_SECTION_HEADER_ID).takeIf { shouldShowMailedDocuments && userData.institutionSettings.enrollmentFlow == DocumentsEnrollmentFlow.PER_ACCOUNT }

                    val continueMailedMessage: StringProvider = StringProvider.stringProviderForResource(R.string.continue_to_receive_mailed_documents)
                    // In the per-account shape the box is checked if any one account uses
                    // BOTH_PAPER_AND_ELECTRONIC, and an empty list leaves it unchecked.
                    val continueMailedChecked: Boolean = when (val accountSettings = userData.accountSettings) {
                        is DocumentsSettings -> accountSettings.value.deliveryMethod === BOTH_PAPER_AND_ELECTRONIC
                        is AccountDocumentsSettingsList -> accountSettings.value.any { it.settings.deliveryMethod === BOTH_PAPER_AND_ELECTRONIC }
                    }
                    // The box is enabled only when at least one account is enrolled, and an empty
                    // list leaves it disabled.
                    val continueMailedEnabled: Boolean = when (val accountSettings = userData.accountSettings) {
                        is DocumentsSettings -> accountSettings.value.isEnrolled
                        is AccountDocumentsSettingsList -> accountSettings.value.any { accountSetting -> accountSetting.isEnrolled }
                    }
                    val onContinueMailedToggled: () -> Unit = continueMailedDocumentsToggledListener
                    // The row is kept only when shouldShowMailedDocuments is true, whatever the
                    // enrollment flow is.
                    val continueMailedDocumentsRow: RecyclerModel<*>? = DocumentEnrollmentCheckableRowModel(
                            labelProvider = continueMailedMessage,
                            isChecked = continueMailedChecked,
                            isEnabled = continueMailedEnabled,
                            onClickHandler = onContinueMailedToggled
                    ).id(CONTINUE_MAILED_ID).takeIf { shouldShowMailedDocuments }

                    // The disclaimer needs a non-null fee and at least one delivery method other
                    // than ELECTRONIC. With no fee, an all-ELECTRONIC setup or an empty account
                    // list, it is null.
                    val mailedDisclaimer: StringProvider? = (userData.institutionSettings.paperDeliveryFee)
                            ?.takeIf {
                                when (val accountSettings = userData.accountSettings) {
                                    is DocumentsSettings -> accountSettings.value.deliveryMethod !== ELECTRONIC
                                    is AccountDocumentsSettingsList -> accountSettings.value.any { accountSetting -> accountSetting.settings.deliveryMethod !== ELECTRONIC }
                                }
                            }
                            ?.let { fee -> StringProvider.stringProviderForResource(R.string.mailed_document_fee_disclaimer, currencyFormatter.format(fee)) }

                    // The submit button is always present. Its fee text may be null, and its label
                    // and enabled state come straight from the view state.
                    val submitButton: RecyclerModel<*>? = DocumentEnrollmentSubmitButtonModel(
                            mailedDocumentsFee = mailedDisclaimer,
                            buttonTextProvider = userData.submitButtonLabel,
                            submitEnabled = userData.submitButtonEnabled,
                            submitClickHandler = submitClickListener
                    ).id(SUBMIT_BUTTON_ID)

                    // Sections that do not apply to the current settings are null and left out
                    listOfNotNull(
                            header,
                            notificationSelector,
                            accountsToEnroll,
                            *enrollmentRows.toTypedArray(),
                            mailedDocuments,
                            continueMailedDocumentsRow,
                            submitButton
                    )
                }
        )
    }

    companion object {
        /**
         * One formatter is shared by every controller instance and is used only to format the
         * paper fee inside the disclaimer string.
         */
        private val currencyFormatter: DecimalFormat = DecimalFormatUtil.getCurrencyFormatter()

        /**
         * These ids identify rows across builds, so they must stay distinct. ACCOUNT_DOMAIN is
         * combined with each account id, and the other ids each mark a single row.
         */
        private const val ACCOUNT_DOMAIN = "AccountDocumentEnrollmentController_AccountDomain"
        private const val ACCOUNTS_SECTION_HEADER_ID = "AccountDocumentEnrollmentController_AccountsSectionHeader"
        private const val CONTINUE_MAILED_ID = "AccountDocumentEnrollmentController_ContinueMailed"
        private const val ENROLL_ALL_ID = "AccountDocumentEnrollmentController_EnrollAll"
        private const val HEADER_ID = "AccountDocumentEnrollmentController_Header"
        private const val LOADING_ID = "AccountDocumentEnrollmentController_Loading"
        private const val MAILED_SECTION_HEADER_ID = "AccountDocumentEnrollmentController_MailedSectionHeader"
        private const val NOTIFICATION_SELECTION_ID = "AccountDocumentEnrollmentController_NotificationSelection"
        private const val SUBMIT_BUTTON_ID = "AccountDocumentEnrollmentController_SubmitButton"
    }
}
