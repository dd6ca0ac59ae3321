package com.welnemex.android.organization

import androidx.fragment.app.Fragment
import com.welnemex.android.common.ui.fragmentfactory.ClassToFragmentProvider
import com.welnemex.android.common.ui.fragmentfactory.FeatureFragmentFactory
import com.welnemex.android.organization.presentation.accountlist.OrganizationAccountListViewModelFactory
import com.welnemex.android.organization.presentation.entitlement.EntitlementsViewModelFactory
import com.welnemex.android.organization.presentation.userlist.OrganizationUserDualPaneViewModelFactory
import com.welnemex.android.organization.presentation.userlist.OrganizationUsersViewModelFactory
import com.welnemex.android.organization.presentation.useroverview.UserOverviewViewModelFactory
import com.welnemex.android.organization.view.EntitlementsFragment
import com.welnemex.android.organization.view.OrganizationAccountListFragment
import com.welnemex.android.organization.view.OrganizationUserDualPaneFragment
import com.welnemex.android.organization.view.OrganizationUsersFragment
import com.welnemex.android.organization.view.UserOverviewFragment

/**
 * Each provider is called when its fragment is built, so every new fragment gets a fresh view
 * model factory.
 */
class OrganizationFragmentFactory(
    organizationAccountListViewModelFactory: () -> OrganizationAccountListViewModelFactory,
    organizationUsersViewModelFactory: () -> OrganizationUsersViewModelFactory,
    entitlementsViewModelFactory: () -> EntitlementsViewModelFactory,
    userOverviewViewModelFactory: () -> UserOverviewViewModelFactory,
    organizationUserDualPaneViewModelFactory: () -> OrganizationUserDualPaneViewModelFactory,
) : FeatureFragmentFactory {
    override val classToFragmentPairs: List<ClassToFragmentProvider<out Fragment>> =
        listOf(
            OrganizationUsersFragment::class.java to { OrganizationUsersFragment(organizationUsersViewModelFactory()) },
            OrganizationUserDualPaneFragment::class.java to
                { OrganizationUserDualPaneFragment(organizationUserDualPaneViewModelFactory()) },
            UserOverviewFragment::class.java to { UserOverviewFragment(userOverviewViewModelFactory()) },
            OrganizationAccountListFragment::class.java to
                { OrganizationAccountListFragment(organizationAccountListViewModelFactory()) },
            EntitlementsFragment::class.java to { EntitlementsFragment(entitlementsViewModelFactory()) },
        )
}
