/*
 * The user overview's state: the user, which may be absent, and the summary's load state.
 */
package com.welnemex.android.organization.presentation.useroverview

import com.welnemex.android.organization.model.OrganizationUser

data class UserOverviewViewState(
    val user: OrganizationUser?,
    val summaryState: UserOverviewOrganizationSummaryViewState,
)
