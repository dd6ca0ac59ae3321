/*
 * Shows account search and account details side by side, with the search list in one frame and the
 * details of the selected account in the other. The search pane is added once, when the fragment
 * is first created. The details pane follows the view model's selectedAccountId. A null value
 * shows an empty placeholder, and an id shows details for that account. Every child fragment is
 * built through the child fragment manager's fragment factory and swapped in with the same fade
 * animations.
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

internal class AccountSearchDualPaneFragment(factory: AccountSearchDualPaneViewModelFactory) :
    Fragment(R.layout.fragment_account_search_dual_pane) {

    /**
     * Scoped to this fragment; the supplied factory builds the view model the first time it is
     * requested.
     */
    val viewModel: AccountSearchDualPaneViewModel by viewModels { factory.create() }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Skipped on recreation, because the child fragment manager restores the search fragment
        // already in the frame.
        if (savedInstanceState == null) {
            val fragment = childFragmentManager.fragmentFactory
                .instantiate(requireActivity().classLoader, AccountSearchFragment::class.java.name)
                as AccountSearchFragment
            fragment.arguments = AccountDestinations.AccountSearch.Args.toBundle()
            // commitNow applies the replace synchronously, so the child is attached by the time
            // this method returns.
            childFragmentManager.commitNow {
                setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
                replace(R.id.account_search_frame, fragment, null)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.selectedAccountId.observe(viewLifecycleOwner) { accountId ->
            val accountDetailsFragment = childFragmentManager.findFragmentById(R.id.account_details_frame)
            when (accountId) {
                null -> {
                    // Avoids rebuilding the placeholder when null arrives while it is already
                    // shown, for example after repeated removals.
                    if (accountDetailsFragment !is EmptyAccountDetailsFragment) {
                        val fragment = childFragmentManager.fragmentFactory
                                .instantiate(
                                        /* classLoader = */ requireActivity().classLoader,
                                        /* className = */ EmptyAccountDetailsFragment::class.java.name)
                        as EmptyAccountDetailsFragment
                        childFragmentManager.commitNow {
                            setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
                            replace(R.id.account_details_frame, fragment, null)
                        }
                    }
                }
                else -> {
                    // Replaces only when another fragment type or another account is shown; if A
                    // is shown, A again does nothing and B swaps in a new fragment.
                    if (accountDetailsFragment !is AccountDetailsFragment || accountDetailsFragment.accountId != accountId) {
                        val fragment = childFragmentManager.fragmentFactory
                            .instantiate(requireActivity().classLoader, AccountDetailsFragment::class.java.name)
                            as AccountDetailsFragment
                        // The details fragment receives only the raw id, through its navigation
                        // arguments bundle.
                        fragment.arguments = AccountDestinations.AccountDetails.Args(accountId.id).toBundle()
                        childFragmentManager.commitNow {
                            setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
                            replace(R.id.account_details_frame, fragment, null)
                        }
                    }
                }
            }
        }
    }
}
