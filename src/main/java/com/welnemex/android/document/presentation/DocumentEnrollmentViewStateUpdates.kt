/*
 * Builds and edits the view state for the documents enrollment screen as pure reducers. Each
 * public method returns a function from one DocumentEnrollmentViewStateHolder to the next, so
 * callers apply updates in sequence. The state starts empty, and combineStartupData fills it from
 * institution settings, user contact details and accounts. Every other update maps over the Option
 * view state, so before startup data arrives they leave the holder unchanged. Account settings
 * come in one of two shapes, a per-account list or one settings object for all accounts, and the
 * private mapAccountSettings helpers send each edit to whichever shape is present.
 */
package com.welnemex.android.document.presentation

import arrow.core.none
import arrow.core.some
import com.welnemex.android.account.AccountFormatting
import com.welnemex.android.account.model.Account
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.document.R
import com.welnemex.android.document.model.AccountDocumentsSettings
import com.welnemex.android.document.model.DocumentsDeliveryMethod
import com.welnemex.android.document.model.DocumentsNotificationMethod
import com.welnemex.android.document.model.DocumentsNotificationSettings
import com.welnemex.android.document.model.DocumentsSettings
import com.welnemex.android.document.model.DocumentsSettingsData
import com.welnemex.android.document.model.DocumentsSettingsData_AccountDocumentsSettingsList
import com.welnemex.android.document.model.DocumentsSettingsData_DocumentsSettings
import com.welnemex.android.document.model.InstitutionDocumentsSettings
import com.welnemex.android.document.model.isEnrolled
import com.welnemex.android.user.model.UserVo
import com.welnemex.android.utils.StringUtil

interface DocumentEnrollmentViewStateUpdates {

    /**
     * Starts with no view state. Until combineStartupData runs, every update below except that one
     * returns the holder as it was.
     */
    fun initialState(): DocumentEnrollmentViewStateHolder = DocumentEnrollmentViewStateHolder(none())

    /**
     * Clears the dialog that showError sets. On an empty holder nothing changes.
     */
    fun dismissDialog(): (DocumentEnrollmentViewStateHolder) -> DocumentEnrollmentViewStateHolder = {
        it.copy(viewState = it.viewState.map { state -> state.copy(confirmationDialog = null) })
    }

    fun hideProgress(): (DocumentEnrollmentViewStateHolder) -> DocumentEnrollmentViewStateHolder = {
        it.copy(viewState = it.viewState.map { state -> state.copy(inProgress = false) })
    }

    /**
     * Applies only the transform that matches the variant accountSettings holds, and keeps that
     * variant. Both transforms default to identity, so a caller passes only the branch it cares
     * about. For example, toggleAccount passes only ifPerAccount, so all-accounts settings pass
     * through untouched.
     */
    private fun DocumentEnrollmentViewState.mapAccountSettings(
        ifPerAccount: (List<AccountDocumentsSettings>) -> List<AccountDocumentsSettings> = { it },
        ifAllAccounts: (DocumentsSettings) -> DocumentsSettings = { it },
    ): DocumentEnrollmentViewState {
        val newAccountSettings = when (val current = accountSettings) {
            is DocumentsSettingsData_AccountDocumentsSettingsList ->
                DocumentsSettingsData_AccountDocumentsSettingsList(ifPerAccount(current.value))
            is DocumentsSettingsData_DocumentsSettings ->
                DocumentsSettingsData_DocumentsSettings(ifAllAccounts(current.value))
        }
        return copy(accountSettings = newAccountSettings)
    }

    /**
     * Lifts the view-state helper through the Option, so an empty holder stays empty.
     */
    private fun DocumentEnrollmentViewStateHolder.mapAccountSettings(
        ifPerAccount: (List<AccountDocumentsSettings>) -> List<AccountDocumentsSettings> = { it },
        ifAllAccounts: (DocumentsSettings) -> DocumentsSettings = { it },
    ) =
        copy(viewState = viewState.map { it.mapAccountSettings(ifPerAccount, ifAllAccounts) })

    /**
     * Ignores the incoming holder and builds a fresh one. This resets inProgress and
     * confirmationDialog and recomputes every default from the given data.
     */
    fun combineStartupData(
        institutionSettings: InstitutionDocumentsSettings,
        accountSettings: DocumentsSettingsData,
        user: UserVo,
        accounts: List<Account>,
        accountId: AccountId?,
        startedForEnrollment: Boolean,
    ): (DocumentEnrollmentViewStateHolder) -> DocumentEnrollmentViewStateHolder = {
        val notificationOptions = validNotificationOptions(institutionSettings.supportedNotificationMethods, user)

        val newAccountSettings: DocumentsSettingsData
        val accountNames: Map<AccountId, StringProvider>
        when (accountSettings) {
            is DocumentsSettingsData_AccountDocumentsSettingsList -> {
                // Settings for accounts absent from accounts are dropped first, so enrollment is
                // judged only on the listed accounts.
                val accountIds = accounts.map { it.id }
                val enrolledAccountSettings = accountSettings.value.filter { settings -> settings.accountId in accountIds }
                val enrolledInAnyAccounts = enrolledAccountSettings.any { settings -> settings.isEnrolled }

                // Once any account is enrolled, only the selected account's settings are kept
                val relevantSettings =
                    enrolledAccountSettings
                        .filter { it.accountId == accountId || !enrolledInAnyAccounts }
                val relevantAccountIds = relevantSettings.map { it.accountId }
                val matchingAccountIds = accountIds.intersect(relevantAccountIds)

                // Null when no entry matches accountId. defaultDeliveryMethod then falls back to
                // the institution defaults.
                val currentSettings = relevantSettings.firstOrNull { it.accountId == accountId }?.settings
                val newDeliveryMethod = defaultDeliveryMethod(
                    supportedDeliveryMethods = institutionSettings.supportedDeliveryMethods,
                    anyAccountsEnrolled = enrolledInAnyAccounts,
                    currentMethod = currentSettings?.deliveryMethod,
                )
                // Keeps the saved notification only if something is enrolled and the option is
                // still valid for this user and institution. Otherwise it takes the first valid
                // option, or null when there are none.
                val newNotificationOption =
                    currentSettings?.notifications
                        ?.takeIf { enrolledInAnyAccounts && it in notificationOptions }
                        ?: notificationOptions.firstOrNull()
                // Every kept entry gets the same delivery method and notification, overwriting any
                // per-account values.
                newAccountSettings = DocumentsSettingsData_AccountDocumentsSettingsList(relevantSettings.map {
                    it.copy(settings = it.settings.copy(deliveryMethod = newDeliveryMethod, notifications = newNotificationOption))
                })
                // Labels each shown account as its name followed by the masked account number in
                // parentheses.
                accountNames = accounts
                    .filter { it.id in matchingAccountIds }
                    .map { it.id to "${it.name} (${AccountFormatting.maskAccountNumber(it.numbers)})".asStringProvider() }
                    .toMap()
            }
            is DocumentsSettingsData_DocumentsSettings -> {
                // Applies the same defaulting rules as the per-account branch to the single
                // all-accounts settings object, with no account names.
                val currentSettings = accountSettings.value
                val enrolled = currentSettings.isEnrolled
                val newDeliveryMethod = defaultDeliveryMethod(institutionSettings.supportedDeliveryMethods, enrolled, currentSettings.deliveryMethod)
                val newNotificationOption =
                    currentSettings.notifications
                        ?.takeIf { enrolled && it in notificationOptions }
                        ?: notificationOptions.firstOrNull()
                newAccountSettings =
                    DocumentsSettingsData_DocumentsSettings(currentSettings.copy(
                        deliveryMethod = newDeliveryMethod,
                        notifications = newNotificationOption,
                    ))
                accountNames = emptyMap()
            }
        }

        DocumentEnrollmentViewStateHolder(
            DocumentEnrollmentViewState(
                institutionSettings = institutionSettings,
                notificationOptions = notificationOptions,
                accountSettings = newAccountSettings,
                accountNames = accountNames,
                inProgress = false,
                confirmationDialog = null,
                startedForEnrollment = startedForEnrollment
            ).some()
        )
    }

    fun showProgress(): (DocumentEnrollmentViewStateHolder) -> DocumentEnrollmentViewStateHolder = {
        it.copy(viewState = it.viewState.map { state -> state.copy(inProgress = true) })
    }

    /**
     * Also clears inProgress, so a failed request does not leave the progress indicator on behind
     * the error dialog.
     */
    fun showError(): (DocumentEnrollmentViewStateHolder) -> DocumentEnrollmentViewStateHolder = {
        it.copy(viewState = it.viewState.map { state ->
            state.copy(
                inProgress = false,
                confirmationDialog = ConfirmationDialogViewState(
                    message = R.string.oops_something_went_wrong_please_try_again_later.asStringProvider(),
                    positiveButton = R.string.close.asStringProvider(),
                )
            )
        })
    }

    /**
     * Changes only the per-account variant. All-accounts settings are left as they are.
     */
    fun toggleAccount(accountId: AccountId): (DocumentEnrollmentViewStateHolder) -> DocumentEnrollmentViewStateHolder = {
        it.copy(viewState = it.viewState.map { state ->
            val supportedMethods = state.institutionSettings.supportedDeliveryMethods
            // The BOTH_PAPER_AND_ELECTRONIC check runs over the whole list before the toggle. So a
            // PAPER account switched on while another account uses BOTH_PAPER_AND_ELECTRONIC also
            // becomes BOTH_PAPER_AND_ELECTRONIC.
            state.mapAccountSettings(
                ifPerAccount = { settingsList ->
                    settingsList.map {
                        // Only the matching account is toggled, and the other entries are returned
                        // unchanged.
                        if (it.accountId == accountId) {
                            it.copy(
                                settings = it.settings.toggleDeliveryMethod(
                                    supportedMethods,
                                    settingsList.any { setting -> setting.settings.deliveryMethod == DocumentsDeliveryMethod.BOTH_PAPER_AND_ELECTRONIC }
                                )
                            )
                        } else it
                    }
                }
            )
        })
    }

    /**
     * In the per-account variant the chosen option is written to every entry, not just one
     * account.
     */
    fun selectNotificationOption(option: DocumentsNotificationSettings): (DocumentEnrollmentViewStateHolder) -> DocumentEnrollmentViewStateHolder = {
        it.mapAccountSettings(
            ifPerAccount = { it.map { settings -> settings.copy(settings = settings.settings.copy(notifications = option)) } },
            ifAllAccounts = { it.copy(notifications = option) }
        )
    }

    /**
     * Changes only the all-accounts variant, and a per-account list passes through unchanged.
     */
    fun toggleEnrollAllAccounts(): (DocumentEnrollmentViewStateHolder) -> DocumentEnrollmentViewStateHolder = {
        it.copy(viewState = it.viewState.map { state ->
            val supportedMethods = state.institutionSettings.supportedDeliveryMethods
            state.mapAccountSettings(
                ifAllAccounts = { settings ->
                    settings.toggleDeliveryMethod(supportedMethods)
                }
            )
        })
    }

    /**
     * Flips every entry between ELECTRONIC and BOTH_PAPER_AND_ELECTRONIC. PAPER entries are left
     * as PAPER.
     */
    fun toggleContinueMailedDocuments(): (DocumentEnrollmentViewStateHolder) -> DocumentEnrollmentViewStateHolder = {
        it.mapAccountSettings(
            ifPerAccount = { settingsList ->
                settingsList.map {
                    it.copy(settings = it.settings.toggleBothPaperAndElectronic())
                }
            },
            ifAllAccounts = { it.toggleBothPaperAndElectronic() }
        )
    }

    /**
     * Any method other than PAPER goes back to PAPER. From PAPER, the result is
     * BOTH_PAPER_AND_ELECTRONIC if the flag is set, else ELECTRONIC if supported, else
     * BOTH_PAPER_AND_ELECTRONIC if supported, else it stays PAPER. Example: with supported {PAPER,
     * BOTH_PAPER_AND_ELECTRONIC} and no flag, PAPER becomes BOTH_PAPER_AND_ELECTRONIC.
     */
    private fun DocumentsSettings.toggleDeliveryMethod(
        supportedDeliveryMethods: Set<DocumentsDeliveryMethod>,
        isBothPaperAndElectronicSelectedAlready: Boolean = false
    ): DocumentsSettings =
        copy(deliveryMethod =
            when {
                deliveryMethod != DocumentsDeliveryMethod.PAPER -> DocumentsDeliveryMethod.PAPER
                isBothPaperAndElectronicSelectedAlready -> DocumentsDeliveryMethod.BOTH_PAPER_AND_ELECTRONIC
                DocumentsDeliveryMethod.ELECTRONIC in supportedDeliveryMethods -> DocumentsDeliveryMethod.ELECTRONIC
                DocumentsDeliveryMethod.BOTH_PAPER_AND_ELECTRONIC in supportedDeliveryMethods -> DocumentsDeliveryMethod.BOTH_PAPER_AND_ELECTRONIC
                else -> DocumentsDeliveryMethod.PAPER
            }
        )

    /**
     * PAPER is left alone, because mailed documents can only be added to or removed from an
     * electronic enrollment.
     */
    private fun DocumentsSettings.toggleBothPaperAndElectronic(): DocumentsSettings =
        copy(deliveryMethod = when (deliveryMethod) {
            DocumentsDeliveryMethod.PAPER -> DocumentsDeliveryMethod.PAPER
            DocumentsDeliveryMethod.ELECTRONIC -> DocumentsDeliveryMethod.BOTH_PAPER_AND_ELECTRONIC
            DocumentsDeliveryMethod.BOTH_PAPER_AND_ELECTRONIC -> DocumentsDeliveryMethod.ELECTRONIC
        })

    /**
     * List order is email, phone, then no-notify. That order decides the default, since
     * combineStartupData takes firstOrNull. An entry appears only when its method is supported
     * and, for email and phone, the user has that contact detail.
     */
    private fun validNotificationOptions(
        supportedNotificationMethods: Set<DocumentsNotificationMethod>,
        user: UserVo
    ): List<DocumentsNotificationSettings> {
        val userEmail = user.email?.let { DocumentsNotificationSettings.Email(it) }?.takeIf { DocumentsNotificationMethod.EMAIL in supportedNotificationMethods }
        // The phone number is sanitized before wrapping, so the stored option holds the sanitized
        // form.
        val userPhone = user.phoneNumber
            ?.let { StringUtil.sanitizeUSPhoneNumber(it) }
            ?.let { DocumentsNotificationSettings.Phone(it) }
            ?.takeIf { DocumentsNotificationMethod.PHONE in supportedNotificationMethods }
        val noNotification = DocumentsNotificationSettings.NoNotify.takeIf { DocumentsNotificationMethod.NO_NOTIFY in supportedNotificationMethods }
        return listOfNotNull(userEmail, userPhone, noNotification)
    }

    /**
     * Keeps the current method only when something is enrolled and the method is still supported.
     * Otherwise it prefers ELECTRONIC, then BOTH_PAPER_AND_ELECTRONIC, and finally PAPER, which is
     * returned even if it is not in the supported set. Example: with supported {PAPER,
     * BOTH_PAPER_AND_ELECTRONIC}, nothing enrolled and current ELECTRONIC, the result is
     * BOTH_PAPER_AND_ELECTRONIC.
     */
    private fun defaultDeliveryMethod(
        supportedDeliveryMethods: Set<DocumentsDeliveryMethod>,
        anyAccountsEnrolled: Boolean,
        currentMethod: DocumentsDeliveryMethod?
    ) =
        when {
            anyAccountsEnrolled && currentMethod != null && currentMethod in supportedDeliveryMethods -> currentMethod
            DocumentsDeliveryMethod.ELECTRONIC in supportedDeliveryMethods -> DocumentsDeliveryMethod.ELECTRONIC
            DocumentsDeliveryMethod.BOTH_PAPER_AND_ELECTRONIC in supportedDeliveryMethods -> DocumentsDeliveryMethod.BOTH_PAPER_AND_ELECTRONIC
            else -> DocumentsDeliveryMethod.PAPER
        }
}
