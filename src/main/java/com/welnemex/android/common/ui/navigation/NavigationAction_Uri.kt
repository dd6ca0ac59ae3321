/*
 * Holds a Uri as the Uri case of NavigationAction.
 */
package com.welnemex.android.common.ui.navigation

import android.net.Uri

data class NavigationAction_Uri(val `value`: Uri) : NavigationAction()
