/*
 * Constructs GetRemoteConversationsUseCase from twelve untagged bindings: the network
 * ConversationsService, plus repositories and a data source for conversations, messages, agents,
 * attachments and their progress, agent join times, nouns, chosen nouns, deletions, authenticated
 * forms and auto replies. Every argument is looked up by type alone with a null tag, so each of
 * these types needs an untagged binding in the container.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.attachment.persistence.AttachmentProgressRepository
import com.welnemex.conversations.attachment.persistence.AttachmentRepository
import com.welnemex.conversations.authenticatedForms.persistence.AuthenticatedFormsRepository
import com.welnemex.conversations.author.persistence.AgentJoinTimeRepository
import com.welnemex.conversations.author.persistence.AgentRepository
import com.welnemex.conversations.autoReply.persistence.AutoReplyDataSource
import com.welnemex.conversations.choosenoun.persistence.ChooseNounRepository
import com.welnemex.conversations.conversation.network.ConversationsService
import com.welnemex.conversations.conversation.persistence.ConversationRepository
import com.welnemex.conversations.conversation.usecase.GetRemoteConversationsUseCase
import com.welnemex.conversations.deletion.persistence.DeletionRepository
import com.welnemex.conversations.message.persistence.MessageRepository
import com.welnemex.conversations.noun.persistence.NounRepository
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgBindingKodein

internal object GetRemoteConversationsUseCaseProvider :
  (NoArgBindingKodein<out Any>) -> GetRemoteConversationsUseCase {
  /**
   * The arguments are positional and follow the constructor's parameter order. Each lookup's
   * return type comes from its TypeReference, and all twelve types here are distinct, so putting
   * one in the wrong position normally fails to compile rather than wiring the wrong object. The
   * cast and lookup repeat for every argument, and each resolution throws Kodein's not-found error
   * if no binding exists for that type with a null tag.
   */
  override fun invoke(kodein: NoArgBindingKodein<out Any>): GetRemoteConversationsUseCase =
    GetRemoteConversationsUseCase(
      (kodein as DKodeinAware).dkodein.Instance(
        TT(object : TypeReference<ConversationsService>() {}),
        null
      ),
      (kodein as DKodeinAware).dkodein.Instance(
        TT(object : TypeReference<ConversationRepository>() {}),
        null
      ),
      (kodein as DKodeinAware).dkodein.Instance(
        TT(object : TypeReference<MessageRepository>() {}),
        null
      ),
      (kodein as DKodeinAware).dkodein.Instance(
        TT(object : TypeReference<AgentRepository>() {}),
        null
      ),
      (kodein as DKodeinAware).dkodein.Instance(
        TT(object : TypeReference<AttachmentRepository>() {}),
        null
      ),
      (kodein as DKodeinAware).dkodein.Instance(
        TT(object : TypeReference<AttachmentProgressRepository>() {}),
        null
      ),
      (kodein as DKodeinAware).dkodein.Instance(
        TT(object : TypeReference<AgentJoinTimeRepository>() {}),
        null
      ),
      (kodein as DKodeinAware).dkodein.Instance(
        TT(object : TypeReference<ChooseNounRepository>() {}),
        null
      ),
      (kodein as DKodeinAware).dkodein.Instance(TT(object : TypeReference<NounRepository>() {}), null),
      (kodein as DKodeinAware).dkodein.Instance(
        TT(object : TypeReference<DeletionRepository>() {}),
        null
      ),
      (kodein as DKodeinAware).dkodein.Instance(
        TT(object : TypeReference<AuthenticatedFormsRepository>() {}),
        null
      ),
      (kodein as DKodeinAware).dkodein.Instance(
        TT(object : TypeReference<AutoReplyDataSource>() {}),
        null
      )
    )
}
