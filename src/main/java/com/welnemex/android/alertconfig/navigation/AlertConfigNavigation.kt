package com.welnemex.android.alertconfig.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.dialog
import androidx.navigation.fragment.fragment
import com.welnemex.android.alert.navigation.AlertDestinations
import com.welnemex.android.alertconfig.navigation.AlertConfigDestinations.AccountAlertCategoriesList
import com.welnemex.android.alertconfig.navigation.AlertConfigDestinations.AccountAlertTypeSettings
import com.welnemex.android.alertconfig.navigation.AlertConfigDestinations.AccountAlertsList
import com.welnemex.android.alertconfig.navigation.AlertConfigDestinations.UserAlertTypeSettings
import com.welnemex.android.alertconfig.navigation.AlertConfigDestinations.UserAlertsList
import com.welnemex.android.alertconfig.useralerts.UserAlertTypeSettingsFragment
import com.welnemex.android.alertconfig.useralerts.UserAlertsFragment
import com.welnemex.android.alertconfig.view.AccountAlertCategoriesFragment
import com.welnemex.android.alertconfig.view.AccountAlertTypeSettingsFragment
import com.welnemex.android.alertconfig.view.AccountAlertsForCategoryFragment
import com.welnemex.android.common.ui.navigation.defaultAction

/**
 * The alert configuration screens: an account's categories, the alerts of one category, the
 * user's alerts, and the two settings sheets. The balance and transaction amount alerts
 * ([AlertDestinations.AlertsConfiguration]) are the app's screen and stand in the root graph.
 */
fun NavGraphBuilder.alertConfigNavigation() {
    fragment<AccountAlertCategoriesFragment>(AccountAlertCategoriesList.id) {
        defaultAction(AccountAlertCategoriesList.toAccountAlertsList, AccountAlertsList.id)
        defaultAction(AccountAlertCategoriesList.toLegacyAlerts, AlertDestinations.AlertsConfiguration.id)
        // Replaces the categories screen, so going back doesn't land on an empty list.
        defaultAction(
            AccountAlertCategoriesList.skipToLegacyAlerts,
            AlertDestinations.AlertsConfiguration.id,
            AccountAlertCategoriesList.id to true,
        )
    }
    fragment<AccountAlertsForCategoryFragment>(AccountAlertsList.id) {
        defaultAction(AccountAlertsList.toAlertTypeSettings, AccountAlertTypeSettings.id)
        defaultAction(AccountAlertsList.toLegacyAlerts, AlertDestinations.AlertsConfiguration.id)
    }
    dialog<AccountAlertTypeSettingsFragment>(AccountAlertTypeSettings.id)
    fragment<UserAlertsFragment>(UserAlertsList.id) {
        defaultAction(UserAlertsList.toAlertTypeSettings, UserAlertTypeSettings.id)
    }
    dialog<UserAlertTypeSettingsFragment>(UserAlertTypeSettings.id)
}
