/*
 * Steps of fetching a plugin card's action URL: pending, success carrying the URL, or error.
 */
package com.welnemex.android.dashboard.presentation.pluginframework

sealed class PluginCardActionViewState {
    object PendingGetActionUrl : PluginCardActionViewState()
    data class SuccessGetActionUrl(val url: String) : PluginCardActionViewState()
    object ErrorGetActionUrl : PluginCardActionViewState()
}
