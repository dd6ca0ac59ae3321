/*
 * The three states of the organization summary on the user overview: still loading, failed, or
 * loaded with its summary.
 */
package com.welnemex.android.organization.presentation.useroverview

import com.welnemex.android.organization.model.OrganizationSummary

sealed class UserOverviewOrganizationSummaryViewState {
    object Loading : UserOverviewOrganizationSummaryViewState()

    object FailedToLoad : UserOverviewOrganizationSummaryViewState()

    data class Loaded(val summary: OrganizationSummary) : UserOverviewOrganizationSummaryViewState()
}
