/*
 * Supplies a GetConversationUseCase whose only dependency, the untagged ConversationRepository
 * binding, is looked up in the container on each invocation; the binding context must implement
 * DKodeinAware or the cast throws ClassCastException.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.conversation.persistence.ConversationRepository
import com.welnemex.conversations.conversation.usecase.GetConversationUseCase
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgBindingKodein

internal object GetConversationUseCaseProvider :
  (NoArgBindingKodein<out Any>) -> GetConversationUseCase {
  override fun invoke(kodein: NoArgBindingKodein<out Any>): GetConversationUseCase =
    GetConversationUseCase(
      (kodein as DKodeinAware).dkodein.Instance(
        TT(object : TypeReference<ConversationRepository>() {}),
        null
      )
    )
}
