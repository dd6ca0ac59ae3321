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
import com.welnemex.android.organization.presentation.entitlement.EntitlementRecyclerModel
import com.welnemex.android.organization.presentation.entitlement.EntitlementsViewModel
import com.welnemex.android.organization.presentation.entitlement.EntitlementsViewModelFactory
import com.welnemex.android.user.model.OrganizationId

/**
 * A user's permissions, organization-wide or on one account.
 */
class EntitlementsFragment(
    private val factory: EntitlementsViewModelFactory,
) : Fragment(R.layout.fragment_organization_list) {

    private val views: FragmentOrganizationListBinding by viewBindings(FragmentOrganizationListBinding::bind)

    private val args: OrganizationDestinations.Entitlements.Args by parcelableArgs()

    private val viewModel: EntitlementsViewModel by viewModels {
        factory.create(OrganizationId(args.organizationId), args.userId, args.accountId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val controller = OrganizationListController()
        views.list.layoutManager = LinearLayoutManager(requireContext())
        views.list.adapter = controller.adapter
        views.retryButton.setOnClickListener { viewModel.onRetry() }

        viewModel.viewState.observe(viewLifecycleOwner) { viewState ->
            views.showLoadState(viewState.loading, viewState.failed)
            controller.models = viewState.entitlements.map { EntitlementRecyclerModel(it).id(it.name) }
        }
    }

    override fun onResume() {
        super.onResume()
        showOrganizationTitle(R.string.organization_entitlements)
    }
}
