package com.welnemex.android.dashboard.presentation

import android.os.Bundle
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The last page a plugin card showed: the url it loaded and the web view's state, or a null state
 * when that load ended on the card's empty view.
 */
@Parcelize
data class PluginViewSavedState(
    val pluginCardId: String,
    val url: String,
    val state: Bundle?,
) : Parcelable
