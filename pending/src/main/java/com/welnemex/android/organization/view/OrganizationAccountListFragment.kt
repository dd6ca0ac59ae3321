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
import com.welnemex.android.organization.presentation.accountlist.OrganizationAccountListViewModel
import com.welnemex.android.organization.presentation.accountlist.OrganizationAccountListViewModelFactory
import com.welnemex.android.organization.presentation.accountlist.OrganizationAccountRecyclerModel
import com.welnemex.android.organization.usecase.GetOrganizationUserAccountsUseCase
import com.welnemex.android.user.model.OrganizationId

/**
 * The organization's accounts as one user sees them; a tap shows the user's permissions on it.
 */
class OrganizationAccountListFragment(
    private val factory: OrganizationAccountListViewModelFactory,
) : Fragment(R.layout.fragment_organization_list) {

    private val views: FragmentOrganizationListBinding by viewBindings(FragmentOrganizationListBinding::bind)

    private val args: OrganizationDestinations.AccountList.Args by parcelableArgs()

    private val viewModel: OrganizationAccountListViewModel by viewModels {
        factory.create(GetOrganizationUserAccountsUseCase.Params(OrganizationId(args.organizationId), args.userId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val controller = OrganizationListController()
        views.list.layoutManager = LinearLayoutManager(requireContext())
        views.list.adapter = controller.adapter
        views.retryButton.setOnClickListener { viewModel.onRetry() }

        viewModel.navigation.observeWith(this)
        viewModel.viewState.observe(viewLifecycleOwner) { viewState ->
            views.showLoadState(viewState.loading, viewState.failed)
            controller.models = viewState.accounts.map {
                OrganizationAccountRecyclerModel(it, it.hasAccess, viewModel::onAccountClicked).id(it.accountId)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        showOrganizationTitle(R.string.organization_accounts)
    }
}
