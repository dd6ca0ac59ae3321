/*
 * Assembles a ConversationRepository for a Kodein no-argument binding by resolving ten
 * collaborators from the container: the local conversation store, agent join times, agent data,
 * messages, attachments, nouns, noun choice, deletion, authenticated forms and auto replies.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.attachment.persistence.AttachmentRepository
import com.welnemex.conversations.authenticatedForms.persistence.AuthenticatedFormsRepository
import com.welnemex.conversations.author.persistence.AgentJoinTimeRepository
import com.welnemex.conversations.author.persistence.AgentLocalDataSource
import com.welnemex.conversations.autoReply.persistence.AutoReplyDataSource
import com.welnemex.conversations.choosenoun.persistence.ChooseNounRepository
import com.welnemex.conversations.conversation.persistence.ConversationLocalDataSource
import com.welnemex.conversations.conversation.persistence.ConversationRepository
import com.welnemex.conversations.deletion.persistence.DeletionRepository
import com.welnemex.conversations.message.persistence.MessageRepository
import com.welnemex.conversations.noun.persistence.NounRepository
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance

internal object ConversationRepositoryProvider : (NoArgBindingKodein<Any>) -> ConversationRepository {
    /**
     * Arguments are positional, so their order must follow ConversationRepository's constructor.
     * Each lookup is by type with no tag, so every one of these types needs an untagged binding.
     * They are resolved when this function runs, not when it is declared. AutoReplyDataSource is
     * requested directly as a data source, while the others come in as repositories.
     */
    override fun invoke(kodein: NoArgBindingKodein<Any>): ConversationRepository =
        ConversationRepository(
            kodein.instance<ConversationLocalDataSource>(),
            kodein.instance<AgentJoinTimeRepository>(),
            kodein.instance<AgentLocalDataSource>(),
            kodein.instance<MessageRepository>(),
            kodein.instance<AttachmentRepository>(),
            kodein.instance<NounRepository>(),
            kodein.instance<ChooseNounRepository>(),
            kodein.instance<DeletionRepository>(),
            kodein.instance<AuthenticatedFormsRepository>(),
            kodein.instance<AutoReplyDataSource>()
        )
}
