package com.welnemex.android.organization.view

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.asFlow
import com.welnemex.android.common.navigation.parcelableArgs
import com.welnemex.android.common.ui.viewBindings
import com.welnemex.android.organization.R
import com.welnemex.android.organization.databinding.FragmentUserOverviewBinding
import com.welnemex.android.organization.model.OrganizationSummary
import com.welnemex.android.organization.navigation.OrganizationDestinations
import com.welnemex.android.organization.presentation.adminLevelText
import com.welnemex.android.organization.presentation.aliasAndStatusSubtext
import com.welnemex.android.organization.presentation.useroverview.UserOverviewOrganizationSummaryViewState
import com.welnemex.android.organization.presentation.useroverview.UserOverviewViewModel
import com.welnemex.android.organization.presentation.useroverview.UserOverviewViewModelFactory
import com.welnemex.android.user.model.OrganizationId
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/**
 * A user of the organization, with the organization's summary and the ways to the user's accounts
 * and permissions. Inside [OrganizationUserDualPaneFragment] it follows the selected user;
 * otherwise it shows the user of its arguments.
 */
class UserOverviewFragment(
    private val factory: UserOverviewViewModelFactory,
) : Fragment(R.layout.fragment_user_overview) {

    private val views: FragmentUserOverviewBinding by viewBindings(FragmentUserOverviewBinding::bind)

    private val args: OrganizationDestinations.UserOverview.Args by parcelableArgs()

    private val viewModel: UserOverviewViewModel by viewModels {
        val dualPane = parentFragment as? OrganizationUserDualPaneFragment
        if (dualPane != null) {
            factory.create(
                dualPane.viewModel.selectedUser.asFlow().map { it.user },
                OrganizationId(dualPane.args.organizationId),
            )
        } else {
            factory.create(flowOf(args.user), OrganizationId(args.organizationId))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        views.summaryRetryButton.setOnClickListener { viewModel.onRetryOrganizationSummary() }
        views.accountsButton.setOnClickListener { viewModel.onAccountsClicked() }
        views.entitlementsButton.setOnClickListener { viewModel.onEntitlementsClicked() }

        viewModel.navigation.observeWith(this)
        // No user (nothing selected in the dual pane yet): the prompt to pick one shows instead.
        viewModel.userNotFound.observe(viewLifecycleOwner) {
            views.content.isVisible = false
            views.empty.isVisible = true
        }
        viewModel.viewState.observe(viewLifecycleOwner) { viewState ->
            val user = viewState.user ?: return@observe
            views.content.isVisible = true
            views.empty.isVisible = false
            views.name.text = getString(R.string.organization_user_name, user.firstName, user.lastName)
            views.subtext.text = user.aliasAndStatusSubtext(requireContext())
            views.adminLevel.setText(user.adminLevel.adminLevelText())
            views.email.text = user.email
            views.email.isVisible = user.email != null
            val summaryState = viewState.summaryState
            views.summaryRetryButton.isVisible = summaryState is UserOverviewOrganizationSummaryViewState.FailedToLoad
            views.organizationSummary.text = when (summaryState) {
                is UserOverviewOrganizationSummaryViewState.Loading -> getString(R.string.organization_summary_loading)
                is UserOverviewOrganizationSummaryViewState.FailedToLoad -> getString(R.string.organization_summary_failed)
                is UserOverviewOrganizationSummaryViewState.Loaded -> summaryState.summary.displayText()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        showOrganizationTitle(R.string.organization_users)
    }

    private fun OrganizationSummary.displayText(): String =
        listOfNotNull(
            name,
            address?.let { listOfNotNull(it.streetAddress1, it.streetAddress2).joinToString(", ") },
            address?.let { "${it.city}, ${it.state} ${it.zip}" },
            phone,
            email,
        ).joinToString("\n")
}
