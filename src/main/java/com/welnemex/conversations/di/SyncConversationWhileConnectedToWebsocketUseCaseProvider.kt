/*
 * Wires SyncConversationWhileConnectedToWebsocketUseCase from the conversations web socket, the
 * conversation repository and a SyncConversationUseCase, all resolved from untagged bindings.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.conversation.persistence.ConversationRepository
import com.welnemex.conversations.conversation.usecase.SyncConversationUseCase
import com.welnemex.conversations.conversation.usecase.SyncConversationWhileConnectedToWebsocketUseCase
import com.welnemex.conversations.sync.network.ConversationsWebSocket
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgBindingKodein

internal object SyncConversationWhileConnectedToWebsocketUseCaseProvider :
  (NoArgBindingKodein<out Any>) -> SyncConversationWhileConnectedToWebsocketUseCase {
  /**
   * The third argument is itself a use case resolved from the container, so its binding, and
   * everything that binding resolves in turn, runs while this one is being built; a binding that
   * depended back on this use case would form a cycle.
   */
  override fun invoke(
    kodein: NoArgBindingKodein<out Any>
  ): SyncConversationWhileConnectedToWebsocketUseCase =
    SyncConversationWhileConnectedToWebsocketUseCase(
      (kodein as DKodeinAware).dkodein.Instance(
        TT(object : TypeReference<ConversationsWebSocket>() {}),
        null
      ),
      (kodein as DKodeinAware).dkodein.Instance(
        TT(object : TypeReference<ConversationRepository>() {}),
        null
      ),
      (kodein as DKodeinAware).dkodein.Instance(
        TT(object : TypeReference<SyncConversationUseCase>() {}),
        null
      )
    )
}
