/*
 * Builds the nested ach navigation graph, with a layout that depends on isTablet. On tablets, one
 * dual-pane destination holds the list and both details views, so it carries all of their actions.
 * On phones, the list, active details and historical details are separate destinations, each with
 * only its own actions. Both recipients screens are added in either case, and the private helpers
 * define the actions so both layouts wire the same routes.
 */
package com.welnemex.android.ach.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import androidx.navigation.fragment.fragment
import androidx.navigation.navigation
import com.welnemex.android.ach.AchDestinations
import com.welnemex.android.ach.view.AchDualPaneFragment
import com.welnemex.android.ach.view.AchListFragment
import com.welnemex.android.ach.view.ActiveAchBatchDetailsFragment
import com.welnemex.android.ach.view.ActiveAchBatchRecipientsFragment
import com.welnemex.android.ach.view.HistoricalAchBatchDetailsFragment
import com.welnemex.android.ach.view.HistoricalAchBatchRecipientsFragment
import com.welnemex.android.common.ui.navigation.defaultAction

public fun NavGraphBuilder.achNavigation(isTablet: Boolean): Unit {
	// The start destination comes from startingDestinationId(isTablet), so it has to name a
	// destination that is registered below for the same flag.
	navigation(
		AchDestinations.Ach.id, AchDestinations.Ach.startingDestinationId(isTablet)) {

		if (isTablet) {
			// Tablets show the list and the batch details side by side in one destination
			fragment<AchDualPaneFragment>(
				AchDestinations.Ach.AchDualPane.id) {

				// All three action sets go on this one destination because the list and both
				// details views share it.
				achBatchListActions(isTablet)

				activeAchBatchDetailsActions()

				historicalAchBatchDetailsActions()
			}
		} else {
			fragment<AchListFragment>(
				AchDestinations.Ach.AchBatchList.id(isTablet)) {

				achBatchListActions(isTablet)
			}

			fragment<ActiveAchBatchDetailsFragment>(
				AchDestinations.Ach.ActiveAchBatchDetails.id(isTablet)) {

				activeAchBatchDetailsActions()
			}

			fragment<HistoricalAchBatchDetailsFragment>(
				AchDestinations.Ach.HistoricalAchBatchDetails.id(isTablet)) {

				historicalAchBatchDetailsActions()
			}
		}

		// The recipients screens sit outside the branch because both layouts navigate to them.
		fragment<ActiveAchBatchRecipientsFragment>(
			AchDestinations.Ach.ActiveAchBatchRecipients.id)

		fragment<HistoricalAchBatchRecipientsFragment>(
			AchDestinations.Ach.HistoricalAchBatchRecipients.id)
	}
}

/**
 * The details targets are resolved with isTablet, so the same action ids lead to different
 * destination ids on each layout.
 */
private fun FragmentNavigatorDestinationBuilder.achBatchListActions(isTablet: Boolean) {
	defaultAction(
		AchDestinations.Ach.AchBatchList.toActiveAchBatchDetails,
		AchDestinations.Ach.ActiveAchBatchDetails.id(isTablet))

	defaultAction(
		AchDestinations.Ach.AchBatchList.toHistoricalAchBatchDetails,
		AchDestinations.Ach.HistoricalAchBatchDetails.id(isTablet))
}

/**
 * The recipients target does not depend on isTablet, because each recipients screen is registered
 * only once.
 */
private fun FragmentNavigatorDestinationBuilder.activeAchBatchDetailsActions() {
	defaultAction(
		AchDestinations.Ach.ActiveAchBatchDetails.toRecipients,
		AchDestinations.Ach.ActiveAchBatchRecipients.id)
}

private fun FragmentNavigatorDestinationBuilder.historicalAchBatchDetailsActions() {
	defaultAction(
		AchDestinations.Ach.HistoricalAchBatchDetails.toRecipients,
		AchDestinations.Ach.HistoricalAchBatchRecipients.id)
}
