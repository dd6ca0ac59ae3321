/*
 * Builds one row model per developer option, each using the option's label as its id and sharing
 * the controller's click listener.
 */
package com.welnemex.android.developeroptions.presentation

import com.welnemex.android.common.ui.recyclerview.RebuildProperty
import com.welnemex.android.common.ui.recyclerview.RecyclerController
import com.welnemex.android.common.ui.recyclerview.RecyclerModel

class DeveloperOptionController(
    private val developerOptionClickListener: (option: DeveloperOption, checked: Boolean) -> Unit
) : RecyclerController() {
    var options: List<DeveloperOption> by RebuildProperty(emptyList())

    /**
     * An empty options list yields no rows.
     */
    override fun createModels(): List<RecyclerModel<*>> =
        options.map { DeveloperOptionRecyclerModel(it, developerOptionClickListener).id(it.label) }
}
