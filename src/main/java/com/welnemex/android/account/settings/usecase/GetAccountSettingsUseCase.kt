/*
 * Assembles one account's settings from several local sources: the stored account, its
 * institution, the primary institution with its abilities and links, the account's own links,
 * document settings and user preferences. Whether the account's institution is the primary one
 * decides most of the result. Only then are the low-funds alert, the documents link and the
 * institution abilities offered. GetInstitutionAccountsSettingsUseCase calls run once per account.
 */
package com.welnemex.android.account.settings.usecase

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.settings.model.AccountAlertFeature
import com.welnemex.android.account.settings.model.AccountSettings
import com.welnemex.android.account.settings.model.InstitutionLevelAccountSettings
import com.welnemex.android.account.settings.model.RunningBalanceSetting
import com.welnemex.android.account.usecase.GetAccountUseCase
import com.welnemex.android.document.persistence.DocumentSettingsLocalDataSource
import com.welnemex.android.institution.model.InstitutionLinkType
import com.welnemex.android.institution.usecase.GetInstitutionUseCase
import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase
import com.welnemex.android.institutionlink.persistence.InstitutionLinkLocalDataSource
import com.welnemex.android.user.persistence.UserPreferencesLocalDataSource
import kotlinx.coroutines.flow.first

/**
 * The settings page of one stored account: its editable settings and what its institution allows.
 * Null when the account or its institution is not stored.
 */
class GetAccountSettingsUseCase(
    private val getAccountUseCase: GetAccountUseCase,
    private val getInstitutionUseCase: GetInstitutionUseCase,
    private val requirePrimaryInstitutionUseCase: RequirePrimaryInstitutionUseCase,
    private val documentSettingsLocalDataSource: DocumentSettingsLocalDataSource,
    private val institutionLinkLocalDataSource: InstitutionLinkLocalDataSource,
    private val userPreferencesLocalDataSource: UserPreferencesLocalDataSource,
) {
    data class Result(
        val accountSettings: AccountSettings,
        val institutionLevelAccountSettings: InstitutionLevelAccountSettings,
    )

    suspend fun run(accountId: AccountId): Result? {
        /**
         * A missing account, or a missing institution record on the next line, ends with null
         * before any other source is read.
         */
        val account = getAccountUseCase.run(accountId) ?: return null
        val institution = getInstitutionUseCase(account.institution.id) ?: return null
        val primaryInstitution = requirePrimaryInstitutionUseCase.run()
        /**
         * The comparison is by id. Every ability used below is combined with this flag, so the
         * accounts of a non-primary institution see all of them as false.
         */
        val isPrimary = institution.id == primaryInstitution.id
        val abilities = primaryInstitution.abilities
        /**
         * These are the account's own links. Only the overdraft link is taken from them, and that
         * link is not limited to the primary institution.
         */
        val accountLinks = institutionLinkLocalDataSource.getAccountInstitutionLinksBy(accountId)
        // Documents belong to the primary institution's accounts that have document settings.
        val documentsLink = primaryInstitution.institutionLinks
            .firstOrNull { it.type == InstitutionLinkType.DOCUMENTS_SETTINGS }
            ?.takeIf { isPrimary && documentSettingsLocalDataSource.getDocumentSettingsForAccount(accountId) != null }
        val accountSettings = AccountSettings(
            accountId = account.id,
            accountName = account.name,
            showAccountInApp = account.showInApp,
            showAccountBalanceAndActivity = account.showBalanceAndActivity,
            alertFeature = if (isPrimary) {
                // The threshold becomes the text the user edits through toPlainString, which for a
                // BigDecimal such as 1E+2 gives 100 rather than exponent form.
                AccountAlertFeature.LowFundsAlert(
                    lowFundsAlertEnabled = account.lowFundsAlertEnabled,
                    lowFundsAlertThreshold = account.lowFundsAlertThreshold.toPlainString(),
                )
            } else {
                // Accounts of other institutions offer no alert.
                AccountAlertFeature.None
            },
            documentsLink = documentsLink?.let { AccountSettings.DocumentsLink(it) },
            overdraftProtectionLink = accountLinks.firstOrNull { it.type == InstitutionLinkType.POWER_OVERDRAFT },
        )
        val institutionLevelAccountSettings = InstitutionLevelAccountSettings(
            name = institution.name,
            isPrimaryInstitution = isPrimary,
            requireUserProfile = isPrimary && abilities.requiresUserProfile,
            runningBalanceSetting = RunningBalanceSetting(
                isAvailable = isPrimary && abilities.runningBalance != null,
                isEnabled = userPreferencesLocalDataSource.observeUserPreferences().first().runningBalanceEnabled,
            ),
            addExternalTransferAccountsEnabled = isPrimary && abilities.externalAccountsEnabled,
            accountCharacterLimit = ACCOUNT_NAME_CHARACTER_LIMIT,
        )
        return Result(accountSettings, institutionLevelAccountSettings)
    }

    companion object {
        /** The longest account name the server accepts. */
        const val ACCOUNT_NAME_CHARACTER_LIMIT = 30
    }
}
