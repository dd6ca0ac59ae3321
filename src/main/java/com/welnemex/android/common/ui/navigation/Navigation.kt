package com.welnemex.android.common.ui.navigation

import android.net.Uri
import android.os.Parcelable
import androidx.annotation.IdRes
import androidx.navigation.NavController
import androidx.navigation.NavDestinationBuilder
import androidx.navigation.NavOptions
import com.welnemex.android.common.navigation.toBundle
import com.welnemex.android.utils.Logs

/** The navigation action that pops the back stack. */
object NavigateBack

/**
 * Navigates with [direction] from the current destination. An action the current destination
 * doesn't hold (a second tap after the screen already left, say) is logged instead of crashing.
 */
fun NavController.safeNavigate(@IdRes direction: Int, args: Parcelable? = null, navOptions: NavOptions? = null) {
    try {
        navigate(direction, args?.toBundle(), navOptions)
    } catch (e: IllegalArgumentException) {
        Logs.logException("navigation", e)
    }
}

fun NavController.safeNavigate(direction: NavDslDirection) {
    safeNavigate(direction.actionId, direction.args)
}

fun NavController.safeNavigate(uri: Uri, navOptions: NavOptions? = null) {
    try {
        navigate(uri, navOptions)
    } catch (e: IllegalArgumentException) {
        Logs.logException("navigation", e)
    }
}

/**
 * Adds the action [actionId] to this destination (or graph), going to [id]; [popUpTo] is the
 * destination to pop back to first and whether to pop it as well.
 */
fun NavDestinationBuilder<*>.defaultAction(
    @IdRes actionId: Int,
    @IdRes id: Int,
    popUpTo: Pair<Int, Boolean>? = null,
) {
    action(actionId) {
        destinationId = id
        popUpTo?.let { (popUpToId, popInclusive) ->
            navOptions {
                popUpTo(popUpToId) { inclusive = popInclusive }
            }
        }
    }
}
