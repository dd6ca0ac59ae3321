/*
 * Defines the closed set of row kinds a settings list can show, so a `when` over it must cover
 * every kind. Object rows carry no data. Data-class rows carry the value that row needs: an
 * institution, a link, a string provider, an agreement flag or switch-user state.
 */
package com.welnemex.android.settings.presentation.settingslist

import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.institution.model.Institution
import com.welnemex.android.institution.model.InstitutionLink

sealed class SettingsListItemType {
    object Notifications : SettingsListItemType()
    object UserProfile : SettingsListItemType()
    object Security : SettingsListItemType()
    object UserAlerts : SettingsListItemType()
    object TravelNotices : SettingsListItemType()
    /**
     * Data classes compare by their properties, so two rows built from equal payloads are equal.
     */
    data class InstitutionRow(val institution: Institution) : SettingsListItemType()
    data class AddAccount(val microcopy: StringProvider) : SettingsListItemType()

    /**
     * Code can read `toggled` from any `ToggleableItem` without matching its concrete subtype.
     */
    sealed class ToggleableItem : SettingsListItemType() {
        abstract val toggled: Boolean

        data class DarkMode(override val toggled: Boolean) : ToggleableItem()
    }

    object ExternalTransferAccounts : SettingsListItemType()
    data class TextBanking(val link: InstitutionLink) : SettingsListItemType()
    data class PowerChangeAddress(val link: InstitutionLink) : SettingsListItemType()
    object SendFeedback : SettingsListItemType()
    data class UserAgreements(val hasMultipleAgreements: Boolean) : SettingsListItemType()
    object DeveloperOptions : SettingsListItemType()
    object VersionInfo : SettingsListItemType()
    object UserManagement : SettingsListItemType()
    data class RemoveProfile(
        val switchUserSettingsState: SwitchUserSettingsState
    ) : SettingsListItemType()
}
