package com.welnemex.android.organization.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import androidx.navigation.fragment.fragment
import com.welnemex.android.common.ui.navigation.defaultAction
import com.welnemex.android.organization.view.EntitlementsFragment
import com.welnemex.android.organization.view.OrganizationAccountListFragment
import com.welnemex.android.organization.view.OrganizationUserDualPaneFragment
import com.welnemex.android.organization.view.OrganizationUsersFragment
import com.welnemex.android.organization.view.UserOverviewFragment

/**
 * The organization's user management. On tablets the users list and the selected user's overview
 * share one screen, so user management opens the dual pane there.
 */
fun NavGraphBuilder.organizationNavigation(isTablet: Boolean) {
    if (isTablet) {
        fragment<OrganizationUserDualPaneFragment>(OrganizationDestinations.UserManagement.id) { userOverviewActions() }
    } else {
        fragment<OrganizationUsersFragment>(OrganizationDestinations.UserManagement.id) {
            defaultAction(OrganizationDestinations.UserManagement.toUserOverview, OrganizationDestinations.UserOverview.id)
        }
    }
    fragment<UserOverviewFragment>(OrganizationDestinations.UserOverview.id) { userOverviewActions() }
    fragment<OrganizationAccountListFragment>(OrganizationDestinations.AccountList.id) {
        defaultAction(OrganizationDestinations.AccountList.toEntitlements, OrganizationDestinations.Entitlements.id)
    }
    fragment<EntitlementsFragment>(OrganizationDestinations.Entitlements.id)
}

/**
 * On tablets the overview sits inside the dual pane, whose destination then takes its actions.
 */
private fun FragmentNavigatorDestinationBuilder.userOverviewActions() {
    defaultAction(OrganizationDestinations.UserOverview.toAccounts, OrganizationDestinations.AccountList.id)
    defaultAction(OrganizationDestinations.UserOverview.toEntitlements, OrganizationDestinations.Entitlements.id)
}
