/*
 * Maps nullable institution details to the agents empty-state view state by copying the agents,
 * reply message, hours message and business-hours flag; null details give null.
 */
@file:JvmName("AgentsEmptyStateViewStateMapperKt")

package com.welnemex.conversations.conversation.mapper

import com.welnemex.conversations.conversation.agentsemptystate.AgentsEmptyStateViewState
import com.welnemex.conversations.institution.model.InstitutionDetails

fun InstitutionDetails?.toViewState() = this?.let {
    AgentsEmptyStateViewState(
        agents = agents,
        replyMessage = replyMessage,
        hoursMessage = hoursMessage,
        duringBusinessHours = duringBusinessHours
    )
}
