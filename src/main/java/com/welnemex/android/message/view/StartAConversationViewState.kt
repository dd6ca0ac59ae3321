/*
 * Screen state whose agents empty-state section stays null until institution details are present.
 */
package com.welnemex.android.message.view

import com.welnemex.conversations.conversation.agentsemptystate.AgentsEmptyStateViewState

internal data class StartAConversationViewState(
    val agentsEmptyStateViewState: AgentsEmptyStateViewState? = null
)
