/*
 * Models the entries of a settings list as either section headers or rows. Each row turns its
 * SettingsListItemType into a label, a divider flag, an optional caption and an icon, all computed
 * once when the row is built. The icon is either a bundled drawable or a remote institution icon
 * URL built from the API base URL. The label, divider and icon mappings are when expressions with
 * no else branch, so a new item type cannot compile until each of them handles it.
 */
package com.welnemex.android.settings.presentation.settingslist

import androidx.annotation.StringRes
import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.network.ApiServiceVariables
import com.welnemex.android.settings.R
import com.welnemex.android.user.UserProfileUtil

/**
 * Only two kinds of entry exist, Row and Header, so a when over this type needs just those two
 * branches.
 */
sealed class RenderableSettingsListItem {
  /**
   * The derived properties are declared in the body, not the constructor. The data class equals,
   * hashCode and copy therefore use only userProfileUtil and settingsListItemType, and copy
   * recomputes every derived value.
   */
  data class Row(
    val userProfileUtil: UserProfileUtil,
    val settingsListItemType: SettingsListItemType
  ) : RenderableSettingsListItem() {

    /**
     * Institution, text banking and change-of-address rows take their label from their own data,
     * while every other type uses a fixed string resource.
     */
    val name: StringProvider = when (settingsListItemType) {
      is SettingsListItemType.InstitutionRow -> settingsListItemType.institution.name.asStringProvider()
      SettingsListItemType.UserProfile -> R.string.user_profile.asStringProvider()
      SettingsListItemType.Notifications -> R.string.notifications.asStringProvider()
      SettingsListItemType.Security -> R.string.security_settings.asStringProvider()
      is SettingsListItemType.AddAccount -> R.string.add_account.asStringProvider()

      SettingsListItemType.TravelNotices -> R.string.travel_notices.asStringProvider()
      SettingsListItemType.ExternalTransferAccounts -> R.string.external_accounts.asStringProvider()
      is SettingsListItemType.TextBanking -> settingsListItemType.link.title.asStringProvider()
      is SettingsListItemType.PowerChangeAddress -> settingsListItemType.link.title.asStringProvider()
      SettingsListItemType.SendFeedback -> R.string.send_feedback.asStringProvider()
      is SettingsListItemType.UserAgreements -> {
        // Picks the plural resource when more than one agreement exists and the singular one
        // otherwise.
        if (settingsListItemType.hasMultipleAgreements) {
          R.string.user_agreements
        } else {
          R.string.user_agreement
        }.asStringProvider()
      }

      SettingsListItemType.DeveloperOptions -> R.string.developer_options.asStringProvider()
      SettingsListItemType.VersionInfo -> R.string.version_info.asStringProvider()
      is SettingsListItemType.RemoveProfile -> R.string.remove_profile.asStringProvider()
      is SettingsListItemType.ToggleableItem.DarkMode -> R.string.dark_mode.asStringProvider()

      SettingsListItemType.UserAlerts -> R.string.user_alerts.asStringProvider()
      SettingsListItemType.UserManagement -> R.string.manage_users.asStringProvider()
    }

    /**
     * Seventeen types are split here: seven show a divider and ten do not. A new type has to be
     * placed in one of the two groups explicitly.
     */
    val shouldShowDivider = when (settingsListItemType) {
      is SettingsListItemType.InstitutionRow,
      is SettingsListItemType.AddAccount,
      SettingsListItemType.ExternalTransferAccounts,
      is SettingsListItemType.TextBanking,
      SettingsListItemType.SendFeedback,
      is SettingsListItemType.UserAgreements,
      SettingsListItemType.DeveloperOptions,
      SettingsListItemType.VersionInfo,
      is SettingsListItemType.RemoveProfile,
      is SettingsListItemType.ToggleableItem.DarkMode -> false

      SettingsListItemType.UserProfile,
      SettingsListItemType.Notifications,
      SettingsListItemType.Security,
      SettingsListItemType.TravelNotices,
      is SettingsListItemType.PowerChangeAddress,
      SettingsListItemType.UserAlerts,
      SettingsListItemType.UserManagement -> true
    }

    /**
     * Unlike the other mappings this one has an else branch, so any type not listed, including a
     * new one, gets null and shows no caption.
     */
    val caption: StringProvider? = when (settingsListItemType) {
      is SettingsListItemType.RemoveProfile -> {
        R.string.signs_out_and_removes_your_data.asStringProvider()
      }
      is SettingsListItemType.AddAccount -> {
        // The add-account caption comes from the item's own microcopy, so its presence depends on
        // that item.
        settingsListItemType.microcopy
      }
      else -> null
    }

    /**
     * Left holds a drawable resource id and Right holds a URL string, so the code that renders the
     * row must handle both cases. Several types share one drawable, for example both Notifications
     * and UserProfile map to the warning icon.
     */
    val imageResOrInstitutionUrl: Either<Int, String> = when (settingsListItemType) {
      is SettingsListItemType.InstitutionRow -> getImageUrl(settingsListItemType.institution.id).right()
      SettingsListItemType.Notifications -> R.drawable.icon_warning_24.left()
      SettingsListItemType.UserProfile -> R.drawable.icon_warning_24.left()
      SettingsListItemType.Security -> R.drawable.icon_lock_24.left()
      SettingsListItemType.TravelNotices -> R.drawable.icon_airplane_24.left()
      is SettingsListItemType.AddAccount -> R.drawable.icon_plus_24.left()
      SettingsListItemType.ExternalTransferAccounts -> R.drawable.icon_transfer_24.left()
      is SettingsListItemType.TextBanking -> R.drawable.icon_sms_24.left()
      is SettingsListItemType.PowerChangeAddress -> R.drawable.icon_mail_24.left()
      SettingsListItemType.SendFeedback -> R.drawable.icon_mail_24.left()
      is SettingsListItemType.UserAgreements -> R.drawable.icon_document_24.left()
      SettingsListItemType.DeveloperOptions -> R.drawable.icon_mobile_24.left()
      SettingsListItemType.VersionInfo -> R.drawable.icon_information_24.left()
      is SettingsListItemType.RemoveProfile -> R.drawable.icon_logout_24.left()
      is SettingsListItemType.ToggleableItem.DarkMode -> R.drawable.icon_contrast_24.left()

      SettingsListItemType.UserAlerts -> R.drawable.icon_notifications_24.left()
      SettingsListItemType.UserManagement -> R.drawable.icon_people_24.left()
    }

    /**
     * The base URL is concatenated with no separator, so ApiServiceVariables.welnemexUrl must end
     * with "/". A base of "B/" and id "42" gives "B/institutions/42/icon".
     */
    private fun getImageUrl(institutionId: InstitutionId): String =
      String.format("%sinstitutions/%s/icon", ApiServiceVariables.welnemexUrl, institutionId.id)
  }

  /**
   * A header carries only a string resource title, with no icon, caption or divider.
   */
  data class Header(
    @StringRes val title: Int
  ) : RenderableSettingsListItem()
}
