package com.welnemex.grip.activity

/**
 * Implemented by activities whose fragments can ask to go back one screen.
 */
interface BaseNavigationFragmentCallbacks {
    fun navigateToPreviousScreen()
}
