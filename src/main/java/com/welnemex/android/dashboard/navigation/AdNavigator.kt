package com.welnemex.android.dashboard.navigation

import androidx.fragment.app.Fragment

/**
 * Opens the page a dashboard ad links to.
 */
interface AdNavigator {
    fun navigateToAd(fragment: Fragment, url: String)
}
