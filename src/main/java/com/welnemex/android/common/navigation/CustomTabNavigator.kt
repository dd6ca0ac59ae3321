package com.welnemex.android.common.navigation

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.annotation.ColorInt
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.core.app.BundleCompat
import androidx.navigation.NavDestination
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.get

/**
 * Opens the url of a [CommonDestinations.CustomTab] destination in the browser as a custom tab with
 * the app's [toolbarColor]. It adds nothing to the back stack. When no app can open the url, a
 * dialog says so.
 */
@Navigator.Name(CustomTabNavigator.NAME)
class CustomTabNavigator(
    private val context: Context,
    @ColorInt private val toolbarColor: Int,
    @StyleRes private val dialogTheme: Int,
    @StringRes private val errorMessage: Int,
    @StringRes private val okButton: Int,
) : Navigator<CustomTabNavigator.Destination>() {

    class Destination(navigator: Navigator<out Destination>) : NavDestination(navigator)

    override fun createDestination(): Destination = Destination(this)

    override fun navigate(
        destination: Destination,
        args: Bundle?,
        navOptions: NavOptions?,
        navigatorExtras: Extras?,
    ): NavDestination? {
        val url = args?.getParcelable<CommonDestinations.CustomTab.Args>(KEY_PARCELABLE_BUNDLE_ARGS)?.url
            ?: throw IllegalArgumentException("A custom tab needs CommonDestinations.CustomTab.Args")
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
            // The custom tabs protocol: a session extra (no session) and the toolbar colour.
            putExtras(Bundle().apply { BundleCompat.putBinder(this, EXTRA_SESSION, null) })
            putExtra(EXTRA_TOOLBAR_COLOR, toolbarColor)
            if (context !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            AlertDialog.Builder(context, dialogTheme)
                .setMessage(errorMessage)
                .setPositiveButton(okButton, null)
                .show()
        }
        return null
    }

    override fun popBackStack(): Boolean = true

    companion object {
        const val NAME = "customTab"
        private const val EXTRA_SESSION = "android.support.customtabs.extra.SESSION"
        private const val EXTRA_TOOLBAR_COLOR = "android.support.customtabs.extra.TOOLBAR_COLOR"
    }
}

/** Adds a custom tab destination [id]; its host must have added a [CustomTabNavigator]. */
fun NavGraphBuilder.customTab(@IdRes id: Int) {
    addDestination(provider.get<CustomTabNavigator>(CustomTabNavigator.NAME).createDestination().apply { this.id = id })
}
