/*
 * Shows a filterable account list whose content comes from AccountListViewModel: each view state
 * is rendered into the filter spinner, the empty view, the settings link and an
 * AccountListController that feeds the RecyclerView. Taps on an account go to the parent
 * AccountDualPaneFragment's view model when this fragment is nested in one, or else navigate to
 * the account details destination. In dual pane mode it also mirrors the selected account ID into
 * the controller and picks the first account once loading ends. The options menu follows the view
 * state, and onResume casts the activity to ToolbarCallbacks and NavigationDrawerCallbacks, so a
 * host activity lacking either throws.
 */
package com.welnemex.android.account.view

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import arrow.core.toOption
import com.welnemex.android.account.R
import com.welnemex.android.account.databinding.RootAccountListBinding
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.navigation.AccountDestinations
import com.welnemex.android.account.navigation.AccountFilterType
import com.welnemex.android.account.presentation.list.AccountListController
import com.welnemex.android.account.presentation.list.AccountListViewModel
import com.welnemex.android.account.presentation.list.AccountListViewState
import com.welnemex.android.common.navigation.parcelableArgs
import com.welnemex.android.common.ui.NavigationDrawerCallbacks
import com.welnemex.android.common.ui.NavigationIcon
import com.welnemex.android.common.ui.SelectableNavigationItem
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.ToolbarCallbacks
import com.welnemex.android.common.ui.ToolbarConfiguration
import com.welnemex.android.common.ui.ViewUtil
import com.welnemex.android.common.ui.initializeSpinner
import com.welnemex.android.common.ui.navigation.safeNavigate
import com.welnemex.android.common.ui.render
import com.welnemex.android.common.ui.viewBindings

class AccountListFragment
    constructor(
        factory: AccountListViewModel.Factory,
    ) : Fragment(R.layout.account_list) {
        // Read lazily from the fragment arguments; its filter type seeds both the view model and
        // the spinner's initial selection.
        val args by parcelableArgs<AccountDestinations.AccountList.Args>()
        // The factory is called only on first access, so the view model is built with the filter
        // type from args and kept for this fragment.
        private val viewModel by viewModels<AccountListViewModel> { factory.create(args.accountFilterType) }
        private val views by viewBindings(RootAccountListBinding::bind)

        // Assigned in onViewCreated before the view state is observed, since render and
        // autoSelectFirstAccountIfNecessary both read it.
        private lateinit var controller: AccountListController

        // Null unless the direct parent is an AccountDualPaneFragment; lazy, so the parent is
        // looked up once on first use and the result reused.
        private val dualPaneViewModel by lazy { (parentFragment as? AccountDualPaneFragment)?.viewModel }

        override fun onCreateOptionsMenu(
            menu: Menu,
            inflater: MenuInflater,
        ) {
            super.onCreateOptionsMenu(menu, inflater)
            inflater.inflate(R.menu.account_list, menu)
        }

        // Add connection consumes the event; search notifies the view model and then still returns
        // the superclass's answer.
        override fun onOptionsItemSelected(item: MenuItem): Boolean {
            when (item.itemId) {
                R.id.add_connection -> {
                    viewModel.onAddConnectionSelected()
                    return true
                }
                R.id.search -> viewModel.onSearchSelected()
            }
            return super.onOptionsItemSelected(item)
        }

        // Runs again whenever render invalidates the menu, so the search item tracks the latest
        // view state.
        override fun onPrepareOptionsMenu(menu: Menu) {
            menu.findItem(R.id.search).isVisible = viewModel.viewState.value.showSearchIcon
        }

        override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?,
        ) {
            super.onViewCreated(view, savedInstanceState)

            // Callbacks in order: account tap, organize accounts, open account.
            controller =
                AccountListController(
                    { accountId ->
                        navigateToAccountDetails(accountId = accountId)
                    },
                    { viewModel.organizeAccounts() },
                    { viewModel.onOpenAccountSelected() },
                )
            views.accountList.layoutManager = LinearLayoutManager(requireContext())
            views.accountList.adapter = controller.adapter

            // A null selection from the spinner is treated as ALL.
            views.accountsSpinner.initializeSpinner(
                defaultFilterTypes,
                args.accountFilterType,
                requireContext(),
                { displayAccountType -> getString(displayAccountType.toDisplayStringResource()) },
            ) { viewModel.onFilterSelected(it ?: AccountFilterType.ALL) }

            views.navigateToSettingsText.setOnClickListener {
                viewModel.onNavigateToSettings()
            }

            // The spinner's height is only known after layout, so the listener removes itself on
            // the first layout and sets the dropdown offsets once: directly below the spinner,
            // shifted 60dp to the left in pixels.
            views.accountsSpinner.addOnLayoutChangeListener(
                object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int,
                    ) {
                        view.removeOnLayoutChangeListener(this)
                        views.accountsSpinner.dropDownVerticalOffset = views.accountsSpinner.height
                        views.accountsSpinner.dropDownHorizontalOffset = ViewUtil.dipToPixels(context, -60f).toInt()
                    }
                },
            )

            viewModel.viewState.observe(viewLifecycleOwner) { viewState ->
                render(viewState)
            }
            viewModel.navigateTo.observeWith(this)

            // if we *do* have a dual pane view model, then observe the selected account ID
            // from the view model
            dualPaneViewModel?.let {
                it.selectedAccountId?.observe(viewLifecycleOwner) {
                    controller.selectedAccountId = it.toOption()
                }
            }
        }

        private fun render(viewState: AccountListViewState) {
            // Must run before the controller's isLoading is updated below, because it compares the
            // new state with the controller's previous loading flag.
            autoSelectFirstAccountIfNecessary(viewState = viewState)
            views.accountsSpinner.render(viewState.filterOptions, viewState.filterAccountsBy)
            views.accountsSpinnerLayout.isVisible = viewState.showFilterOptions
            views.emptyView.isVisible = viewState.showEmptyView
            // The view state carries a string resource ID, resolved here to text.
            views.emptyView.setText(requireContext().resources.getString(viewState.emptyViewMessage))
            views.navigateToSettingsText.isVisible = viewState.showNavigateToSettingsButton
            // we don't want to show both the account list and the empty view if both were true
            views.accountList.isVisible = !viewState.showEmptyView

            // Pushes list data, sync statuses, footer options and loading flag into the
            // controller, which drives the adapter.
            controller.apply {
                data = viewState.displayAccounts
                syncStatus = viewState.accountSyncStatuses
                showOpenAccountInFooter = viewState.showOpenAccountInFooter
                openAccountText = viewState.openAccountText
                isLoading = viewState.isLoading
            }

            // Hide the options menu if neither add connection nor search is available.
            setHasOptionsMenu(
                viewModel.viewState.value.showingAddConnectionButtonAvailable || viewModel.viewState.value.showSearchIcon,
            )
            // Makes onPrepareOptionsMenu run again with the current state.
            activity?.invalidateOptionsMenu()
        }

        // Example: the controller still has isLoading true, the new state has false, the parent is
        // dual pane and its selectedAccountId value is null, so the first displayed account's ID
        // is shown; with an empty list the ID passed is null.
        private fun autoSelectFirstAccountIfNecessary(viewState: AccountListViewState) {
            // the ViewState says we're done loading while the controller still holds the previous loading state
            val doneLoading = !viewState.isLoading && controller.isLoading
            // if this isn't dual pane, there isn't anything to auto select
            val isDualPane = dualPaneViewModel != null
            // if it's not null, the user selected an account
            val accountIdWasSelected = dualPaneViewModel?.selectedAccountId?.value != null
            val autoSelect = doneLoading && isDualPane && !accountIdWasSelected
            if (autoSelect) {
                dualPaneViewModel?.showAccountDetails(viewState.displayAccounts.firstOrNull()?.id)
            }
        }

        // In dual pane the details appear beside the list through the parent's view model;
        // otherwise the nav controller moves to the details screen with the raw ID in its
        // arguments.
        private fun navigateToAccountDetails(accountId: AccountId) {
            if (dualPaneViewModel != null) {
                dualPaneViewModel?.showAccountDetails(accountId)
            } else {
                findNavController().safeNavigate(
                    AccountDestinations.AccountList.toAccountDetails,
                    AccountDestinations.AccountDetails.Args(accountId.id),
                )
            }
        }

        // Done on every resume so the toolbar title, drawer icon and highlighted drawer item are
        // restored when returning to this screen.
        override fun onResume() {
            super.onResume()

            (requireActivity() as ToolbarCallbacks).toolbarViewModel.updateToolbarConfiguration(
                ToolbarConfiguration.Standard(
                    StringProvider.stringProviderForResource(R.string.accounts),
                    navigationIcon = NavigationIcon.Drawer,
                ),
            )
            (requireActivity() as NavigationDrawerCallbacks).setHighlightedNavigationDrawerItem(SelectableNavigationItem.Accounts)
        }

        companion object {
            /**
             * Order here is the order shown in the filter spinner.
             */
            private val defaultFilterTypes =
                listOf(
                    AccountFilterType.ALL,
                    AccountFilterType.CASH,
                    AccountFilterType.CREDIT,
                    AccountFilterType.BORROWED,
                    AccountFilterType.INVESTMENTS,
                )

            /**
             * As an expression this when must cover every AccountFilterType, so a new filter type
             * needs its display string added here.
             */
            private fun AccountFilterType.toDisplayStringResource(): Int =
                when (this) {
                    AccountFilterType.ALL -> R.string.all_accounts
                    AccountFilterType.CASH -> R.string.cash
                    AccountFilterType.CREDIT -> R.string.credit
                    AccountFilterType.BORROWED -> R.string.borrowed
                    AccountFilterType.INVESTMENTS -> R.string.investments
                }
        }
    }
