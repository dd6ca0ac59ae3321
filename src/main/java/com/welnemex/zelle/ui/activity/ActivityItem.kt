/*
 * Holds one row of an activity list as an immutable data class, so equality, hashing and copy
 * cover all ten fields.
 */
package com.welnemex.zelle.ui.activity

import com.welnemex.android.common.ui.StringProvider
import com.welnemex.zelle.core.activity.model.ActivityId
import com.welnemex.zelle.ui.common.viewmodels.viewstate.AvatarViewState

data class ActivityItem(
    val activityId: ActivityId,
    val avatarViewState: AvatarViewState,
    val primary: StringProvider,
    val secondary: StringProvider,
    val statusIconColor: Int,
    val statusIcon: Int,
    val statusColor: Int,
    val status: StringProvider,
    val amountColor: Int,
    val amount: StringProvider,
)
