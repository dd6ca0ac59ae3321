/*
 * Builds a new DashboardFragment each time it is invoked, passing all six stored dependencies
 * straight to the fragment constructor.
 */
package com.welnemex.android.dashboard.view

import com.welnemex.android.dashboard.navigation.AdNavigator
import com.welnemex.android.dashboard.presentation.DashboardViewModelFactory
import com.welnemex.android.deeplink.navigation.DeepLinkNavigator
import com.welnemex.android.sync.usecase.SyncUtil
import com.welnemex.android.user.UserProfileUtil

internal class DashboardFragmentProvider(
    private val dashboardViewModelFactory: () -> DashboardViewModelFactory,
    private val syncUtil: SyncUtil,
    private val userProfileUtil: UserProfileUtil,
    private val darkModeDetector: () -> Boolean,
    private val adNavigator: AdNavigator,
    private val deepLinkNavigator: DeepLinkNavigator
) : () -> DashboardFragment {
    /**
     * No instance is cached, so every call returns a fresh fragment. The view model factory
     * function is forwarded without being called.
     */
    override fun invoke(): DashboardFragment =
        DashboardFragment(
            dashboardViewModelFactory,
            syncUtil,
            userProfileUtil,
            darkModeDetector,
            adNavigator,
            deepLinkNavigator
        )
}
