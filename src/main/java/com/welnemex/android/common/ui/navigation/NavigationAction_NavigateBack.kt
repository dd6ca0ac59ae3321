/*
 * Holds the NavigateBack value as the back case of NavigationAction.
 */
package com.welnemex.android.common.ui.navigation

data class NavigationAction_NavigateBack(val `value`: NavigateBack) : NavigationAction()
