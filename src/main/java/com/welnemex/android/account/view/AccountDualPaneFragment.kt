/*
 * Hosts the account list beside a details pane and swaps the details pane to match the view
 * model's selected id. The list is added only on first creation. On every selection, the current
 * details fragment is compared with the selection and replaced, with fades, only when it differs.
 * Child fragments are created through the fragment factory, because AccountDetailsFragment takes a
 * constructor argument and has no no-argument constructor.
 */
package com.welnemex.android.account.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.commitNow
import androidx.fragment.app.viewModels
import com.welnemex.android.account.R
import com.welnemex.android.account.navigation.AccountDestinations
import com.welnemex.android.common.navigation.toBundle

/**
 * Tablets: the account list beside the details of the account chosen in it.
 */
class AccountDualPaneFragment(factory: AccountDualPaneViewModelFactory) :
    Fragment(R.layout.fragment_account_dual_pane) {

    /**
     * Public so AccountDetailsFragment can clear the selection when its account is not found.
     */
    val viewModel: AccountDualPaneViewModel by viewModels { factory.create() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After recreation the child fragment manager restores both panes itself.
        if (savedInstanceState == null) {
            val list = childFragmentManager.fragmentFactory
                .instantiate(requireActivity().classLoader, AccountListFragment::class.java.name)
            list.arguments = AccountDestinations.AccountList.Args().toBundle()
            // commitNow attaches the list before this method goes on to observe the selection.
            childFragmentManager.commitNow { replace(R.id.account_list_frame, list, null) }
        }
        viewModel.selectedAccountId.observe(viewLifecycleOwner) { accountId ->
            val current = childFragmentManager.findFragmentById(R.id.account_details_frame)
            // For example, no selection with the empty pane already shown gives null, so nothing
            // changes. Id 5 while details for id 5 are shown also gives null. Id 5 while details
            // for id 3 are shown builds a new details fragment.
            val fragment = when {
                accountId == null && current !is EmptyAccountDetailsFragment -> childFragmentManager.fragmentFactory
                    .instantiate(requireActivity().classLoader, EmptyAccountDetailsFragment::class.java.name)
                accountId != null && (current !is AccountDetailsFragment || current.accountId != accountId) ->
                    childFragmentManager.fragmentFactory
                        .instantiate(requireActivity().classLoader, AccountDetailsFragment::class.java.name)
                        .apply { arguments = AccountDestinations.AccountDetails.Args(accountId.id).toBundle() }
                else -> null
            }
            if (fragment != null) {
                childFragmentManager.commitNow {
                    // The four animations are enter, exit, pop enter and pop exit, and all of them
                    // fade.
                    setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
                    replace(R.id.account_details_frame, fragment, null)
                }
            }
        }
    }
}
