/*
 * Hosts the ACH list and a details pane as child fragments. The list is added once. After that,
 * every view state emission picks the details fragment and its args from the selected tab, the
 * details permissions and the selected batch. The pane is replaced only if the shown fragment
 * differs in class or args.
 */
package com.welnemex.android.ach.view

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.fragment.app.viewModels
import com.welnemex.android.ach.AchDestinations
import com.welnemex.android.ach.R
import com.welnemex.android.ach.presentation.AchDualPaneViewModel
import com.welnemex.android.ach.presentation.AchDualPaneViewModelFactory
import com.welnemex.android.ach.presentation.AchDualPaneViewState
import com.welnemex.android.ach.presentation.AchListTab
import com.welnemex.android.common.navigation.KEY_PARCELABLE_BUNDLE_ARGS
import com.welnemex.android.common.navigation.toBundle

/**
 * Tablet screen: the batch list on the left, the details of the selected batch on the right. The
 * child fragments read [viewModel] through their parent.
 */
class AchDualPaneFragment(
    private val factory: AchDualPaneViewModelFactory,
) : Fragment(R.layout.fragment_ach_dual_pane) {

    val viewModel: AchDualPaneViewModel by viewModels { factory.create() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On recreation the child fragment manager restores the list itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            childFragmentManager.commit { replace(R.id.listContainer, AchListFragment::class.java, null) }
        }
        viewModel.viewState.observe(viewLifecycleOwner) { showDetails(it) }
    }

    /**
     * Replaces the details pane only when what it should show has changed.
     */
    private fun showDetails(viewState: AchDualPaneViewState) {
        // Permission is checked before selection, so when viewBatchDetailsEnabled is false, even a
        // selected batch shows the no-permission pane.
        val (fragmentClass, args) = when (viewState.selectedTab) {
            is AchListTab.Active -> when {
                !viewState.viewBatchDetailsEnabled -> NoPermissionAchBatchDetailsFragment::class.java to null
                viewState.selectedActiveBatch == null -> EmptyAchBatchDetailsFragment::class.java to null
                else -> ActiveAchBatchDetailsFragment::class.java to
                    AchDestinations.Ach.ActiveAchBatchDetails.Args(viewState.selectedActiveBatch)
            }
            is AchListTab.History -> when {
                !viewState.viewHistoryDetailsEnabled -> NoPermissionAchBatchDetailsFragment::class.java to null
                viewState.selectedHistoricalBatch == null -> EmptyAchBatchDetailsFragment::class.java to null
                else -> HistoricalAchBatchDetailsFragment::class.java to
                    AchDestinations.Ach.HistoricalAchBatchDetails.Args(viewState.selectedHistoricalBatch)
            }
        }
        val shown = childFragmentManager.findFragmentById(R.id.detailsContainer)
        val shownArgs = shown?.arguments?.getParcelable<Parcelable>(KEY_PARCELABLE_BUNDLE_ARGS)
        // The skip needs both class and args to match. For example, with batch X shown on the
        // Active tab, a new state with X again does nothing, while one with batch Y replaces the
        // pane. For the empty and no-permission panes, args is null and the shown fragment has no
        // arguments, so they match.
        if (shown?.javaClass == fragmentClass && shownArgs == args) {
            return
        }
        childFragmentManager.commit { replace(R.id.detailsContainer, fragmentClass, args?.toBundle()) }
    }
}
