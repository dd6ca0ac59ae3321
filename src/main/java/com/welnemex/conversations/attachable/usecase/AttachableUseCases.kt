/*
 * Exposes the draft attachables repository through use cases: two one-shot coroutine use cases add
 * and remove items, and a streaming one follows one conversation's draft list. Each delegates
 * straight to the repository, so deduplication, ordering and locking all come from there. The
 * constructors only pass their contexts, schedulers, logger and parent job on to the base classes.
 */
package com.welnemex.conversations.attachable.usecase

import arrow.core.Either
import com.welnemex.conversations.attachable.persistence.DraftAttachablesRepository
import com.welnemex.conversations.attachment.model.ValidatedAttachmentFileInfo
import com.welnemex.conversations.common.usecase.FlowableUseCase
import com.welnemex.conversations.common.usecase.SingleUseCase
import com.welnemex.conversations.common.util.Logger
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.noun.model.NounInfo
import io.reactivex.Flowable
import io.reactivex.Scheduler
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

class AddAttachableUseCase(
    private val draftAttachablesRepository: DraftAttachablesRepository,
    ioContext: CoroutineContext,
    uiContext: CoroutineContext,
    logger: Logger,
    parentJob: Job,
) : SingleUseCase<AddAttachableUseCase.Params, Unit>(ioContext, uiContext, logger, parentJob) {

    /**
     * Carries a whole batch, so several picked items arrive in one repository update and one
     * emission.
     */
    data class Params(
        val conversationId: ConversationId,
        val attachables: List<Either<NounInfo, ValidatedAttachmentFileInfo>>,
    )

    /**
     * The repository drops items whose id is already in the draft, so running this twice with the
     * same batch leaves the draft unchanged.
     */
    override suspend fun run(params: Params) =
        draftAttachablesRepository.addAttachables(params.conversationId, params.attachables)
}

class RemoveAttachableUseCase(
    private val draftAttachablesRepository: DraftAttachablesRepository,
    ioContext: CoroutineContext,
    uiContext: CoroutineContext,
    logger: Logger,
    parentJob: Job,
) : SingleUseCase<RemoveAttachableUseCase.Params, Unit>(ioContext, uiContext, logger, parentJob) {

    /**
     * attachableId is compared with each item's getAttachableId. An id that matches nothing leaves
     * the list as it was; the map is still republished, but distinctUntilChanged keeps observers
     * from seeing a new value.
     */
    data class Params(val conversationId: ConversationId, val attachableId: String)

    override suspend fun run(params: Params) =
        draftAttachablesRepository.removeAttachable(params.conversationId, params.attachableId)
}

class GetAttachablesUseCase(
    private val draftAttachablesRepository: DraftAttachablesRepository,
    ioScheduler: Scheduler,
    uiScheduler: Scheduler,
    logger: Logger,
) : FlowableUseCase<List<Either<NounInfo, ValidatedAttachmentFileInfo>>, ConversationId>(ioScheduler, uiScheduler, logger) {

    /**
     * The parameter is the conversation id alone. The stream emits the current draft at once, then
     * each change that differs from the last.
     */
    override fun buildObservable(params: ConversationId): Flowable<List<Either<NounInfo, ValidatedAttachmentFileInfo>>> =
        draftAttachablesRepository.observeAttachables(params)
}
