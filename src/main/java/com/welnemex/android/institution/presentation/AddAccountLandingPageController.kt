/*
 * Turns the current list of add-account items into recycler models, one for each item, and wires
 * each model to the shared click listener.
 */
package com.welnemex.android.institution.presentation

import com.welnemex.android.common.ui.recyclerview.RebuildProperty
import com.welnemex.android.common.ui.recyclerview.RecyclerController
import com.welnemex.android.common.ui.recyclerview.RecyclerModel

class AddAccountLandingPageController(
    private val clickListener: (RenderableAddAccountItemType) -> Unit,
) : RecyclerController() {
    var items: List<RenderableAddAccountItem> by RebuildProperty(listOf())

    override fun createModels(): List<RecyclerModel<*>> {
        return items.map {
            // Model ids come from the item type's toString, so two items with the same type share
            // an id.
            AddAccountOptionRecyclerModel(
                item = it,
                clickListener = clickListener
            ).id(it.type.toString())
        }
    }
}
