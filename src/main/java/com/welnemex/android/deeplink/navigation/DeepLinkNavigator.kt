package com.welnemex.android.deeplink.navigation

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.welnemex.android.common.ui.navigation.safeNavigate
import com.welnemex.android.deeplink.DeepLink

/** Opens the screen a [DeepLink] points at, from the navigation graph that holds [fragment]. */
class DeepLinkNavigator {
    fun navigateToDeeplink(fragment: Fragment, deepLink: DeepLink) {
        NavHostFragment.findNavController(fragment).safeNavigate(deepLink.uri)
    }
}
