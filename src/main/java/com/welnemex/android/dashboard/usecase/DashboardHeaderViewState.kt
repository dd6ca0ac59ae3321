package com.welnemex.android.dashboard.usecase

import com.welnemex.android.dashboard.presentation.account.AccountViewState
import com.welnemex.android.sync.model.SyncStatuses
import com.welnemex.android.user.model.UserVo

/**
 * The top of the dashboard: the accounts section, the greeting's user and what the header offers.
 */
data class DashboardHeaderViewState(
    val accountViewState: AccountViewState,
    val addConnectionEnabled: Boolean,
    val switchUserEnabled: Boolean,
    val user: UserVo,
    val syncStatuses: SyncStatuses,
    val requiresUserProfile: Boolean,
)
