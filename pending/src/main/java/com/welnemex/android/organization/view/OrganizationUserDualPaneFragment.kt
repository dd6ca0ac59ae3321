package com.welnemex.android.organization.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.welnemex.android.common.navigation.parcelableArgs
import com.welnemex.android.organization.R
import com.welnemex.android.organization.navigation.OrganizationDestinations
import com.welnemex.android.organization.presentation.userlist.OrganizationUserDualPaneViewModel
import com.welnemex.android.organization.presentation.userlist.OrganizationUserDualPaneViewModelFactory

/**
 * Tablet user management: the users list beside the selected user's overview. Both panes are
 * built by the app's fragment factory, which the child fragment manager takes from its parent.
 */
class OrganizationUserDualPaneFragment(
    private val factory: OrganizationUserDualPaneViewModelFactory,
) : Fragment(R.layout.fragment_organization_user_dual_pane) {

    val viewModel: OrganizationUserDualPaneViewModel by viewModels { factory.create() }

    val args: OrganizationDestinations.UserManagement.Args by parcelableArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                // The users list reads the same arguments as this screen.
                .replace(R.id.organization_users_pane, OrganizationUsersFragment::class.java, arguments)
                .replace(R.id.organization_user_overview_pane, UserOverviewFragment::class.java, null)
                .commit()
        }
    }

    override fun onResume() {
        super.onResume()
        showOrganizationTitle(R.string.organization_users)
    }
}
