package com.welnemex.android.common.ui

/**
 * This is the sealed root shared by collapsible and selectable drawer entries.
 */
sealed class NavigationDrawerListObject
