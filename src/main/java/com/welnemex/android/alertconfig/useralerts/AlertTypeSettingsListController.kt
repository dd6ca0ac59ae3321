/*
 * Turns the channel rows held in data into recycler models, one toggle model per row, each given
 * the callback that receives the channel type and a Boolean.
 */
package com.welnemex.android.alertconfig.useralerts

import com.welnemex.android.common.ui.recyclerview.RebuildProperty
import com.welnemex.android.common.ui.recyclerview.RecyclerController
import com.welnemex.android.common.ui.recyclerview.RecyclerModel

class AlertTypeSettingsListController(
    private val onChannelToggleClicked: (AlertConfigChannelType, Boolean) -> Unit
) : RecyclerController() {

    var data by RebuildProperty(emptyList<AlertConfigChannelViewState>())

    override fun createModels(): List<RecyclerModel<*>> {
        return data.map {
            // Model ids are the channel type names, such as EMAIL; configureChannelList adds each
            // type at most once.
            UserAlertTypeSettingsModel(it, onChannelToggleClicked).id(it.alertConfigChannelType.toString())
        }
    }
}
