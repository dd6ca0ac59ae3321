package com.welnemex.android.organization.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.welnemex.android.common.navigation.parcelableArgs
import com.welnemex.android.common.ui.viewBindings
import com.welnemex.android.organization.R
import com.welnemex.android.organization.databinding.FragmentOrganizationListBinding
import com.welnemex.android.organization.navigation.OrganizationDestinations
import com.welnemex.android.organization.presentation.userlist.OrganizationUserDualPaneViewModel
import com.welnemex.android.organization.presentation.userlist.OrganizationUsersController
import com.welnemex.android.organization.presentation.userlist.OrganizationUsersViewModel
import com.welnemex.android.organization.presentation.userlist.OrganizationUsersViewModelFactory
import com.welnemex.android.user.model.OrganizationId

/**
 * The organization's users with their status and admin level filters. A tap opens the user's
 * overview, or shows it in the other pane inside [OrganizationUserDualPaneFragment].
 */
class OrganizationUsersFragment(
    private val factory: OrganizationUsersViewModelFactory,
) : Fragment(R.layout.fragment_organization_list) {

    private val views: FragmentOrganizationListBinding by viewBindings(FragmentOrganizationListBinding::bind)

    private val args: OrganizationDestinations.UserManagement.Args by parcelableArgs()

    private val viewModel: OrganizationUsersViewModel by viewModels { factory.create(OrganizationId(args.organizationId)) }

    private val dualPaneViewModel: OrganizationUserDualPaneViewModel?
        get() = (parentFragment as? OrganizationUserDualPaneFragment)?.viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val controller = OrganizationUsersController(
            onStatusClicked = viewModel::onStatusFilterClicked,
            onAdminLevelClicked = viewModel::onAdminLevelFilterClicked,
            onUserClicked = { user ->
                val dualPane = dualPaneViewModel
                if (dualPane != null) dualPane.onUserSelected(user) else viewModel.onUserClicked(user)
            },
        )
        views.list.layoutManager = LinearLayoutManager(requireContext())
        views.list.adapter = controller.adapter
        views.retryButton.setOnClickListener { viewModel.onRetry() }

        viewModel.navigation.observeWith(this)
        viewModel.viewState.observe(viewLifecycleOwner) { viewState ->
            views.showLoadState(viewState.loading, viewState.failed)
            controller.viewState = viewState
        }
        dualPaneViewModel?.selectedUser?.observe(viewLifecycleOwner) { controller.selectedUserId = it.user?.userId }
    }

    override fun onResume() {
        super.onResume()
        showOrganizationTitle(R.string.organization_users)
    }
}
