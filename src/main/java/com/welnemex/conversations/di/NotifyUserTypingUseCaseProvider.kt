/*
 * Resolves the sixteen dependencies of NotifyUserTypingUseCase into local values and then
 * constructs it. They are the conversations web socket, nine repositories and data sources,
 * computation and io Schedulers, io and ui CoroutineContexts, a Logger and a Job tagged
 * "cancellation". Named locals let the constructor call pair each value with its parameter by name
 * instead of through a long chain of inline lookups.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.attachment.persistence.AttachmentRepository
import com.welnemex.conversations.authenticatedForms.persistence.AuthenticatedFormsRepository
import com.welnemex.conversations.autoReply.persistence.AutoReplyDataSource
import com.welnemex.conversations.choosenoun.persistence.ChooseNounRepository
import com.welnemex.conversations.common.persistence.UserRepository
import com.welnemex.conversations.common.util.Logger
import com.welnemex.conversations.conversation.persistence.ConversationRepository
import com.welnemex.conversations.conversation.usecase.NotifyUserTypingUseCase
import com.welnemex.conversations.deletion.persistence.DeletionRepository
import com.welnemex.conversations.message.persistence.MessageRepository
import com.welnemex.conversations.noun.persistence.NounRepository
import com.welnemex.conversations.sync.network.ConversationsWebSocket
import io.reactivex.Scheduler
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgBindingKodein

internal object NotifyUserTypingUseCaseProvider :
  (NoArgBindingKodein<out Any>) -> NotifyUserTypingUseCase {
  override fun invoke(kodein: NoArgBindingKodein<out Any>): NotifyUserTypingUseCase {
    // Dependencies are resolved in this order, then passed in the constructor's order
    val aware = kodein as DKodeinAware
    // The cast to DKodeinAware is done once and reused for every lookup below; it throws
    // ClassCastException if the binding context does not implement that interface.
    val socket = aware.dkodein.Instance(
      TT(object : TypeReference<ConversationsWebSocket>() {}),
      null
    )
    val conversationRepository = aware.dkodein.Instance(
      TT(object : TypeReference<ConversationRepository>() {}),
      null
    )
    val messageRepository = aware.dkodein.Instance(
      TT(object : TypeReference<MessageRepository>() {}),
      null
    )
    val attachmentRepository = aware.dkodein.Instance(
      TT(object : TypeReference<AttachmentRepository>() {}),
      null
    )
    val nounRepository = aware.dkodein.Instance(
      TT(object : TypeReference<NounRepository>() {}),
      null
    )
    val chooseNounRepository = aware.dkodein.Instance(
      TT(object : TypeReference<ChooseNounRepository>() {}),
      null
    )
    val userRepository = aware.dkodein.Instance(
      TT(object : TypeReference<UserRepository>() {}),
      null
    )
    val deletionRepository = aware.dkodein.Instance(
      TT(object : TypeReference<DeletionRepository>() {}),
      null
    )
    val autoReplyDataSource = aware.dkodein.Instance(
      TT(object : TypeReference<AutoReplyDataSource>() {}),
      null
    )
    val authenticatedFormsRepository = aware.dkodein.Instance(
      TT(object : TypeReference<AuthenticatedFormsRepository>() {}),
      null
    )
    // Two Schedulers and two CoroutineContexts are told apart only by their "computation", "io"
    // and "ui" tags, so a wrong tag here still compiles and resolves but gives the use case a
    // different scheduler or context.
    val computationScheduler =
      aware.dkodein.Instance(TT(object : TypeReference<Scheduler>() {}), "computation")
    val ioScheduler = aware.dkodein.Instance(TT(object : TypeReference<Scheduler>() {}), "io")
    val ioContext = aware.dkodein.Instance(
      TT(object : TypeReference<CoroutineContext>() {}),
      "io"
    )
    val uiContext = aware.dkodein.Instance(
      TT(object : TypeReference<CoroutineContext>() {}),
      "ui"
    )
    val logger = aware.dkodein.Instance(TT(object : TypeReference<Logger>() {}), null)
    // The Job comes from the binding tagged "cancellation"; if that binding returns a shared
    // instance, every consumer of it sees the same cancellation state.
    val job = aware.dkodein.Instance(TT(object : TypeReference<Job>() {}), "cancellation")
    // Here userRepository goes in after autoReplyDataSource, and deletionRepository and
    // authenticatedFormsRepository come before autoReplyDataSource. The two Schedulers, and
    // likewise the two CoroutineContexts, must keep their relative order, because the compiler
    // cannot catch a swap of values of the same type.
    return NotifyUserTypingUseCase(
      socket,
      conversationRepository,
      messageRepository,
      attachmentRepository,
      nounRepository,
      chooseNounRepository,
      deletionRepository,
      authenticatedFormsRepository,
      autoReplyDataSource,
      userRepository,
      computationScheduler,
      ioScheduler,
      ioContext,
      uiContext,
      logger,
      job
    )
  }
}
