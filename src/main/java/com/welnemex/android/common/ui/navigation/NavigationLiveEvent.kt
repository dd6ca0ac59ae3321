/*
 * Carries navigation requests from the code that posts them to a Fragment or Activity that carries
 * them out on its NavController. Each navigate method sets the event's value to a wrapped
 * NavigationAction. An observer registered through observeWith folds that action into a navigate
 * or popBackStack call.
 */
package com.welnemex.android.common.ui.navigation

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.welnemex.android.common.ui.SingleLiveEvent

class NavigationLiveEvent : SingleLiveEvent<NavigationAction>() {
    fun navigate(directions: NavDslDirection) {
        value =
            directions.asNavigationAction()
    }

    /**
     * Builds the NavDslDirection from its parts.
     */
    fun navigate(@IdRes actionId: Int, args: Parcelable) {
        navigate(NavDslDirection(actionId, args))
    }

    /**
     * Always throws, so passing a Bundle fails at the call site instead of being forwarded.
     */
    @Deprecated("Likely calling `toBundle()` unnecessarily. NavigationLiveEvent already wraps Parcelable args in a Bundle")
    fun navigate(@IdRes actionId: Int, args: Bundle): Nothing {
        throw IllegalAccessError("Bundle passed to navigate")
    }

    fun navigate(uri: Uri) {
        value =
            uri.asNavigationAction()
    }

    fun navigateBack() {
        value = NavigateBack.asNavigationAction()
    }

    fun observeWith(fragment: Fragment) {
        // viewLifecycleOwner throws unless the fragment's view exists, so this must be called
        // while the view is alive; null values are ignored.
        observe(fragment.viewLifecycleOwner) { navigationAction ->
            navigationAction?.let { navigateWith(it, fragment.findNavController()) }
        }
    }

    fun observeWith(activity: FragmentActivity, viewId: Int) {
        observe(activity) { navigationAction ->
            navigationAction?.let {
                // The NavController is looked up on each event using the given view id.
                navigateWith(it, activity.findNavController(viewId))
            }
        }
    }

    private fun navigateWith(navigationAction: NavigationAction, navController: NavController) {
        navigationAction.fold(
            navDslDirection = { navController.safeNavigate(it) },
            uri = { navController.safeNavigate(it) },
            navigateBack = { navController.popBackStack() }
        )
    }
}
