/*
 * An immutable snapshot of the settings list screen: loading and profile flags, the rows to
 * render, and user data.
 */
package com.welnemex.android.settings.presentation.settingslist

import com.welnemex.android.user.model.UserVo
import com.welnemex.android.user.persistence.UserManager

/**
 * `userEntry`, `user` and `switchUserSettingsState` are nullable, so this state can exist without
 * them.
 */
data class SettingsListViewState(
    val isLoading: Boolean,
    val userProfileRequired: Boolean,
    val renderableListItems: List<RenderableSettingsListItem>,
    val userEntry: UserManager.UserEntry?,
    val user: UserVo?,
    val hasMultipleUsers: Boolean,
    val switchUserSettingsState: SwitchUserSettingsState?
)
