package com.welnemex.conversations.conversation

import com.welnemex.conversations.author.usecase.AgentTypingInConversation
import com.welnemex.conversations.conversation.agentsemptystate.AgentsEmptyStateViewState
import com.welnemex.conversations.di.NounConfiguration
import com.example.conversations.R

/**
 * Defaults describe an empty conversation with input enabled. Send state is not stored:
 * isSendEnabled derives it from currentInput, draftAttachments and disableInput. Each chip is
 * either a noun or a validated attachment file.
 */
data class ConversationViewState(
    val currentInput: String = "",
    val conversationRows: List<ConversationDetailsItemViewState> = emptyList(),
    val showNewConversation: Boolean = false,
    val agentsEmptyState: AgentsEmptyStateViewState? = null,
    val disableInput: Boolean = false,
    val showArchiveConfirmation: Boolean = false,
    val shouldShowPermissionRationale: Boolean = false,
    val agentsTyping: Set<AgentTypingInConversation> = emptySet(),
    val draftAttachments: List<AttachableViewState> = emptyList(),
    val supportedNouns: List<NounConfiguration> = emptyList(),
    val showConversationDetailsButton: Boolean = false,
    val showBottomBar: Boolean = false,
    val bottomBarIcon: Int = R.drawable.icon_circle_plus_24,
)
