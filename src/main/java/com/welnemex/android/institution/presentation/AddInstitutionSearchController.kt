/*
 * Turns the current search items into one option model each, all sharing the same click callback.
 */
package com.welnemex.android.institution.presentation

import com.welnemex.android.common.ui.recyclerview.RebuildProperty
import com.welnemex.android.common.ui.recyclerview.RecyclerController
import com.welnemex.android.common.ui.recyclerview.RecyclerModel

class AddInstitutionSearchController(
    private val clickListener: (RenderableAddInstitutionsSearchItem) -> Unit
): RecyclerController() {
    var items by RebuildProperty(emptyList<RenderableAddInstitutionsSearchItem>())

   override fun createModels(): List<RecyclerModel<*>> {
       return items.map {
           // Each model takes the item's nested id value as its id.
           AddInstitutionsSearchOptionRecyclerModel(it, clickListener)
               .id(it.id.id)
       }
   }
}
