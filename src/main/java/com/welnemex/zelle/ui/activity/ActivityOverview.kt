/*
 * Groups pending and past activity rows with empty-state texts, an icon, a limit flag and a tab.
 */
package com.welnemex.zelle.ui.activity

import com.welnemex.android.common.ui.StringProvider

data class ActivityOverview(
    val emptyString: StringProvider,
    val emptyCompletedString: StringProvider,
    val emptyCompletedIcon: Int,
    val pendingActivity: List<ActivityItem>?,
    val pastActivity: List<ActivityItem>?,
    val limitPending: Boolean,
    val tab: Tab
)
