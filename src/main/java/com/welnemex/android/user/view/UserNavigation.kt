package com.welnemex.android.user.view

/**
 * Implemented by the activity that hosts the user screens: adding another user and switching
 * between the signed-in ones.
 */
interface UserNavigation {
    fun promptSwitchUser()

    fun addUser()
}
