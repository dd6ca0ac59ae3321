/*
 * Shows paged transaction search results and switches between the list, a loading view, an empty
 * view and an error view. Paging data flows from the view model into the adapter, and the
 * adapter's load states go back to the view model. The view model then returns them inside its
 * view state, which drives what is visible and what the footer shows. When the parent is the dual
 * pane fragment, row taps and auto-selection go through the parent's view model; otherwise they
 * navigate to a details screen. Each resume sets up the search toolbar and forwards its text to
 * the view model as the query.
 */
package com.welnemex.android.transaction.view

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.TransitionManager
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.common.navigation.parcelableArgs
import com.welnemex.android.common.ui.BackgroundImageCallbacks
import com.welnemex.android.common.ui.NavigationDrawerCallbacks
import com.welnemex.android.common.ui.NavigationIcon
import com.welnemex.android.common.ui.SelectableNavigationItem
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.ToolbarCallbacks
import com.welnemex.android.common.ui.ToolbarConfiguration
import com.welnemex.android.common.ui.ViewUtil
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.dialog.ViewStateConfirmationDialogFragment
import com.welnemex.android.common.ui.navigation.safeNavigate
import com.welnemex.android.common.ui.renderConfirmationDialog
import com.welnemex.android.common.ui.setOnSingleClickListener
import com.welnemex.android.common.ui.viewBindings
import com.welnemex.android.transaction.R
import com.welnemex.android.transaction.databinding.FragmentTransactionSearchBinding
import com.welnemex.android.transaction.model.TransactionId
import com.welnemex.android.transaction.navigation.TransactionDestinations
import com.welnemex.android.transaction.presentation.list.TransactionSearchListFooterAdapter
import com.welnemex.android.transaction.presentation.search.NoSearchResultsInfo
import com.welnemex.android.transaction.presentation.search.PagedSearchTransactionListAdapter
import com.welnemex.android.transaction.presentation.search.TransactionSearchSyncState
import com.welnemex.android.transaction.presentation.search.TransactionSearchViewModel
import com.welnemex.android.transaction.presentation.search.TransactionSearchViewModelFactory
import com.welnemex.android.transaction.presentation.search.shortenedFilterPreviewText
import com.welnemex.android.utils.DateFormatUtil
import com.welnemex.android.utils.NumberUtil
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Because the constructor takes an argument, the fragment has to be created through a
 * FragmentFactory that can supply the view model factory.
 */
class TransactionSearchListFragment(factory: TransactionSearchViewModelFactory) :
  Fragment(R.layout.fragment_transaction_search), ViewStateConfirmationDialogFragment.Callbacks {
  internal val args: TransactionDestinations.TransactionSearchList.Args by parcelableArgs()

  private val views: FragmentTransactionSearchBinding by viewBindings(FragmentTransactionSearchBinding::bind)

  /**
   * Created on first access; the account id from the args is wrapped in AccountId only when
   * present, otherwise null is passed.
   */
  internal val viewModel: TransactionSearchViewModel by viewModels {
    factory.create(null, null, args.accountId?.let(::AccountId))
  }

  // Only present when shown inside the dual pane layout
  private val masterDetailsViewModel: TransactionSearchDualPaneViewModel? by lazy {
    (parentFragment as? TransactionSearchDualPaneFragment)?.viewModel
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Tapping a row hands both ids to navigateToTransaction.
    val transactionAdapter =
      PagedSearchTransactionListAdapter(requireContext()) { transactionId, accountId ->
        navigateToTransaction(transactionId, accountId)
      }
    // Both footer callbacks make the same load-more request to the view model.
    val loadingAdapter =
      TransactionSearchListFooterAdapter(
        { viewModel.onLoadMoreTransactions() },
        { viewModel.onLoadMoreTransactions() },
      )
    val layoutManager = LinearLayoutManager(requireContext())
    // Ties the filter options bar to scrolling of the list so the header can be animated.
    val animationListener =
      HeaderAnimationScrollListener(views.searchList, views.filterOptionsBar, layoutManager, 500)
    views.searchList.layoutManager = layoutManager
    // ConcatAdapter keeps the footer after the last paged row.
    views.searchList.adapter = ConcatAdapter(transactionAdapter, loadingAdapter)
    views.searchList.addOnScrollListener(animationListener)
    views.searchFurtherBack.setOnSingleClickListener { viewModel.onLoadMoreTransactions() }
    views.retry.setOnSingleClickListener { viewModel.onLoadMoreTransactions() }
    // The bottom sheet is built through the child fragment manager's fragment factory so its
    // constructor dependencies can be supplied; the cast is needed because instantiate returns a
    // plain Fragment.
    views.filterOptionsBar.setOnSingleClickListener {
      (childFragmentManager.fragmentFactory.instantiate(
        requireActivity().classLoader,
        TransactionSearchFilterOptionsBottomSheetDialogFragment::class.java.name,
      ) as TransactionSearchFilterOptionsBottomSheetDialogFragment)
        .show(childFragmentManager, null)
    }
    views.swipeRefresh.setOnRefreshListener { viewModel.onPullToRefresh() }

    // collectLatest drops an unfinished submitData when newer paging data arrives, and the view
    // lifecycle scope stops collection when the view is destroyed.
    viewLifecycleOwner.lifecycleScope.launch {
      viewModel.transactions.collectLatest { transactions ->
        transactionAdapter.submitData(transactions)
      }
    }
    // Load states reach the view model here and come back as state.combinedLoadStates in the
    // observer below.
    transactionAdapter.addLoadStateListener { loadStates -> viewModel.onLoadStateChanged(loadStates) }

    viewModel.viewState.observe(viewLifecycleOwner) { state ->
      views.swipeRefresh.isEnabled = state.swipeRefreshEnabled
      // The spinner shows only while swipe refresh is enabled and a sync is running.
      views.swipeRefresh.isRefreshing =
        state.swipeRefreshEnabled && state.syncState == TransactionSearchSyncState.SYNCING

      // Answers from this dialog come back through onDialogCancelled and onDialogClicked.
      renderConfirmationDialog(state.errorDialog, TAG_ERROR_DIALOG)

      state.combinedLoadStates?.let { loadStates ->
        autoSelectFirstTransactionIfNecessary(transactionAdapter, loadStates)

        // The list counts as empty only after the refresh has finished with zero items. If a
        // refresh is still loading with zero items, the list branch below is taken, and the footer
        // shows loading instead of the full-screen loading view.
        val isListEmpty =
          loadStates.source.refresh is LoadState.NotLoading &&
            transactionAdapter.itemCount == 0
        val isRefreshing = loadStates.source.refresh is LoadState.Loading
        // Animates the layout change only when the list's visibility is about to flip.
        if (!isListEmpty != (views.searchList.visibility == View.VISIBLE)) {
          TransitionManager.beginDelayedTransition((views.root as ViewGroup))
        }
        views.searchFurtherBack.isVisible = state.hasMoreTransactionsToSync
        if (!isListEmpty) {
          views.searchList.isVisible = true
          views.loading.isVisible = false
          views.empty.isVisible = false
          views.error.isVisible = false
          // The order sets priority: an error beats loading, and loading beats the search-more
          // prompt.
          when {
            state.showFailureToSyncMoreTransactions -> {
              loadingAdapter.showError = true
              loadingAdapter.showLoading = false
              loadingAdapter.showSearchMore = false
            }
            state.showSyncingMoreTransactions || isRefreshing -> {
              loadingAdapter.showError = false
              loadingAdapter.showLoading = true
              loadingAdapter.showSearchMore = false
            }
            state.hasMoreTransactionsToSync -> {
              loadingAdapter.showError = false
              loadingAdapter.showLoading = false
              loadingAdapter.showSearchMore = true
            }
            else -> {
              loadingAdapter.showError = false
              loadingAdapter.showLoading = false
              loadingAdapter.showSearchMore = false
            }
          }
        } else {
          // This branch runs only when the list is empty, so the last case matches whenever the
          // first two do not. Each case also brings the header back into view.
          when {
            state.showSyncingMoreTransactions || isRefreshing -> {
              views.searchList.isVisible = false
              views.loading.isVisible = true
              views.empty.isVisible = false
              views.error.isVisible = false
              animationListener.showHeader()
            }
            state.showFailureToSyncMoreTransactions -> {
              views.searchList.isVisible = false
              views.loading.isVisible = false
              views.empty.isVisible = false
              views.error.isVisible = true
              animationListener.showHeader()
            }
            isListEmpty -> {
              views.searchList.isVisible = false
              views.loading.isVisible = false
              views.empty.isVisible = true
              views.error.isVisible = false
              animationListener.showHeader()
            }
          }
        }
      }
      // Updated on every state, even when no load states are present yet.
      views.filterPreview.text =
        state.filterOptions.shortenedFilterPreviewText(requireContext())
      // The text is set only while the view is visible; a null info sets no text.
      views.searchingMostRecent.isVisible = state.hasMoreTransactionsToSync
      if (views.searchingMostRecent.isVisible) {
        views.searchingMostRecent.text =
          when (val info = state.noSearchResultsInfo) {
            is NoSearchResultsInfo.Count ->
              getString(
                R.string.searching_most_recent_x_transactions,
                NumberUtil.convertIntToStringWithCommas(info.totalTransactionCount),
              )
            is NoSearchResultsInfo.Date ->
              getString(
                R.string.showing_results_since_date,
                DateFormatUtil.getSingleDateFormat(info.oldestTransactionDate),
              )
            null -> null
          }
      }
    }
    // Only in dual pane: the adapter highlights the second element of the selected pair, which is
    // the transaction id passed in by showTransactionDetails.
    masterDetailsViewModel
      ?.selectedTransaction
      ?.observe(viewLifecycleOwner) { transaction ->
        transactionAdapter.selectedTransaction = transaction?.second
      }
  }

  /**
   * Dialog callbacks are routed to the view model, which owns the error dialog state.
   */
  override fun onDialogCancelled(tag: String?) = viewModel.onDialogDismissed()

  override fun onDialogClicked(type: DialogButton, tag: String?) =
    viewModel.onDialogButtonClicked(type)

  /**
   * Called on every view state that has load states. In two-pane mode, once the refresh has
   * finished and nothing is selected yet, it selects the first loaded row. If there are no rows,
   * the id is null and null is passed to showTransactionDetails.
   */
  private fun autoSelectFirstTransactionIfNecessary(
    adapter: PagedSearchTransactionListAdapter,
    loadStates: CombinedLoadStates,
  ) {
    val hasFinishedLoading = loadStates.source.refresh is LoadState.NotLoading
    val isTwoPane = masterDetailsViewModel != null
    val hasSelected = masterDetailsViewModel?.selectedTransaction?.value != null
    if (!hasFinishedLoading || !isTwoPane || hasSelected) return

    // snapshot() only covers items already loaded, so getOrNull(0) covers an empty page.
    val transaction = adapter.snapshot().items.getOrNull(0)
    val id =
      transaction?.displayTransaction?.run {
        account.id to transaction.displayTransaction.transaction.id
      }
    masterDetailsViewModel?.showTransactionDetails(id)
  }

  /**
   * In dual pane the details open in the sibling pane; otherwise navigation opens a separate
   * details destination with both ids.
   */
  private fun navigateToTransaction(transactionId: TransactionId, accountId: AccountId) {
    if (masterDetailsViewModel != null) {
      masterDetailsViewModel?.showTransactionDetails(accountId to transactionId)
    } else {
      findNavController()
        .safeNavigate(
          TransactionDestinations.TransactionSearchList.toTransactionDetails,
          TransactionDestinations.TransactionDetails.Args(accountId.id, transactionId.id, true),
        )
    }
  }

  /**
   * The toolbar is set up on each resume and seeded with the query currently held in the view
   * state.
   */
  override fun onResume() {
    super.onResume()

    (requireActivity() as ToolbarCallbacks)
      .toolbarViewModel
      .updateToolbarConfiguration(
        ToolbarConfiguration.Search(
          StringProvider.stringProviderForResource(R.string.search),
          NavigationIcon.UpArrow,
          viewModel.viewState.value.filterOptions.query,
        )
      )
    (requireActivity() as ToolbarCallbacks).toolbarViewModel.searchText.removeObservers(viewLifecycleOwner)
    (requireActivity() as ToolbarCallbacks).toolbarViewModel.searchText.observe(viewLifecycleOwner) { queryFromToolbar ->
      viewModel.onQueryTextChanged(queryFromToolbar)
    }
    (requireActivity() as BackgroundImageCallbacks).showBackgroundImageAsSecondaryPage()
    (requireActivity() as NavigationDrawerCallbacks).setHighlightedNavigationDrawerItem(
      SelectableNavigationItem.Accounts
    )
  }

  override fun onPause() {
    super.onPause()
    // Hides the keyboard when the screen is left so it does not stay open over the next one.
    ViewUtil.hideKeyboard(views.root)
  }

  companion object {
    /**
     * Tag used by renderConfirmationDialog to find the error dialog again across view state
     * updates.
     */
    private const val TAG_ERROR_DIALOG = "Error Dialog"
  }
}
