/*
 * Gives the message screens a host that implements the drawer, toolbar and background callbacks.
 * Nearly every callback does nothing. The exceptions are the drawer lock and the highlighted
 * drawer item, which are recorded for tests to read, and the toolbar view model, which is scoped
 * to this activity.
 */
package com.welnemex.android.message

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.common.ui.BackgroundImageCallbacks
import com.welnemex.android.common.ui.NavigationDrawerCallbacks
import com.welnemex.android.common.ui.SelectableNavigationDrawerListObject
import com.welnemex.android.common.ui.SelectableNavigationItem
import com.welnemex.android.common.ui.ToolbarCallbacks
import com.welnemex.android.common.ui.ToolbarViewModel

/** The host the message screens ask for, as the app's main activity is: drawer, toolbar and background. */
class MessageCenterActivity : AppCompatActivity(), NavigationDrawerCallbacks, ToolbarCallbacks, BackgroundImageCallbacks {
    /**
     * The value from the most recent setNavigationDrawerLocked call.
     */
    var drawerLocked = false
    /**
     * The item from the most recent setHighlightedNavigationDrawerItem call, null until one is
     * made.
     */
    var highlighted: SelectableNavigationItem? = null

    /**
     * ViewModelProvider returns the same instance for each call within one activity.
     */
    override fun getToolbarViewModel(): ToolbarViewModel = ViewModelProvider(this)[ToolbarViewModel::class.java]
    override fun setToolbarNavigationFocusable(focusable: Boolean) = Unit
    override fun openNavigationDrawer() = Unit
    override fun closeNavigationDrawer() = Unit
    /**
     * The drawer is always reported closed.
     */
    override fun isNavigationDrawerOpen() = false
    override fun setNavigationDrawerLocked(locked: Boolean) { drawerLocked = locked }
    override fun setHighlightedNavigationDrawerItem(selectedNavigationItem: SelectableNavigationItem) { highlighted = selectedNavigationItem }
    override fun openDevOptions() = Unit
    override fun <T> navigate(navigationObject: SelectableNavigationDrawerListObject<T>) = Unit
    override fun showBackgroundImageAsSecondaryPage() = Unit
    override fun hideBackgroundImage() = Unit
}
