package com.welnemex.grip.navigation.drawer

import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.user.model.UserId

/**
 * What the drawer's user footer shows: the signed-in user's photo (by id), name and username.
 */
data class NavigationDrawerUserFooterState(
    val userId: UserId,
    val nameText: StringProvider,
    val usernameText: StringProvider?,
)
