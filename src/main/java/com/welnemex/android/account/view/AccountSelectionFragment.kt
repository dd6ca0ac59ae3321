/*
 * Shows a searchable list of accounts, lets the user pick one and then pops back to the previous
 * screen. The view model's view state drives the empty views and the list through render, while
 * its filter options drive the toolbar filter button and its count badge. Every change to either
 * one invalidates the options menu, so onPrepareOptionsMenu recomputes the button and badge.
 * onResume installs a search toolbar and forwards its text to the view model as queries.
 */
package com.welnemex.android.account.view

import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.welnemex.android.account.R
import com.welnemex.android.account.databinding.FragmentAccountSelectionBinding
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.navigation.AccountDestinations
import com.welnemex.android.account.presentation.search.AccountSearchViewModel
import com.welnemex.android.account.presentation.search.AccountSearchViewState
import com.welnemex.android.account.presentation.selection.AccountSelectionController
import com.welnemex.android.common.navigation.LazyValueHolder
import com.welnemex.android.common.ui.NavigationDrawerCallbacks
import com.welnemex.android.common.ui.NavigationIcon
import com.welnemex.android.common.ui.SelectableNavigationItem
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.ToolbarCallbacks
import com.welnemex.android.common.ui.ToolbarConfiguration
import com.welnemex.android.common.ui.setOnSingleClickListener
import com.welnemex.android.common.ui.viewBindings

class AccountSelectionFragment(
  factory: AccountSearchViewModel.Factory
) : Fragment(R.layout.fragment_account_selection), AccountSearchViewModelProvider {

  companion object {
    private const val BOTTOM_SHEET_TAG = "BottomSheet"
  }

  // Navigation arguments are stored as a single parcelable in the fragment arguments
  private val args: AccountDestinations.AccountSelection.Args by LazyValueHolder {
    (requireArguments().getParcelable<Parcelable>("KEY_PARCELABLE_BUNDLE_ARGS")
      as? AccountDestinations.AccountSelection.Args)!!
  }

  private val views: FragmentAccountSelectionBinding by viewBindings(FragmentAccountSelectionBinding::bind)
  /**
   * Assigned in onViewCreated before any state is observed, because render writes to
   * controller.data.
   */
  private lateinit var controller: AccountSelectionController
  /**
   * There is no no-arg constructor, so recreating this fragment needs a FragmentFactory that
   * supplies the view model factory.
   */
  override val viewModel: AccountSearchViewModel by
    viewModels(factoryProducer = { factory.create() })

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Without this call, onCreateOptionsMenu and onPrepareOptionsMenu are not invoked for this
    // fragment.
    setHasOptionsMenu(true)
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    super.onCreateOptionsMenu(menu, inflater)
    inflater.inflate(R.menu.account_search, menu)
  }

  override fun onPrepareOptionsMenu(menu: Menu) {
    super.onPrepareOptionsMenu(menu)
    val filterMenuItem = menu.findItem(R.id.filter)
    val filterView = filterMenuItem.actionView
    val countIndicatorView = filterView.findViewById<TextView>(R.id.count_indicator)

    filterView.setOnSingleClickListener {
      // The bottom sheet is built through the child manager's fragment factory rather than a
      // direct constructor call, which is the same route used when the manager recreates it.
      val bottomSheet = childFragmentManager.fragmentFactory.instantiate(
        requireActivity().classLoader,
        AccountSearchFilterOptionsBottomSheet::class.java.name
      ) as AccountSearchFilterOptionsBottomSheet
      bottomSheet.show(childFragmentManager, BOTTOM_SHEET_TAG)
    }

    val filterOptionState = viewModel.filterOptions.value
    val selectedFilterCount = filterOptionState?.selectedFilterCount
    // No filter state or a count of 0 hides the badge, while a count of 3 shows "3".
    when {
      selectedFilterCount == null || selectedFilterCount == 0 -> countIndicatorView.visibility = View.GONE
      else ->
        countIndicatorView.apply {
          visibility = View.VISIBLE
          text = selectedFilterCount.toString()
        }
    }
    // The filter button stays hidden until the filter options hold a value.
    filterMenuItem.isVisible = filterOptionState?.showFilterOptionButton ?: false
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    controller =
      AccountSelectionController(
        onAccountClicked = { selectedAccountId ->
          setSelectedAccountId(selectedAccountId)
          findNavController().popBackStack()
        },
        selectedAccount = AccountId(args.initiallySelectedAccountId)
      )
    views.accountList.apply {
      layoutManager = LinearLayoutManager(requireContext())
      adapter = controller.adapter
    }
    viewModel.viewState.observe(viewLifecycleOwner) { state ->
      render(state)
      // Invalidating the menu re-runs onPrepareOptionsMenu so the button and badge match the new
      // state.
      activity?.invalidateOptionsMenu()
    }
    viewModel.filterOptions.observe(viewLifecycleOwner, Observer { activity?.invalidateOptionsMenu() })
  }

  private fun render(viewState: AccountSearchViewState) {
    // With no accounts at all, only the no-accounts view shows. With accounts but an empty search
    // result, the no-results view shows. List visibility instead follows displayAccounts.
    views.emptyViewNoAccounts.isVisible = viewState.searchAccountsResult.hasAnyAccounts.not()
    views.emptyViewNoResults.isVisible =
      viewState.searchAccountsResult.hasAnyAccounts &&
        viewState.searchAccountsResult.accounts.isEmpty()
    views.accountList.isVisible = viewState.displayAccounts.isNotEmpty()
    controller.data = viewState.displayAccounts
  }

  override fun onResume() {
    super.onResume()
    val toolbarViewModel = (requireActivity() as ToolbarCallbacks).getToolbarViewModel()
    // The current query is passed back into the toolbar, so returning to this screen keeps the
    // search text, with an empty string if none is set.
    toolbarViewModel.updateToolbarConfiguration(
      ToolbarConfiguration.Search(
        StringProvider.stringProviderForResource(R.string.search),
        NavigationIcon.UpArrow,
        viewModel.filterOptions.value?.query ?: ""
      )
    )
    // onResume can run several times while the view lives, so old observers are removed first to
    // avoid forwarding each query more than once.
    toolbarViewModel.searchText.removeObservers(viewLifecycleOwner)
    toolbarViewModel.searchText.observe(viewLifecycleOwner) { text -> viewModel.onQueryChanged(text) }
    (requireActivity() as NavigationDrawerCallbacks).setHighlightedNavigationDrawerItem(
      SelectableNavigationItem.Accounts
    )
  }
}
