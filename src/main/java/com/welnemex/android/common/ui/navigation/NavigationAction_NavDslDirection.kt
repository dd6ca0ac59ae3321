/*
 * Holds a NavDslDirection as the direction case of NavigationAction.
 */
package com.welnemex.android.common.ui.navigation

data class NavigationAction_NavDslDirection(val `value`: NavDslDirection) : NavigationAction()
