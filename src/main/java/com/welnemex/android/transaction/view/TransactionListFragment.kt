/*
 * Shows one account's transactions as a paged list under a balance header card. The view model's
 * viewState LiveData drives the header, the adapter's formatter and running-balance type,
 * swipe-refresh, the error dialog and the search menu item. Paging data is submitted only after
 * that state carries content. A load-state listener chooses between the list, loading, error and
 * empty views and sets the footer's state. When the parent is a TransactionDualPaneFragment, row
 * clicks and first-row auto-selection go to that parent's view model instead of navigating.
 */
package com.welnemex.android.transaction.view

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.navigation.AccountDestinations
import com.welnemex.android.common.navigation.parcelableArgs
import com.welnemex.android.common.ui.BackgroundImageCallbacks
import com.welnemex.android.common.ui.NavigationDrawerCallbacks
import com.welnemex.android.common.ui.NavigationIcon
import com.welnemex.android.common.ui.SelectableNavigationItem
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.ToolbarCallbacks
import com.welnemex.android.common.ui.ToolbarConfiguration
import com.welnemex.android.common.ui.getColorIntFromAttr
import com.welnemex.android.common.ui.renderConfirmationDialog
import com.welnemex.android.common.ui.setOnSingleClickListener
import com.welnemex.android.common.ui.viewBindings
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.dialog.ViewStateConfirmationDialogFragment
import com.welnemex.android.common.ui.navigation.safeNavigate
import com.welnemex.android.sync.model.SyncStatus
import com.welnemex.android.transaction.R
import com.welnemex.android.transaction.databinding.TransactionListBinding
import com.welnemex.android.transaction.model.TransactionId
import com.welnemex.android.transaction.navigation.TransactionDestinations
import com.welnemex.android.transaction.presentation.list.PagedTransactionListAdapter
import com.welnemex.android.transaction.presentation.list.TransactionListLoadStateFooterAdapter
import com.welnemex.android.transaction.presentation.list.TransactionListSyncState
import com.welnemex.android.transaction.presentation.list.TransactionListViewModel
import com.welnemex.android.transaction.presentation.list.TransactionListViewModelFactory
import com.welnemex.android.transaction.presentation.list.TransactionListViewState
import com.welnemex.android.transaction.presentation.list.TransactionListHeaderViewState
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first

/**
 * The factory is a constructor argument, so the platform can only recreate this fragment through a
 * FragmentFactory that supplies it.
 */
public class TransactionListFragment(
  private val factory: TransactionListViewModelFactory,
) : Fragment(R.layout.transaction_list),
  ViewStateConfirmationDialogFragment.Callbacks {

  /**
   * Assigned in onViewCreated, so any use before the view exists throws
   * UninitializedPropertyAccessException.
   */
  internal lateinit var adapter: PagedTransactionListAdapter
  private lateinit var footerAdapter: TransactionListLoadStateFooterAdapter

  private val args: TransactionDestinations.TransactionList.Args by parcelableArgs()
  private val accountId: AccountId by lazy { AccountId(args.accountId) }
  private val views: TransactionListBinding by viewBindings(TransactionListBinding::bind)

  /**
   * The factory lambda runs only when no view model exists yet for this fragment, so accountId is
   * read from the arguments once per view model.
   */
  private val viewModel: TransactionListViewModel by viewModels {
    factory.create(accountId)
  }
  /**
   * Null when the fragment has no parent or the parent is another type; being lazy, the parent is
   * checked once on first use.
   */
  private val dualPaneViewModel: TransactionDualPaneViewModel? by lazy {
    (parentFragment as? TransactionDualPaneFragment)?.viewModel
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are never called for this
    // fragment.
    setHasOptionsMenu(true)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    views.retry.setOnSingleClickListener {
      adapter.retry()
    }

    // A new adapter is built for each view, so the listener is registered here and removed again
    // in onDestroyView.
    adapter = PagedTransactionListAdapter(
      requireContext(),
      transactionClickListener = { navigateToTransactionDetails(it) },
    )
    footerAdapter = TransactionListLoadStateFooterAdapter(
      retry = { adapter.retry() },
    )
    adapter.addLoadStateListener(loadStateListener)

    views.transactionList.layoutManager = LinearLayoutManager(requireContext())
    // The footer adapter's items come after all transaction rows.
    views.transactionList.adapter = ConcatAdapter(adapter, footerAdapter)

    viewModel.viewState.observe(viewLifecycleOwner) { viewState ->
      render(viewState)
      renderConfirmationDialog(viewState.errorDialog, ERROR_DIALOG)
      views.swipeRefresh.isEnabled = viewState.swipeRefreshEnabled
      // Shows the spinner only while refresh is enabled and the list is SYNCING, so a disabled
      // refresh never shows a spinner.
      views.swipeRefresh.isRefreshing =
        viewState.swipeRefreshEnabled && (viewState.syncState == TransactionListSyncState.SYNCING)
    }

    // Runs in the view's lifecycle scope, so collection stops when the view is destroyed, and
    // collectLatest drops an older PagingData when a newer one arrives.
    viewLifecycleOwner.lifecycleScope.launch {
      // Rows are drawn with the content's amount formatter, so paging starts once there is one.
      viewModel.viewState.asFlow().first { it.content != null }
      viewModel.pagedTransactions.collectLatest { data ->
        adapter.submitData(data)
      }
    }

    viewModel.accountNotFound.observe(viewLifecycleOwner) {
      Toast.makeText(requireContext(), R.string.account_updated_or_removed, Toast.LENGTH_SHORT)
        .show()
      // Leaves this screen after the toast, because its account no longer resolves.
      findNavController().popBackStack()
    }

    // Keeps the row highlight in step with the selection the dual-pane parent holds.
    dualPaneViewModel?.selectedTransactionId?.observe(viewLifecycleOwner, { adapter.selectedTransactionId = it })

    views.swipeRefresh.setOnRefreshListener {
      viewModel.onPullToRefresh()
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()

    adapter.removeLoadStateListener(loadStateListener)
  }

  override fun onCreateOptionsMenu(
    menu: Menu,
    inflater: MenuInflater
  ) {
    super.onCreateOptionsMenu(menu, inflater)

    inflater.inflate(R.menu.transaction_list, menu)
  }

  override fun onPrepareOptionsMenu(menu: Menu) {
    super.onPrepareOptionsMenu(menu)

    menu.findItem(R.id.search).run {
      // Re-evaluated each time render calls invalidateOptionsMenu, so search appears once the
      // content has an account.
      isVisible = viewModel.viewState.value.content?.account != null
    }
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean =
    when (item.itemId) {
      R.id.search -> {
        // With no account id nothing navigates, yet the click still counts as handled.
        viewModel.viewState.value.content?.account?.id?.let { accountId ->
          findNavController().safeNavigate(
            TransactionDestinations.TransactionList.toSearch,
            TransactionDestinations.TransactionSearchList.Args(accountId = accountId.id)
          )
        }
        true
      }
      else -> super.onOptionsItemSelected(item)
    }

  /**
   * Formatter and running-balance type change only when content is present; a state without
   * content leaves the adapter's previous values in place.
   */
  private fun render(viewState: TransactionListViewState) {
    viewState.header?.let { renderAccountHeader(it) }
    views.balanceHeader.isVisible = viewState.header != null

    viewState.content?.let { content ->
      adapter.runningBalanceType = content.runningBalanceType
      adapter.amountFormatter = content.amountFormatter
    }

    requireActivity().invalidateOptionsMenu()
  }

  /**
   * The tag is ignored; every dialog button is forwarded to the view model.
   */
  override fun onDialogClicked(type: DialogButton, tag: String?) {
    viewModel.onDialogButtonClicked(type)
  }

  override fun onDialogCancelled(tag: String?) {
    viewModel.onDialogDismissed()
  }

  private fun navigateToTransactionDetails(transactionId: TransactionId) {
    // In dual-pane mode details open in the sibling pane; otherwise they open as a new
    // destination.
    if (dualPaneViewModel != null) {
      dualPaneViewModel?.showTransactionDetails(transactionId)
    } else {
      findNavController().safeNavigate(
        TransactionDestinations.TransactionList.toTransactionDetails,
        TransactionDestinations.TransactionDetails.Args(accountId.id, transactionId.id),
      )
    }
  }

  /**
   * Runs on every paging load-state change. Example: no rows and source.refresh Loading shows the
   * loading view. If no rows and none of the three cases match, visibilities keep their last
   * values.
   */
  private val loadStateListener = { loadState: CombinedLoadStates ->
    autoSelectFirstTransactionIfNecessary(loadState)

    val empty = (adapter.itemCount == 0)

    val refresherEmpty = loadState.refresh is LoadState.NotLoading && adapter.itemCount == 0
    val errorState = loadState.mediator?.append is LoadState.Error
    val displayRefresher = loadState.source.refresh is LoadState.Loading
    val displayPaginator = loadState.mediator?.append is LoadState.Loading

    if (empty) {
      // With no rows the footer is given NotLoading, so loading and errors show only in the
      // full-screen views below.
      footerAdapter.loadState = LoadState.NotLoading(false)
    } else {
      // Mediator append wins when it is Loading or Error. Example: mediator append Error with
      // source append NotLoading hands the footer Error, whose retry calls adapter.retry.
      footerAdapter.loadState =
        loadState.mediator?.append.takeIf { it is LoadState.Loading || it is LoadState.Error }
          ?: loadState.source.append
    }

    if (!empty) {
      views.transactionList.visibility = View.VISIBLE
      views.loading.visibility = View.GONE
      views.empty.visibility = View.GONE
      views.error.visibility = View.GONE
    } else {
      // Order gives priority: loading beats error, error beats empty. Example: mediator append
      // Error while source.refresh is Loading shows the loading view.
      when {
        displayPaginator || displayRefresher -> {
          views.transactionList.visibility = View.GONE
          views.loading.visibility = View.VISIBLE
          views.empty.visibility = View.GONE
          views.error.visibility = View.GONE
        }

        errorState -> {
          views.transactionList.visibility = View.GONE
          views.loading.visibility = View.GONE
          views.empty.visibility = View.GONE
          views.error.visibility = View.VISIBLE
        }

        refresherEmpty -> {
          views.transactionList.visibility = View.GONE
          views.loading.visibility = View.GONE
          views.empty.visibility = View.VISIBLE
          views.error.visibility = View.GONE
        }
      }
    }
  }

  /**
   * Only in dual-pane mode, after the source refresh finishes and while nothing is selected. It
   * picks the first loaded row, or null when there are none, so it runs again on later load states
   * while the selection stays null.
   */
  private fun autoSelectFirstTransactionIfNecessary(loadState: CombinedLoadStates) {
    val isRefreshComplete = loadState.source.refresh is LoadState.NotLoading
    val viewModel = dualPaneViewModel
    if (isRefreshComplete && viewModel != null && viewModel.selectedTransactionId.value == null) {
      viewModel.showTransactionDetails(adapter.snapshot().items.getOrNull(0)?.transaction?.id)
    }
  }

  private fun renderAccountHeader(state: TransactionListHeaderViewState) {
    val syncStatus = state.syncStatus

    with(views) {
      alertIndicator.visibility =
        if (state.showingLowBalanceAlertIcon) View.VISIBLE else View.INVISIBLE
      accountName.text = state.name

      subtextOne.isVisible = state.subTextViewState.first != null
      subtextTwo.isVisible = state.subTextViewState.second != null
      subtextThree.isVisible = state.subTextViewState.third != null

      // All three are reset, hidden ones too, so text from an earlier state cannot linger.
      subtextOne.reset()
      subtextTwo.reset()
      subtextThree.reset()
      state.subTextViewState.first?.let { subtextOne.render(it, syncStatus) }
      state.subTextViewState.second?.let { subtextTwo.render(it, syncStatus) }
      state.subTextViewState.third?.let { subtextThree.render(it, syncStatus) }

      amount.text = state.balance
      amountLabel.reset()
      amountLabel.render(state.label, syncStatus)
      val isSyncing = syncStatus == SyncStatus.RUNNING
      // During a RUNNING sync, amount and label drop to 0.25 alpha beside the syncing indicator.
      amount.alpha = if (isSyncing) TRANSPARENT else OPAQUE
      amountLabel.alpha = if (isSyncing) TRANSPARENT else OPAQUE
      accountSyncing.isVisible = isSyncing
      amountLabelContainer.isVisible = state.showingLabelInfoIcon
      // Passing null removes any earlier listener when the info icon is hidden.
      primaryInfoButton.setOnClickListener(
        if (state.showingLabelInfoIcon) {
          View.OnClickListener {
            findNavController().safeNavigate(
              TransactionDestinations.TransactionList.toAccountBalanceDialog,
              AccountDestinations.AccountBalancesDialog.Args(accountId.id),
            )
          }
        } else {
          null
        }
      )
      primaryInfoButton.importantForAccessibility =
        if (state.showingLabelInfoIcon) View.IMPORTANT_FOR_ACCESSIBILITY_YES
        else View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
      // The button is neither clickable nor focusable during a RUNNING sync, even when the info
      // icon shows.
      primaryInfoButton.isClickable =
        state.showingLabelInfoIcon && syncStatus != SyncStatus.RUNNING
      primaryInfoButton.isFocusable =
        state.showingLabelInfoIcon && syncStatus != SyncStatus.RUNNING
      // Must follow the amount and label updates above, because it joins their current text.
      amount.contentDescription =
        resources.getString(
          R.string.two_args_with_space,
          amountLabel.text,
          amount.text
        )

      // Primary-institution accounts use the primary theme attributes for background and, below,
      // text colors.
      balanceHeader.setCardBackgroundColor(
        requireContext().getColorIntFromAttr(
          if (state.isPrimaryInstitution)
            R.attr.account_card_primary_background_color
          else
            R.attr.account_card_secondary_background_color
        )
      )

      val textColor =
        requireContext().getColorIntFromAttr(
          if (state.isPrimaryInstitution)
            R.attr.account_card_primary_text_color
          else
            R.attr.account_card_secondary_text_color
        )

      amount.setTextColor(textColor)
      amountLabel.setTextColor(textColor)
      amountLabelInfoIcon.setImageColor(textColor)
      accountName.setTextColor(textColor)
      subtextOne.setTextColor(textColor)
      subtextTwo.setTextColor(textColor)
      subtextThree.setTextColor(textColor)
      accountSyncing.indeterminateTintList = ColorStateList.valueOf(textColor)
    }
  }

  override fun onResume() {
    super.onResume()
    (requireActivity() as ToolbarCallbacks).toolbarViewModel.apply {
      // Reapplied on every resume so this screen's title and up arrow replace whatever another
      // screen set; the host activity must implement these callback interfaces or the casts throw.
      updateToolbarConfiguration(
        ToolbarConfiguration.Standard(
          title = StringProvider.stringProviderForResource(R.string.transactions),
          navigationIcon = NavigationIcon.UpArrow,
        )
      )
    }

    (activity as BackgroundImageCallbacks).showBackgroundImageAsSecondaryPage()
    (requireActivity() as NavigationDrawerCallbacks).setHighlightedNavigationDrawerItem(
      SelectableNavigationItem.Accounts)
  }

  public companion object {
    /**
     * Tag passed to renderConfirmationDialog for the view model's error dialog.
     */
    private const val ERROR_DIALOG = "Error Dialog"
    /**
     * Alpha used for the amount and its label during a sync; OPAQUE restores them.
     */
    private const val TRANSPARENT = 0.25f
    private const val OPAQUE = 1.0f
  }
}
