/*
 * Shows a searchable list of accounts from AccountSearchViewModel. Each view state is rendered
 * into an AccountSearchController-backed RecyclerView, and two empty views are switched on or off.
 * When the parent is AccountSearchDualPaneFragment, taps and the first loaded list select an
 * account in the parent's view model, and the parent's selected id is fed back to the controller;
 * otherwise taps navigate to the details destination. The options menu holds a filter action with
 * a count badge, which is rebuilt whenever the state or the filter options change. On resume it
 * sets up the search toolbar and forwards its text as the query.
 */
package com.welnemex.android.account.view

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.welnemex.android.account.R
import com.welnemex.android.account.databinding.FragmentAccountSearchBinding
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.navigation.AccountDestinations
import com.welnemex.android.account.presentation.search.AccountSearchController
import com.welnemex.android.account.presentation.search.AccountSearchViewModel
import com.welnemex.android.account.presentation.search.AccountSearchViewState
import com.welnemex.android.common.ui.NavigationDrawerCallbacks
import com.welnemex.android.common.ui.NavigationIcon
import com.welnemex.android.common.ui.SelectableNavigationItem
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.ToolbarCallbacks
import com.welnemex.android.common.ui.ToolbarConfiguration
import com.welnemex.android.common.ui.ViewUtil
import com.welnemex.android.common.ui.navigation.safeNavigate
import com.welnemex.android.common.ui.setOnSingleClickListener
import com.welnemex.android.common.ui.viewBindings

class AccountSearchFragment(
    factory: AccountSearchViewModel.Factory,
) : Fragment(R.layout.fragment_account_search),
    AccountSearchViewModelProvider {
    /**
     * Built by the injected factory the first time it is read, and scoped to this fragment.
     */
    override val viewModel: AccountSearchViewModel by viewModels {
        factory.create()
    }

    /**
     * Null unless the parent fragment is the dual pane host; this null decides between selecting
     * in place and navigating away.
     */
    private val dualPaneViewModel by lazy { (parentFragment as? AccountSearchDualPaneFragment)?.viewModel }

    private val views by viewBindings(FragmentAccountSearchBinding::bind)

    /**
     * Assigned in onViewCreated before any observer is registered, because render and
     * autoSelectFirstAccountIfNecessary both read it.
     */
    private lateinit var controller: AccountSearchController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater,
    ) {
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(R.menu.account_search, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)

        val filterMenuItem = menu.findItem(R.id.filter)
        val filterActionView = filterMenuItem.actionView
        val countIndicator =
            filterActionView.findViewById<TextView>(R.id.count_indicator)
        // The bottom sheet is instantiated through the child fragment manager's fragment factory
        // and shown in that manager under BOTTOM_SHEET_TAG.
        filterActionView.setOnSingleClickListener {
            (
                childFragmentManager.fragmentFactory.instantiate(
                    requireActivity().classLoader,
                    AccountSearchFilterOptionsBottomSheet::class.java.name,
                ) as AccountSearchFilterOptionsBottomSheet
            ).show(childFragmentManager, BOTTOM_SHEET_TAG)
        }

        val filterOptions = viewModel.filterOptions.value

        // Null options or a count of zero hide the badge; for example, 3 selected filters show
        // "3".
        if (filterOptions?.selectedFilterCount == null || filterOptions.selectedFilterCount == 0) {
            countIndicator.visibility = View.GONE
        } else {
            countIndicator.visibility = View.VISIBLE
            countIndicator.text = filterOptions.selectedFilterCount.toString()
        }
        // The filter item stays hidden until filter options exist and ask for the button.
        filterMenuItem.isVisible = filterOptions?.showFilterOptionButton ?: false
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        controller = AccountSearchController { navigateToAccountDetails(it) }
        views.accountList.layoutManager = LinearLayoutManager(requireContext())
        views.accountList.adapter = controller.adapter

        // Each state is rendered, and the menu is then invalidated so that onPrepareOptionsMenu
        // runs again with current values.
        viewModel.viewState.observe(viewLifecycleOwner) {
            render(it)
            activity?.invalidateOptionsMenu()
        }

        viewModel.filterOptions.observe(viewLifecycleOwner) {
            activity?.invalidateOptionsMenu()
        }

        // Keeps the controller's highlighted row in step with the dual pane selection.
        dualPaneViewModel?.selectedAccountId?.observe(viewLifecycleOwner) {
            controller.selectedAccountId = it
        }
    }

    private fun render(viewState: AccountSearchViewState) {
        // This must run before controller.isLoading is overwritten below, because it compares the
        // new loading flag with the controller's previous one.
        autoSelectFirstAccountIfNecessary(viewState)

        // Make sure only one empty view is showing
        views.emptyViewNoAccounts.isVisible = !viewState.searchAccountsResult.hasAnyAccounts
        // The no-results view appears only when accounts exist but none match; if there are no
        // accounts at all, only the no-accounts view shows.
        views.emptyViewNoResults.isVisible =
            viewState.searchAccountsResult.hasAnyAccounts &&
            viewState.searchAccountsResult.accounts.isEmpty()
        // Visibility follows displayAccounts, not the raw search result list.
        views.accountList.isVisible = viewState.displayAccounts.isNotEmpty()

        controller.data = viewState.displayAccounts
        controller.syncStatus = viewState.accountSyncStatuses
        controller.isLoading = viewState.isLoading
    }

    private fun autoSelectFirstAccountIfNecessary(viewState: AccountSearchViewState) {
        // True only on the step from loading to loaded: if the controller still holds true and the
        // new state is false, this is true, and on any later state it is false.
        val listHasLoaded = !viewState.isLoading && controller.isLoading
        val hasDualPane = dualPaneViewModel != null
        val noAccountSelectedYet = dualPaneViewModel?.selectedAccountId?.value == null

        val shouldAutoSelectFirstAccount = listHasLoaded && hasDualPane && noAccountSelectedYet

        if (shouldAutoSelectFirstAccount) {
            // With an empty list, a null id is passed to the dual pane view model.
            dualPaneViewModel?.showAccountDetails(viewState.displayAccounts.firstOrNull()?.id)
        }
    }

    private fun navigateToAccountDetails(accountId: AccountId) {
        if (dualPaneViewModel != null) {
            // If we're inside of a dual pane, select the item
            dualPaneViewModel?.showAccountDetails(accountId)
        } else {
            // Otherwise actually navigate to the destination
            findNavController().safeNavigate(
                AccountDestinations.AccountSearch.toAccountDetails,
                AccountDestinations.AccountDetails.Args(accountId.id),
            )
        }
    }

    override fun onResume() {
        super.onResume()

        (requireActivity() as ToolbarCallbacks).let { toolbarCallbacks ->
            val toolbarViewModel = toolbarCallbacks.getToolbarViewModel()
            toolbarViewModel.updateToolbarConfiguration(
                ToolbarConfiguration.Search(
                    titleProvider = StringProvider.stringProviderForResource(R.string.search),
                    navigationIcon = NavigationIcon.UpArrow,
                    startingSearchQuery = viewModel.filterOptions.value?.query ?: "",
                ),
            )
            // onResume runs on every resume, so old observers are removed first; without this,
            // each query change would reach onQueryChanged once per earlier resume.
            toolbarViewModel.searchText.removeObservers(viewLifecycleOwner)
            toolbarViewModel.searchText.observe(viewLifecycleOwner) {
                viewModel.onQueryChanged(it)
            }
        }

        (requireActivity() as NavigationDrawerCallbacks).setHighlightedNavigationDrawerItem(
            selectedNavigationItem = SelectableNavigationItem.Accounts,
        )
    }

    override fun onPause() {
        super.onPause()

        // Hides the soft keyboard that the search toolbar may have opened.
        ViewUtil.hideKeyboard(views.root)
    }

    companion object {
        private const val BOTTOM_SHEET_TAG = "BottomSheet"
    }
}
