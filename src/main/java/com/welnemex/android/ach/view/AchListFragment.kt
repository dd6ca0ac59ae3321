/*
 * Shows ACH batches under two tabs, Active and History, each with its own paging adapter and
 * RecyclerView, and picks which one of six views (active list, history list, empty, loading,
 * error, permissions) is visible. Tab taps, item clicks and adapter load states are sent to
 * AchListViewModel, and its viewState then drives the selected tab, the adapter flags and the
 * visible view. The paging flows are collected into the adapters for as long as the view exists.
 * When the parent is AchDualPaneFragment, the selection is copied to the parent's view model and
 * the first item is picked if nothing is selected. Both adapters must be set up before the
 * observers start, because the observers use them.
 */
package com.welnemex.android.ach.view

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.welnemex.android.ach.R
import com.welnemex.android.ach.databinding.FragmentAchListBinding
import com.welnemex.android.ach.presentation.AchDualPaneViewModel
import com.welnemex.android.ach.presentation.AchListState
import com.welnemex.android.ach.presentation.AchListTab
import com.welnemex.android.ach.presentation.AchListViewModel
import com.welnemex.android.ach.presentation.AchListViewModelFactory
import com.welnemex.android.ach.presentation.AchLoadStateAdapter
import com.welnemex.android.ach.presentation.active.ActiveAchBatchPagingAdapter
import com.welnemex.android.ach.presentation.historical.HistoricalAchBatchPagingAdapter
import com.welnemex.android.common.ui.NavigationDrawerCallbacks
import com.welnemex.android.common.ui.NavigationIcon
import com.welnemex.android.common.ui.SelectableNavigationItem
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.ToolbarCallbacks
import com.welnemex.android.common.ui.ToolbarConfiguration
import com.welnemex.android.common.ui.addOnTabSelectedListener
import com.welnemex.android.common.ui.getColorIntFromAttr
import com.welnemex.android.common.ui.viewBindings
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class AchListFragment(
    private val factory: AchListViewModelFactory,
) : Fragment(R.layout.fragment_ach_list) {

    private val views: FragmentAchListBinding by viewBindings(FragmentAchListBinding::bind)

    private val viewModel: AchListViewModel by viewModels { factory.create() }

    /**
     * Null unless the parent fragment is an AchDualPaneFragment. The fragment treats non-null as
     * dual-pane mode, which turns on selection syncing and first-item selection. It is lazy, so
     * the parent is read on first use rather than at construction.
     */
    private val dualPaneViewModel: AchDualPaneViewModel? by lazy {
        (parentFragment as? AchDualPaneFragment)?.viewModel
    }

    /**
     * Assigned only in the setup methods. Reading either adapter before onViewCreated has run them
     * throws UninitializedPropertyAccessException.
     */
    lateinit var activeAchBatchPagingAdapter: ActiveAchBatchPagingAdapter
    lateinit var historicalAchBatchPagingAdapter: HistoricalAchBatchPagingAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //All registered tabs, in order
        val allTabs = listOf(AchListTab.Active, AchListTab.History)
        views.tabs.apply {
            // Tabs are added in allTabs order, so a tab's position equals its index in allTabs;
            // the listener below and indexOf in the observer both rely on this.
            allTabs.forEach { tab -> newTab().also { it.text = tab.title }.also { addTab(it) } }
            val defaultColor = ColorStateList.valueOf(context.getColorIntFromAttr(R.attr.toolbar_title_color))
            // Unselected tabs use the title color at alpha 178 out of 255, about 70% opacity. The
            // selected tab uses the full color.
            val unselectedColor = defaultColor.withAlpha(UNSELECTED_TAB_ALPHA).defaultColor
            setTabTextColors(unselectedColor, defaultColor.defaultColor)
            addOnTabSelectedListener { viewModel.onTabSelected(allTabs[it.position]) }
        }

        // This must run before the viewState observer and the paging collectors, which all touch
        // these lateinit adapters.
        setupActivePagingAdapter()
        setupHistoricalPagingAdapter()

        // Retries only the adapter of the tab selected in the current state, so a failed History
        // load is never retried through the Active adapter.
        views.errorRetryButton.setOnClickListener {
            when (viewModel.viewState.value.selectedTab) {
                is AchListTab.Active -> activeAchBatchPagingAdapter.retry()
                is AchListTab.History -> historicalAchBatchPagingAdapter.retry()
            }
        }

        viewModel.navigation.observeWith(this)
        viewModel.viewState.observe(viewLifecycleOwner) { viewState ->
            with(views.tabs) {
                val index = allTabs.indexOf(viewState.selectedTab)
                // Moves the tab only when the state differs from the UI. For example, if the state
                // says History (index 1) while position 0 is shown, tab 1 is selected.
                if (selectedTabPosition != index) {
                    selectTab(getTabAt(index))
                }
            }

            // In dual-pane mode, the parent gets the current tab and both selections. An item is
            // highlighted only when its details permission is on; otherwise takeIf gives null and
            // no row is marked.
            if (dualPaneViewModel != null) {
                dualPaneViewModel?.apply {
                    onTabSelected(viewState.selectedTab)
                    onActiveBatchSelected(viewState.selectedActiveBatch)
                    onHistoricalBatchSelected(viewState.selectedHistoricalBatch)
                }

                activeAchBatchPagingAdapter.selectedBatchId =
                        viewState.selectedActiveBatch?.takeIf { viewState.viewBatchDetailsEnabled }?.achBatchId
                historicalAchBatchPagingAdapter.selectedBatchId =
                        viewState.selectedHistoricalBatch?.takeIf { viewState.viewHistoryDetailsEnabled }?.id
            }

            // These flags are set in both single- and dual-pane mode, unlike the selected ids
            // above.
            activeAchBatchPagingAdapter.viewBatchDetailsEnabled = viewState.viewBatchDetailsEnabled
            historicalAchBatchPagingAdapter.viewHistoryDetailsEnabled = viewState.viewHistoryDetailsEnabled

            // Only the selected tab's list is evaluated. Every show* helper hides the other tab's
            // list.
            when (viewState.selectedTab) {
                is AchListTab.Active -> handleActiveList(viewState)
                is AchListTab.History -> handleHistoryList(viewState)
            }
        }

        // Each flow has its own coroutine on the view lifecycle, so collection stops when the view
        // is destroyed. collectLatest cancels a pending submitData when a newer PagingData
        // arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.pagedActiveAchBatch.collectLatest { activeAchBatchPagingAdapter.submitData(it) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.pagedHistoricalAchBatch.collectLatest { historicalAchBatchPagingAdapter.submitData(it) }
        }
    }

    /**
     * Runs on every resume, so the toolbar title, flat elevation, drawer icon and highlighted
     * drawer item are set again when coming back from another screen. The casts throw if the
     * activity lacks these callbacks.
     */
    override fun onResume() {
        super.onResume()
        (requireActivity() as ToolbarCallbacks).toolbarViewModel
                .updateToolbarConfiguration(ToolbarConfiguration.Standard(
                        StringProvider.stringProviderForResource(R.string.ach_payments),
                        elevationDimenResId = R.dimen.toolbar_elevation_flat,
                        navigationIcon = NavigationIcon.Drawer
                ))
        (requireActivity() as NavigationDrawerCallbacks).setHighlightedNavigationDrawerItem(SelectableNavigationItem.AchPayments)
    }

    private fun setupHistoricalPagingAdapter() {
        // The click tells the view model whether it is in dual-pane mode, so it can handle the
        // selection for that layout.
        historicalAchBatchPagingAdapter = HistoricalAchBatchPagingAdapter { item ->
            viewModel.onHistoricalBatchSelected(item, dualPaneViewModel != null)
        }.apply {
            // Load states go to the view model and come back through viewState, where they choose
            // the loading, error, empty or list view.
            addLoadStateListener { loadState ->
                viewModel.onHistoricalLoadStateChanged(loadState)
            }
        }
        // The lambda reads the property when called, so it always retries the current adapter.
        val retry: () -> Unit = { historicalAchBatchPagingAdapter.retry() }

        // The header and footer show prepend and append load state with a retry button. The
        // RecyclerView gets the combined adapter, while retry and submitData still use the inner
        // paging adapter.
        val historicalAdapter = historicalAchBatchPagingAdapter
                .withLoadStateHeaderAndFooter(
                        header = AchLoadStateAdapter(retry),
                        footer = AchLoadStateAdapter(retry)
                )

        views.historyList.adapter = historicalAdapter
        views.historyList.layoutManager = LinearLayoutManager(views.historyList.context)
    }

    /**
     * Same wiring as the history setup, but for active batches.
     */
    private fun setupActivePagingAdapter() {
        activeAchBatchPagingAdapter = ActiveAchBatchPagingAdapter {
            viewModel.onActiveBatchSelected(it, dualPaneViewModel != null)
        }.apply {
            addLoadStateListener { loadState ->
                viewModel.onActiveLoadStateChanged(loadState)
            }
        }
        val retry: () -> Unit = { activeAchBatchPagingAdapter.retry() }

        val activeAdapter = activeAchBatchPagingAdapter
                .withLoadStateHeaderAndFooter(
                        header = AchLoadStateAdapter(retry),
                        footer = AchLoadStateAdapter(retry)
                )

        views.activeList.adapter = activeAdapter
        views.activeList.layoutManager = LinearLayoutManager(views.activeList.context)
    }

    private fun handleHistoryList(viewState: AchListState) {
        val views = views
        // Checks run in priority order: permission, then initial error, then initial loading, then
        // empty, then the list. For example, when permission is off and the load has failed, the
        // permissions view is shown.
        when {
            !viewState.viewHistoryListEnabled -> views.showEntitlementsDisabledState()
            viewState.historicalTabLoadState.isInitialErrorState -> views.showInitialErrorState()
            viewState.historicalTabLoadState.isInitialLoadingState -> views.showInitialLoadingState()
            (viewState.historicalTabLoadState to historicalAchBatchPagingAdapter).isListEmpty -> views.showEmptyState()
            else -> views.showHistoricalList()
        }
    }

    /**
     * Same decision order as handleHistoryList, using the active entitlement, load state and
     * adapter.
     */
    private fun handleActiveList(viewState: AchListState) {
        val views = views
        when {
            !viewState.viewBatchListEnabled -> views.showEntitlementsDisabledState()
            viewState.activeTabLoadState.isInitialErrorState -> views.showInitialErrorState()
            viewState.activeTabLoadState.isInitialLoadingState -> views.showInitialLoadingState()
            (viewState.activeTabLoadState to activeAchBatchPagingAdapter).isListEmpty -> views.showEmptyState()
            else -> views.showActiveList()
        }
    }

    /**
     * Each show* helper sets all six views, so exactly one stays visible whatever was shown
     * before.
     */
    private fun FragmentAchListBinding.showInitialErrorState() {
        error.isVisible = true
        loading.isVisible = false
        empty.isVisible = false
        historyList.isVisible = false
        activeList.isVisible = false
        permissions.isVisible = false
    }

    private fun FragmentAchListBinding.showInitialLoadingState() {
        loading.isVisible = true
        empty.isVisible = false
        historyList.isVisible = false
        activeList.isVisible = false
        error.isVisible = false
        permissions.isVisible = false
    }

    private fun FragmentAchListBinding.showEmptyState() {
        empty.isVisible = true
        loading.isVisible = false
        historyList.isVisible = false
        activeList.isVisible = false
        error.isVisible = false
        permissions.isVisible = false
    }

    private fun FragmentAchListBinding.showActiveList() {
        // In dual-pane mode with nothing selected, selectFirstItem is called so the detail pane is
        // not left empty. With an existing selection, it is kept.
        if (dualPaneViewModel != null && activeAchBatchPagingAdapter.selectedBatchId == null) {
            activeAchBatchPagingAdapter.selectFirstItem()
        }
        activeList.isVisible = true
        historyList.isVisible = false
        empty.isVisible = false
        loading.isVisible = false
        error.isVisible = false
        permissions.isVisible = false
    }

    private fun FragmentAchListBinding.showHistoricalList() {
        // Same first-item rule as showActiveList, applied to the history adapter.
        if (dualPaneViewModel != null && historicalAchBatchPagingAdapter.selectedBatchId == null) {
            historicalAchBatchPagingAdapter.selectFirstItem()
        }
        historyList.isVisible = true
        activeList.isVisible = false
        empty.isVisible = false
        loading.isVisible = false
        error.isVisible = false
        permissions.isVisible = false
    }

    /**
     * Shown when the user lacks the entitlement for the selected tab's list. This check overrides
     * all load states.
     */
    private fun FragmentAchListBinding.showEntitlementsDisabledState() {
        permissions.isVisible = true
        historyList.isVisible = false
        activeList.isVisible = false
        empty.isVisible = false
        loading.isVisible = false
        error.isVisible = false
    }

    companion object {
        /**
         * Alpha on the 0–255 scale of ColorStateList.withAlpha, about 70% opacity.
         */
        private const val UNSELECTED_TAB_ALPHA = 178
    }
}
