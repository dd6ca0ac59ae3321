/*
 * Builds a GetAgentsTypingUseCase by resolving each constructor argument from the Kodein container
 * that the binding passes in. The object is itself a function from NoArgBindingKodein to the use
 * case, so it can serve directly as a binding's creation lambda. Each call does fresh lookups and
 * constructs a new instance.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.author.persistence.AgentRepository
import com.welnemex.conversations.author.persistence.AgentsTypingRepository
import com.welnemex.conversations.author.usecase.GetAgentsTypingUseCase
import com.welnemex.conversations.common.util.Logger
import com.welnemex.conversations.conversation.persistence.ConversationRepository
import io.reactivex.Scheduler
import kotlin.coroutines.CoroutineContext
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgBindingKodein

internal object GetAgentsTypingUseCaseProvider :
  (NoArgBindingKodein<out Any>) -> GetAgentsTypingUseCase {
  /**
   * The two Scheduler arguments have the same type and differ only by their "io" and "ui" tags, so
   * swapping their positions would still compile and would quietly hand the use case the other
   * scheduler.
   */
  override fun invoke(kodein: NoArgBindingKodein<out Any>): GetAgentsTypingUseCase =
    GetAgentsTypingUseCase(
      (kodein as DKodeinAware).dkodein.Instance(
        TT(object : TypeReference<AgentsTypingRepository>() {}),
        null
      ),
      (kodein as DKodeinAware).dkodein.Instance(
        TT(object : TypeReference<AgentRepository>() {}),
        null
      ),
      (kodein as DKodeinAware).dkodein.Instance(
        TT(object : TypeReference<ConversationRepository>() {}),
        null
      ),
      (kodein as DKodeinAware).dkodein.Instance(
        TT(object : TypeReference<CoroutineContext>() {}),
        "io"
      ),
      (kodein as DKodeinAware).dkodein.Instance(TT(object : TypeReference<Scheduler>() {}), "io"),
      (kodein as DKodeinAware).dkodein.Instance(
        TT(object : TypeReference<Scheduler>() {}),
        "ui"
      ),
      (kodein as DKodeinAware).dkodein.Instance(TT(object : TypeReference<Logger>() {}), null)
    )
}
