package com.welnemex.conversations.conversation

import arrow.core.Either
import com.welnemex.conversations.attachment.model.ValidatedAttachmentFileInfo
import com.welnemex.conversations.author.model.Author
import com.welnemex.conversations.conversation.agentsemptystate.AgentsEmptyStateViewState
import com.welnemex.conversations.di.NounConfiguration
import com.welnemex.conversations.noun.model.NounInfo
import com.example.conversations.R

/**
 * Defaults describe an empty conversation with input enabled. Send state is not stored:
 * isSendEnabled derives it from currentInput, attachmentChips and disableInput. Each chip is
 * either a noun or a validated attachment file.
 */
data class ConversationViewState(
    val currentInput: String = "",
    val conversationRowItems: List<ConversationDetailsItemViewState> = emptyList(),
    val institutionDetails: AgentsEmptyStateViewState? = null,
    val disableInput: Boolean = false,
    val showArchiveConfirmation: Boolean = false,
    val showRequiredPermissionRationale: Boolean = false,
    val typingAgents: List<Author> = emptyList(),
    val attachmentChips: List<Either<NounInfo, ValidatedAttachmentFileInfo>> = emptyList(),
    val nounConfigurations: List<NounConfiguration> = emptyList(),
    val showConversationDetailsButton: Boolean = false,
    val showBottomBar: Boolean = false,
    val showAttachmentsIcon: Int = R.drawable.icon_circle_plus_24,
)
