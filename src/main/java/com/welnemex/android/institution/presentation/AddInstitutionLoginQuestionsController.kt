/*
 * Turns each entry of the data map into one recycler model, which holds the entry as a pair, the
 * shared click listener, and the entry's key as its id.
 */
package com.welnemex.android.institution.presentation

import com.welnemex.android.common.ui.recyclerview.RebuildProperty
import com.welnemex.android.common.ui.recyclerview.RecyclerController
import com.welnemex.android.common.ui.recyclerview.RecyclerModel

class AddInstitutionLoginQuestionsController(
    private val clickListener: (questionAnswer: Pair<String, String>) -> Unit
) : RecyclerController() {

    var data by RebuildProperty(emptyMap<String, String>())

    override fun createModels(): List<RecyclerModel<*>> {
        // Map keys are unique, so the ids are unique, and an empty map yields no models.
        return data.map {
            AddInstitutionLoginQuestionsRecyclerModel(
                it.toPair(),
                clickListener
            ).id(it.key)
        }
    }
}
