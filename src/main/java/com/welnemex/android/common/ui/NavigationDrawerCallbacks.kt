/*
 * Operations a drawer host offers: open, close, query and lock the drawer, highlight an item, open
 * dev options, and navigate.
 */
package com.welnemex.android.common.ui

interface NavigationDrawerCallbacks {
    fun openNavigationDrawer()
    fun closeNavigationDrawer()
    fun isNavigationDrawerOpen(): Boolean

    fun setNavigationDrawerLocked(locked: Boolean)

    fun setHighlightedNavigationDrawerItem(selectedNavigationItem: SelectableNavigationItem)
    fun openDevOptions()

    /**
     * The type parameter is set per call, so entries of any argument type can go through one host.
     */
    fun <T> navigate(navigationObject: SelectableNavigationDrawerListObject<T>): Unit
}
