/*
 * Builds the settings screen's view state as a Flow. observe() hands ten sources to the project's
 * combine helper: the local user entry, the current user, a multi-user flag, institutions, the
 * primary institution, document settings, a one-time document disclosure, enabled accounts, the
 * dark-mode setting and the theme. Each set of values goes to createListViewState, which rebuilds
 * the whole item list from scratch. That list is two sections joined together, and rows are kept
 * or dropped by institution abilities and links. Two helpers derive values for particular rows:
 * addAccountMicrocopy picks the Add Account text, and switchUserState picks the Remove Profile
 * state.
 */
package com.welnemex.android.settings.usecase.settingslist

import com.welnemex.android.account.model.Account
import com.welnemex.android.account.usecase.ObserveEnabledDisplayAccountsUseCase
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.darkmode.DarkModeSettingManager
import com.welnemex.android.common.ui.darkmode.DarkModeSwitcher
import com.welnemex.android.common.ui.theme.AppThemeManager
import com.welnemex.android.common.ui.theme.InstitutionTheme
import com.welnemex.android.document.model.DocumentDisclosure
import com.welnemex.android.document.model.InstitutionDocumentsSettings
import com.welnemex.android.document.model.isEnrollmentEnabled
import com.welnemex.android.document.persistence.DocumentDisclosureManager
import com.welnemex.android.document.persistence.DocumentSettingsLocalDataSource
import com.welnemex.android.institution.model.Institution
import com.welnemex.android.institution.model.InstitutionAbilitiesVo
import com.welnemex.android.institution.model.InstitutionLink
import com.welnemex.android.institution.model.InstitutionLinkType
import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.android.institution.persistence.DeveloperOptionsManager
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource
import com.welnemex.android.institutionlink.usecase.InstitutionConnectionUtil
import com.welnemex.android.settings.presentation.settingslist.RenderableSettingsListItem
import com.welnemex.android.settings.presentation.settingslist.SettingsListItemType
import com.welnemex.android.settings.presentation.settingslist.SettingsListViewState
import com.welnemex.android.settings.presentation.settingslist.SwitchUserSettingsState
import com.welnemex.android.user.UserProfileUtil
import com.welnemex.android.user.model.UserVo
import com.welnemex.android.user.persistence.UserManager
import com.welnemex.android.user.persistence.UserRepository
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.combine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.asFlow
import java.util.UUID

/**
 * Holds no mutable state of its own. darkModeSwitcher and developerOptionsManager are read
 * directly while the list is built rather than observed, so a change to either shows only when
 * some observed source emits again.
 */
class ObserveSettingsListViewStateUseCase(
    private val localUserId: UUID,
    private val userRepository: UserRepository,
    private val institutionLocalDataSource: InstitutionLocalDataSource,
    private val documentSettingsLocalDataSource: DocumentSettingsLocalDataSource,
    private val observeEnabledDisplayAccountsUseCase: ObserveEnabledDisplayAccountsUseCase,
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val documentDisclosureManager: DocumentDisclosureManager,
    private val darkModeSettingManager: DarkModeSettingManager,
    private val appThemeManager: AppThemeManager,
    private val userProfileUtil: UserProfileUtil,
    private val developerOptionsManager: DeveloperOptionsManager,
    private val darkModeSwitcher: DarkModeSwitcher,
) {
    /**
     * Rx sources are bridged with asFlow so that every input is a Flow before they are combined.
     */
    fun observe(): Flow<SettingsListViewState> {
        // orNull followed by filterNotNull means a missing entry for localUserId emits nothing
        // rather than null, so no view state is produced until the entry exists.
        val userEntry = userRepository.getUserEntry(localUserId)
            .asFlow()
            .map { it.orNull() }
            .filterNotNull()
        // The flows are passed positionally, so their order must match createListViewState's
        // parameter order. The primary institution is also filtered for null, which delays output
        // until one exists. The disclosure flow emits a single value read once per collection, so
        // later disclosure changes are not picked up. The multi-user flag is size > 1: two
        // signed-in entries give true, and one gives false.
        return combine(
            userEntry,
            requireCurrentUserUseCase.observe(),
            userRepository.getSignedInUserEntries()
                .map { it.size > 1 }
                .asFlow(),
            institutionLocalDataSource.observeInstitutions(),
            institutionLocalDataSource.observePrimaryInstitution().filterNotNull(),
            documentSettingsLocalDataSource.observeInstitutionDocumentSettings(),
            flow { emit(documentDisclosureManager.getDocumentDisclosure().orNull()) },
            observeEnabledDisplayAccountsUseCase.observeEnabledDisplayAccounts(),
            darkModeSettingManager.observeDarkMode().asFlow(),
            appThemeManager.observeTheme().asFlow(),
            ::createListViewState
        )
    }

    /**
     * Always returns isLoading = false, since it only runs once every source has supplied a value.
     * The order of items in the returned list is the order the rows appear.
     */
    private fun createListViewState(
        userEntry: UserManager.UserEntry,
        activeUser: UserVo,
        hasMultipleSignedInUsers: Boolean,
        institutions: List<Institution>,
        primaryInstitution: PrimaryInstitution,
        institutionDocumentSettings: InstitutionDocumentsSettings?,
        documentDisclosure: DocumentDisclosure?,
        accounts: List<Account>,
        isDarkModeEnabled: Boolean,
        theme: InstitutionTheme,
    ): SettingsListViewState {
        val institutionAbilities: InstitutionAbilitiesVo = primaryInstitution.abilities
        // find takes the first link of the given type. A null result here means the Text Banking
        // row is left out. changeAddressWebLink below works the same way for the change-address
        // row.
        val textBanking: InstitutionLink? =
            primaryInstitution.institutionLinks.find { it.type == InstitutionLinkType.TEXT_BANKING }
        val changeAddressWebLink: InstitutionLink? =
            primaryInstitution.institutionLinks.find { it.type == InstitutionLinkType.POWER_CHANGE_ADDRESS }

        // Example: institutions A (primary), B (has an enabled account) and C (no accounts) reduce
        // to A and B, keeping the input order. Each institution scans the whole account list.
        val filteredInstitutions = institutions
            .filter { institution -> // Show the primary institution and institutions with associated accounts
                institution.id == primaryInstitution.id || accounts.any {
                    it.institution.id == institution.id
                }
            }

        // Combined with the two ability flags below, this value chooses the Add Account microcopy.
        val hasOpenAccountInstitutionLinks =
            InstitutionConnectionUtil.hasOpenAccountInstitutionLinks(primaryInstitution.institutionLinks)
        val isExternalAccountsEnabled = institutionAbilities.externalAccountsEnabled
        // Either transfer direction is enough to count external transfer as enabled. This flag
        // controls the External Transfer Accounts row and also feeds the microcopy choice.
        val isExternalTransferEnabled =
            institutionAbilities.externalTransferOutbound || institutionAbilities.externalTransferInbound
        // Only copied into the view state; it does not affect which rows are listed.
        val isUserProfileRequired = institutionAbilities.requiresUserProfile
        // listOfNotNull removes entries where takeIf failed or a link was absent. The institution
        // rows are appended after the "Accounts" header, so they sit directly under it.
        val settingListSectionOne: List<RenderableSettingsListItem> = listOfNotNull(
            // user details
            RenderableSettingsListItem.Row(
                userProfileUtil = userProfileUtil,
                settingsListItemType = SettingsListItemType.UserProfile
            ),
            //  user management
            RenderableSettingsListItem.Row(
                userProfileUtil = userProfileUtil,
                settingsListItemType = SettingsListItemType.UserManagement
            ).takeIf {
                // Both conditions are required. An institution with user management enabled still
                // hides the row when the active user has no organization.
                institutionAbilities.userManagement && activeUser.organization != null
            },
            // change address
            changeAddressWebLink?.let { link: InstitutionLink ->
                RenderableSettingsListItem.Row(
                    userProfileUtil = userProfileUtil,
                    settingsListItemType = SettingsListItemType.PowerChangeAddress(
                        link = link
                    )
                )
            },
            //  users notifications
            RenderableSettingsListItem.Row(
                userProfileUtil = userProfileUtil,
                settingsListItemType = SettingsListItemType.Notifications
            ),
            //  user security
            RenderableSettingsListItem.Row(
                userProfileUtil = userProfileUtil,
                settingsListItemType = SettingsListItemType.Security
            ),
            RenderableSettingsListItem.Row(
                userProfileUtil = userProfileUtil,
                settingsListItemType = SettingsListItemType.UserAlerts
            ).takeIf { institutionAbilities.alertsEnabled },
            RenderableSettingsListItem.Row(
                userProfileUtil = userProfileUtil,
                settingsListItemType = SettingsListItemType.TravelNotices
            ).takeIf { institutionAbilities.travelNotices },
            //  user text banking
            textBanking?.let { link: InstitutionLink ->
                RenderableSettingsListItem.Row(
                    userProfileUtil = userProfileUtil,
                    settingsListItemType = SettingsListItemType.TextBanking(
                        link = link
                    )
                )
            },
            // "Accounts" Header
            RenderableSettingsListItem.Header(
                title = com.welnemex.android.settings.R.string.accounts
            ),
            // filtered institutions
        ) + filteredInstitutions.map { institution ->
            RenderableSettingsListItem.Row(
                userProfileUtil = userProfileUtil,
                settingsListItemType = SettingsListItemType.InstitutionRow(
                    institution = institution
                )
            )
        }

        // The trailing filterNotNull drops rows whose takeIf failed. For UserAgreements,
        // hasMultipleAgreements is true when document enrollment is fully available or a privacy
        // policy URL is defined. Example: with electronic documents enabled, enrollment enabled
        // and a non-null disclosure, it is true whatever the privacy policy. With a null
        // disclosure and no privacy policy it is false. With a null disclosure but a defined
        // privacy policy it is true.
        val settingsListSectionTwo: List<RenderableSettingsListItem> = listOf(
            // external transfer accounts are shown only if an
            // external transfer ability is enabled
            RenderableSettingsListItem.Row(
                userProfileUtil = userProfileUtil,
                settingsListItemType = SettingsListItemType.ExternalTransferAccounts
            ).takeIf { isExternalTransferEnabled },
            RenderableSettingsListItem.Row(
                userProfileUtil = userProfileUtil,
                settingsListItemType = SettingsListItemType.AddAccount(
                    microcopy = addAccountMicrocopy(
                        hasOpenAccountInstitutionLinks,
                        isExternalAccountsEnabled,
                        isExternalTransferEnabled,
                        primaryInstitution.messages.accountOpeningLinksLabelText
                    )
                )
            ),
            // "Other" Header
            RenderableSettingsListItem.Header(
                title = com.welnemex.android.settings.R.string.other
            ),
            // send feedback
            RenderableSettingsListItem.Row(
                userProfileUtil = userProfileUtil,
                settingsListItemType = SettingsListItemType.SendFeedback
            ),
            // dark mode
            //  dark mode is displayed only if the theme has a dark variant
            //  and the switcher needs a toggle
            RenderableSettingsListItem.Row(
                userProfileUtil = userProfileUtil,
                settingsListItemType = SettingsListItemType.ToggleableItem.DarkMode(isDarkModeEnabled)
            ).takeIf {
                // darkModeNeedsToggle is called each time the list is rebuilt. It is not a
                // combined source, so its result only refreshes alongside the other inputs.
                theme.hasDarkTheme && darkModeSwitcher.darkModeNeedsToggle()
            },
            // docs
            RenderableSettingsListItem.Row(
                userProfileUtil = userProfileUtil,
                settingsListItemType = SettingsListItemType.UserAgreements(
                    // shown if document enrollment is available
                    // or there is a privacy policy
                    hasMultipleAgreements = !(
                            (
                                    !institutionAbilities.electronicDocumentsEnabled
                                            || institutionDocumentSettings == null
                                            || !institutionDocumentSettings.isEnrollmentEnabled
                                            || documentDisclosure == null
                                    ) && !primaryInstitution.privacyPolicyUrl.isDefined()
                            )
                )
            ),
            // developer options
            RenderableSettingsListItem.Row(
                userProfileUtil = userProfileUtil,
                settingsListItemType = SettingsListItemType.DeveloperOptions
            ).takeIf { developerOptionsManager.developerOptionsEnabled },
            // version checker
            RenderableSettingsListItem.Row(
                userProfileUtil = userProfileUtil,
                settingsListItemType = SettingsListItemType.VersionInfo
            ),
            // remove user profile
            RenderableSettingsListItem.Row(
                userProfileUtil = userProfileUtil,
                settingsListItemType = SettingsListItemType.RemoveProfile(
                    switchUserSettingsState = switchUserState(
                        institutionAbilities = institutionAbilities,
                        activeUser = userEntry,
                        hasMultipleSignedInUsers = hasMultipleSignedInUsers,
                    )
                )
            )
        ).filterNotNull()
        // The switchUserSettingsState expression here applies the same rule as switchUserState,
        // which feeds the Remove Profile row. The two must be changed together, or the screen
        // state and that row will disagree.
        return SettingsListViewState(
            isLoading = false,
            userProfileRequired = isUserProfileRequired,
            renderableListItems = settingListSectionOne + settingsListSectionTwo,
            userEntry = userEntry,
            user = activeUser,
            hasMultipleUsers = hasMultipleSignedInUsers,
            switchUserSettingsState = if (institutionAbilities.switchUserEnabled && userEntry.username()
                    .isDefined()
            ) {
                // Reached only when switching is enabled and the entry has a username. The
                // multi-user flag then separates MULTI_USER from SINGLE_USER.
                if (hasMultipleSignedInUsers) {
                    SwitchUserSettingsState.MULTI_USER
                } else {
                    SwitchUserSettingsState.SINGLE_USER
                }
            } else {
                // Covers switching being disabled, or the user entry having no username, whatever
                // the number of signed-in users.
                SwitchUserSettingsState.DISABLED
            }
        )
    }

    /**
     * Example: switching enabled, a username defined and two signed-in users gives MULTI_USER. The
     * same case with one user gives SINGLE_USER. Any entry without a username gives DISABLED.
     */
    private fun switchUserState(
        institutionAbilities: InstitutionAbilitiesVo,
        activeUser: UserManager.UserEntry,
        hasMultipleSignedInUsers: Boolean,
    ) = if (institutionAbilities.switchUserEnabled && activeUser.username().isDefined()) {
        if (hasMultipleSignedInUsers) {
            SwitchUserSettingsState.MULTI_USER
        } else {
            SwitchUserSettingsState.SINGLE_USER
        }
    } else {
        SwitchUserSettingsState.DISABLED
    }

    /**
     * The seven explicit branches cover every combination of the three flags except all false, so
     * else is reached only when none is enabled. The conditions exclude each other, so the order
     * of the branches does not change the result.
     */
    private fun addAccountMicrocopy(
        hasOpenAccountInstitutionLinks: Boolean,
        isExternalAccountsEnabled: Boolean,
        isExternalTransferEnabled: Boolean,
        accountOpeningLinksLabelText: String,
    ): StringProvider = when {
        // This branch and the next two apply when there are no open-account links, and they use
        // fixed resource strings without arguments.
        !hasOpenAccountInstitutionLinks && isExternalAccountsEnabled && !isExternalTransferEnabled -> {
            // Only Connection Setting is enabled
            StringProvider.stringProviderForResource(
                com.welnemex.android.settings.R.string.settings_add_account_message
            )
        }

        !hasOpenAccountInstitutionLinks && !isExternalAccountsEnabled && isExternalTransferEnabled -> {
            // Only External Transfer Setting is enabled
            StringProvider.stringProviderForResource(
                com.welnemex.android.settings.R.string.settings_external_transfer_account_message
            )
        }

        !hasOpenAccountInstitutionLinks && isExternalAccountsEnabled && isExternalTransferEnabled -> {
            // Both Connection and External Transfer Settings are enabled
            StringProvider.stringProviderForResource(
                com.welnemex.android.settings.R.string.settings_add_account_external_transfer_account_message
            )
        }

        // With only open-account links present, the institution's label text is used as it stands
        // rather than being formatted into a resource.
        hasOpenAccountInstitutionLinks && !isExternalAccountsEnabled && !isExternalTransferEnabled -> {
            // Only an Open Account Link is enabled
            accountOpeningLinksLabelText.asStringProvider()
        }

        // In this branch and the two after it, the label text is passed as the format argument of
        // a "_with_args" resource, so each of those strings expects exactly one argument.
        hasOpenAccountInstitutionLinks && isExternalAccountsEnabled && !isExternalTransferEnabled -> {
            // Both Connection and Open Account Links are enabled
            StringProvider.stringProviderForResource(
                com.welnemex.android.settings.R.string.settings_open_account_add_account_message_with_args,
                accountOpeningLinksLabelText
            )
        }

        hasOpenAccountInstitutionLinks && !isExternalAccountsEnabled && isExternalTransferEnabled -> {
            // Only External Transfer Setting and Open Account Links are enabled
            StringProvider.stringProviderForResource(
                com.welnemex.android.settings.R.string.settings_open_account_external_transfer_account_message_with_args,
                accountOpeningLinksLabelText
            )
        }

        // Example: open-account links present, external accounts enabled and either transfer
        // direction enabled all lead here.
        hasOpenAccountInstitutionLinks && isExternalAccountsEnabled && isExternalTransferEnabled -> {
            // All three (Open Account Link, Connections and External Transfer) are enabled
            StringProvider.stringProviderForResource(
                com.welnemex.android.settings.R.string.settings_all_add_connection_message_with_args,
                accountOpeningLinksLabelText
            )
        }

        else -> {
            // Nothing is enabled, no microcopy
            "".asStringProvider()
        }
    }
}
