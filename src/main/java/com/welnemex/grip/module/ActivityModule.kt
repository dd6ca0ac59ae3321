/*
 * Per-activity bindings: an ad navigator that hands ad links to whatever app handles them, and a
 * plain deep-link navigator.
 */
package com.welnemex.grip.module

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.welnemex.android.dashboard.navigation.AdNavigator
import com.welnemex.android.deeplink.navigation.DeepLinkNavigator
import dagger.Module
import dagger.Provides

@Module
class ActivityModule {

    /** An ad's link opens outside the app. */
    @Provides
    fun provideAdNavigator(): AdNavigator = object : AdNavigator {
        override fun navigateToAd(fragment: Fragment, url: String) {
            // ACTION_VIEW lets the system choose the handler. If no installed app can handle the
            // link, startActivity throws ActivityNotFoundException.
            fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }

    /**
     * Unscoped, so each injection builds a new navigator.
     */
    @Provides
    fun provideDeepLinkNavigator(): DeepLinkNavigator = DeepLinkNavigator()
}
