/*
 * Builds the recycler list from the current view state: one agent model per joined agent, keyed by
 * user id, then an institution details model appended last when details are present.
 */
package com.welnemex.conversations.details

import com.welnemex.conversations.common.recycler.RebuildProperty
import com.welnemex.conversations.common.recycler.RecyclerController
import com.welnemex.conversations.common.recycler.RecyclerModel

class ConversationDetailsController : RecyclerController() {

    var data: ConversationDetailsViewState by RebuildProperty(ConversationDetailsViewState())

    override fun createModels(): List<RecyclerModel<*>> =
        data.joinedAgents.map { agent ->
            AgentRecyclerModel(agent).id(agent.userId.id)
        }
            .let { models ->
                data.institutionDetails?.let {
                    // A fixed id works here because at most one institution details model is ever
                    // added.
                    models.plus(InstitutionDetailsModel(it).id(INSTITUTION_DETAILS_ID))
                } ?: models
            }

    private companion object {
        const val INSTITUTION_DETAILS_ID = "institution_details"
    }
}
