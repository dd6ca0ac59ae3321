/*
 * Builds an avatar state: a given URL wins, and otherwise the state holds upper-cased initials
 * taken from the trimmed names.
 */
package com.welnemex.zelle.ui.common.viewmodels.mappers

import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.zelle.ui.common.viewmodels.viewstate.AvatarViewState
import com.welnemex.zelle.ui.common.viewmodels.viewstate.asAvatarViewState
import java.util.Locale

fun mapToAvatarViewState(
    avatarUrl: String? = null,
    firstName: String? = null,
    lastName: String? = null
): AvatarViewState {
    // Trimming first means a blank name gives no initial, e.g. "  " yields null while " ab" yields
    // 'a'.
    val firstInitial = firstName?.trim()?.getOrNull(0)
    val lastInitial = lastName?.trim()?.getOrNull(0)

    return when {
        // Any non-null URL is used before the names are checked, even an empty one.
        avatarUrl != null ->
            avatarUrl.asAvatarViewState()

        // E.g. "ab" and "cd" give "AC", upper-cased with the device locale.
        firstInitial != null && lastInitial != null ->
            "$firstInitial$lastInitial".uppercase(Locale.getDefault()).asStringProvider().asAvatarViewState()

        firstInitial != null ->
            "$firstInitial".uppercase(Locale.getDefault()).asStringProvider().asAvatarViewState()

        lastInitial != null ->
            "$lastInitial".uppercase(Locale.getDefault()).asStringProvider().asAvatarViewState()

        else ->
            "".asAvatarViewState()
    }
}
