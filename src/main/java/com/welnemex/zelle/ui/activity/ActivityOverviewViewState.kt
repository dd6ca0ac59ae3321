/*
 * What the activity overview screen shows: an optional progress message, its tabs, the loaded
 * overview, whether it is still loading, and an optional confirmation dialog.
 */
package com.welnemex.zelle.ui.activity

import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState

interface ActivityOverviewViewState {
    val progressMessage: StringProvider?
    val activityTabs: List<ActivityTab>
    val activityOverview: ActivityOverview
    val activityLoading: Boolean
    val dialogState: ConfirmationDialogViewState?
}

enum class Tab { PAYMENTS, REQUESTS }

data class ActivityTab(
    val title: StringProvider,
    val selected: Boolean,
)
