/*
 * Creates a new PluginCardActionFragment on every call, handing over the stored view model factory
 * function, dark mode check, sync utility and deep link navigator.
 */
package com.welnemex.android.dashboard.view

import com.welnemex.android.dashboard.presentation.pluginframework.PluginCardActionViewModelFactory
import com.welnemex.android.deeplink.navigation.DeepLinkNavigator
import com.welnemex.android.sync.usecase.SyncUtil

internal class PluginCardActionFragmentProvider(
    private val pluginCardActionViewModelFactory: () -> PluginCardActionViewModelFactory,
    private val darkModeDetector: () -> Boolean,
    private val syncUtil: SyncUtil,
    private val deepLinkNavigator: DeepLinkNavigator
) : () -> PluginCardActionFragment {
    /**
     * Arguments follow the fragment constructor's order. Both the view model factory and the dark
     * mode detector stay as functions and are not evaluated here.
     */
    override fun invoke(): PluginCardActionFragment =
        PluginCardActionFragment(
            pluginCardActionViewModelFactory,
            darkModeDetector,
            syncUtil,
            deepLinkNavigator
        )
}
