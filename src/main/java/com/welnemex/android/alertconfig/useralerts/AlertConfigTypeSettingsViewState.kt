/*
 * Screen states for one alert type's settings: Loading, Error and Finished carry no data, while
 * Content holds the texts, channel rows, a saving flag and an optional confirmation dialog
 * defaulting to none.
 */
package com.welnemex.android.alertconfig.useralerts

import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState

sealed class AlertConfigTypeSettingsViewState {
    object Loading : AlertConfigTypeSettingsViewState()

    object Error : AlertConfigTypeSettingsViewState()

    object Finished: AlertConfigTypeSettingsViewState()

    data class Content(
        val name: String,
        val description: String,
        val channelViewStates: ArrayList<AlertConfigChannelViewState>,
        val isOverridable: Boolean,
        val saving: Boolean,
        val dialog: ConfirmationDialogViewState? = null
    ): AlertConfigTypeSettingsViewState()
}
