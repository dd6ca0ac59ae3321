/*
 * Builds one ordered list of conversation item view states for a conversation from nine reactive
 * sources: messages, agent-joined separators, attachments, nouns, choose-nouns, deletions,
 * authenticated forms, form submissions and auto-replies. Sources that are coroutine Flows are
 * turned into Flowables, and combineLatest feeds the latest list from each source into merge. The
 * merge step concatenates the lists, sorts them so pending items sit at the bottom, inserts day
 * separators and then sets each item's first/last-in-group flags. The order of these steps
 * matters: the day-separator check relies on the sorted order, and the grouping rules depend on
 * separators already being present.
 */
package com.welnemex.conversations.conversation.usecase

import arrow.core.Option
import arrow.core.getOrElse
import arrow.core.toOption
import com.welnemex.android.utils.toOption
import com.welnemex.conversations.attachment.model.Attachment
import com.welnemex.conversations.attachment.model.isInlined
import com.welnemex.conversations.attachment.persistence.AttachmentProgressRepository
import com.welnemex.conversations.attachment.persistence.AttachmentRepository
import com.welnemex.conversations.attachment.persistence.FileCache
import com.welnemex.conversations.authenticatedForms.persistence.AuthenticatedFormsRepository
import com.welnemex.conversations.author.model.AgentJoined
import com.welnemex.conversations.author.model.UserId
import com.welnemex.conversations.author.persistence.AgentJoinTimeRepository
import com.welnemex.conversations.autoReply.persistence.AutoReplyDataSource
import com.welnemex.conversations.choosenoun.persistence.ChooseNounRepository
import com.welnemex.conversations.common.usecase.FlowableUseCase
import com.welnemex.conversations.common.util.Logger
import com.welnemex.conversations.conversation.AttachmentStatusViewState
import com.welnemex.conversations.conversation.ConversationDetailsItemViewState
import com.welnemex.conversations.conversation.isSeparator
import com.welnemex.conversations.conversation.withUpdatedGroups
import com.welnemex.conversations.conversation.mapper.displayFileSize
import com.welnemex.conversations.conversation.mapper.filenameExtension
import com.welnemex.conversations.conversation.mapper.toViewState
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.conversation.model.Direction
import com.welnemex.conversations.conversation.persistence.ConversationRepository
import com.welnemex.conversations.deletion.persistence.DeletionRepository
import com.welnemex.conversations.message.model.MessageStatus
import com.welnemex.conversations.message.persistence.MessageRepository
import com.welnemex.conversations.noun.model.NounStatus
import com.welnemex.conversations.noun.persistence.NounRepository
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.functions.Function9
import kotlin.comparisons.compareBy
import kotlin.coroutines.CoroutineContext
import kotlin.math.abs
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.asCoroutineDispatcher
import kotlinx.coroutines.rx2.asFlowable
import kotlinx.coroutines.rx2.rxSingle

/**
 * Use case whose params are the conversation id; the base class receives the io and ui schedulers
 * and the logger, and each build uses ioScheduler and ioContext for data access.
 */
class GetConversationItemsUseCase(
    private val messageRepository: MessageRepository,
    private val agentJoinTimeRepository: AgentJoinTimeRepository,
    private val attachmentRepository: AttachmentRepository,
    private val attachmentProgressRepository: AttachmentProgressRepository,
    private val nounRepository: NounRepository,
    private val chooseNounRepository: ChooseNounRepository,
    private val deletionRepository: DeletionRepository,
    private val authenticatedFormsRepository: AuthenticatedFormsRepository,
    private val autoReplyDataSource: AutoReplyDataSource,
    private val conversationRepository: ConversationRepository,
    private val fileCache: FileCache,
    private val ioScheduler: Scheduler,
    private val ioContext: CoroutineContext,
    uiScheduler: Scheduler,
    logger: Logger
) : FlowableUseCase<List<ConversationDetailsItemViewState>, ConversationId>(
    ioScheduler, uiScheduler, logger
) {
    /**
     * combineLatest only emits after every one of the nine sources has emitted at least once, then
     * re-merges on each later emission; the final distinctUntilChanged drops a merged list equal
     * to the previous one.
     */
    override fun buildObservable(
        params: ConversationId
    ): Flowable<List<ConversationDetailsItemViewState>> {
        return Flowable.combineLatest(
            getMessages(params).asFlowable(ioScheduler.asCoroutineDispatcher()),
            getAgentTimes(params),
            getAttachments(params),
            getNouns(params),
            getChooseNouns(params).asFlowable(ioScheduler.asCoroutineDispatcher()),
            getDeletions(params),
            getAuthenticatedForms(params).asFlowable(ioScheduler.asCoroutineDispatcher()),
            getAuthenticatedFormSubmissions(params).asFlowable(ioScheduler.asCoroutineDispatcher()),
            getAutoReplies(params),
            Function9(this::merge)
        ).distinctUntilChanged()
    }

    /**
     * The auto-reply Flow is converted here with asFlowable's default context, unlike the flows
     * that buildObservable converts on the io scheduler; equal consecutive lists are dropped
     * before mapping.
     */
    private fun getAutoReplies(
        conversationId: ConversationId
    ): Flowable<List<ConversationDetailsItemViewState.AutoReplyViewState>> {
        return autoReplyDataSource.getAllForConversation(conversationId)
            .asFlowable()
            .distinctUntilChanged()
            .map { it.toViewState() }
    }

    private fun getAuthenticatedForms(
        conversationId: ConversationId
    ): Flow<List<ConversationDetailsItemViewState.AuthenticatedFormViewState>> =
        authenticatedFormsRepository.getAuthenticatedForms(conversationId)
            .distinctUntilChanged()
            .map { it.toViewState() }

    private fun getAuthenticatedFormSubmissions(
        conversationId: ConversationId
    ): Flow<List<ConversationDetailsItemViewState.AuthenticatedFormSubmissionViewState>> =
        authenticatedFormsRepository.getAuthenticatedFormSubmissions(conversationId)
            .distinctUntilChanged()
            .map { it.toViewState() }

    private fun getMessages(
        conversationId: ConversationId
    ): Flow<List<ConversationDetailsItemViewState.MessageViewState>> =
        messageRepository.getMessages(conversationId)
            .distinctUntilChanged()
            .map { it.toViewState() }

    private fun getDeletions(
        conversationId: ConversationId
    ): Flowable<List<ConversationDetailsItemViewState.DeletionViewState>> {
        return deletionRepository.getDeletions(conversationId)
            .distinctUntilChanged()
            .map { it.toViewState() }
    }

    /**
     * Pairs the agent join times with the user who started the conversation, so a change in either
     * rebuilds the separators; agents without a first name are removed before toViewState receives
     * the starter's id.
     */
    private fun getAgentTimes(
        conversationId: ConversationId
    ): Flowable<List<ConversationDetailsItemViewState.UserJoinedSeparator>> {
        val agentJoins = agentJoinTimeRepository.getJoinTimes(conversationId).asFlowable()
        // A missing starter becomes None instead of null, because RxJava 2 streams cannot carry
        // null items.
        val startedBy = conversationRepository.observeStartedBy(conversationId)
            .map { it.toOption() }
            .asFlowable()
            .distinctUntilChanged()
        return Flowable.combineLatest(
            agentJoins,
            startedBy
        ) { agentsJoined: List<AgentJoined>, startedByUserId: Option<UserId> ->
            Pair(agentsJoined, startedByUserId)
        }.distinctUntilChanged()
            .map { (agentsJoined, startedByUserId) ->
                filterAgentsWithoutName(agentsJoined).toViewState(startedByUserId)
            }
    }

    /**
     * Looks up a cached local copy keyed by attachment id and filename; a null result from the
     * cache becomes None, meaning the file is not stored locally.
     */
    private suspend fun getAttachmentFile(attachment: Attachment): Pair<Attachment, Option<File>> =
        attachment to fileCache.get(attachment.attachmentId.id, attachment.filename).toOption()

    /**
     * Each new attachment list has its local files resolved off the main stream, and the result is
     * then combined with the live upload/download statuses. Either side changing produces a fresh
     * list of attachment view states.
     */
    private fun getAttachments(
        conversationId: ConversationId
    ): Flowable<List<ConversationDetailsItemViewState.AttachmentViewState>> {
        val attachments =
            attachmentRepository.getAttachmentsForConversation(conversationId)
                .distinctUntilChanged()
        // Statuses are not filtered by conversation; each attachment picks its own entry by
        // attachmentId.
        val attachmentStatuses = attachmentProgressRepository.getAttachmentStatuses()

        return Flowable.combineLatest(
            attachments
                .switchMapSingle { attachments ->
                    @Suppress("OPT_IN_USAGE")
                    rxSingle(ioContext) {
                        // Cache lookups run one after another inside the single coroutine. Because
                        // switchMapSingle disposes the previous single when a newer attachment
                        // list arrives, a slow lookup for an old list cannot emit after a newer
                        // one.
                        attachments.map { attachment -> getAttachmentFile(attachment) }
                    }
                },
            attachmentStatuses
        ) { attachments, statuses ->
            attachments.map { (attachment, localFile) ->
                val progressStatus = statuses[attachment.attachmentId].toOption()
                    .map { status -> status.toViewState() }
                // A live entry from the progress repository takes priority; the attachment's
                // stored status applies only when no progress entry exists for its id.
                val status = progressStatus.getOrElse { attachment.status.toViewState() }
                // The group flags are false placeholders here; updateGroups sets the real values
                // after the merge.
                ConversationDetailsItemViewState.AttachmentViewState(
                    attachmentId = attachment.attachmentId,
                    conversationId = attachment.conversationId,
                    date = attachment.timestamp,
                    direction = attachment.direction,
                    isFirstInGroup = false,
                    isLastInGroup = false,
                    author = attachment.author.toViewState(),
                    status = status,
                    mimeType = attachment.mimeType,
                    type = attachment.filename.filenameExtension(),
                    filename = attachment.filename,
                    fileSizeText = attachment.fileSizeInBytes.displayFileSize(),
                    localFile = localFile,
                    size = attachment.imageSize,
                    isInlined = attachment.isInlined
                )
            }
        }
    }

    /**
     * Equal consecutive noun lists are dropped before mapping, so the merge is not redone for
     * repeated data.
     */
    private fun getNouns(
        conversationId: ConversationId
    ): Flowable<List<ConversationDetailsItemViewState.NounViewState>> {
        return nounRepository.getNounsForConversation(conversationId)
            .distinctUntilChanged()
            .map { it.toViewState() }
    }

    private fun getChooseNouns(
        conversationId: ConversationId
    ): Flow<List<ConversationDetailsItemViewState.ChooseNounViewState>> =
        chooseNounRepository.getAllForConversation(conversationId)
            .distinctUntilChanged()
            .map { it.toViewState() }

    /**
     * Parameter order matches the Function9 slots in buildObservable. sortedWith is stable, so
     * items equal on every sort key keep their concatenation order, with messages first and
     * auto-replies last.
     */
    private fun merge(
        messagesViewState: List<ConversationDetailsItemViewState.MessageViewState>,
        agentsJoinedViewState: List<ConversationDetailsItemViewState.UserJoinedSeparator>,
        attachmentViewStates: List<ConversationDetailsItemViewState.AttachmentViewState>,
        nounViewStates: List<ConversationDetailsItemViewState.NounViewState>,
        chooseNounViewStates: List<ConversationDetailsItemViewState.ChooseNounViewState>,
        deletionViewStates: List<ConversationDetailsItemViewState.DeletionViewState>,
        authenticatedForms: List<ConversationDetailsItemViewState.AuthenticatedFormViewState>,
        authenticatedFormSubmissions:
        List<ConversationDetailsItemViewState.AuthenticatedFormSubmissionViewState>,
        autoReplies: List<ConversationDetailsItemViewState.AutoReplyViewState>
    ): List<ConversationDetailsItemViewState> {
        // The sequence chains the nine lists without building a new intermediate list for each
        // plus.
        return (messagesViewState.asSequence() +
            agentsJoinedViewState +
            attachmentViewStates +
            nounViewStates +
            chooseNounViewStates +
            deletionViewStates +
            authenticatedForms +
            authenticatedFormSubmissions +
            autoReplies)
            .toList()
            .sortByStatusAndDate()
            .addDaySeparators()
            .updateGroups()
    }

    /**
     * Walks the sorted list, and `this` is that list. Neighbour checks therefore compare against
     * the previous real item, never against a separator inserted earlier. Example: Mon 10:00, Mon
     * 15:00, Tue 09:00 gives [Day(Mon), A, B, Day(Tue), C], and each separator carries the date of
     * the item it precedes.
     */
    private fun List<ConversationDetailsItemViewState>.addDaySeparators():
        List<ConversationDetailsItemViewState> {
        return foldIndexed(emptyList()) { index, items, messageViewState ->
            val shouldAddDaySeparator = shouldAddDaySeparator(this, index, messageViewState)
            val elements =
                if (shouldAddDaySeparator) {
                    listOf(
                        ConversationDetailsItemViewState.DaySeparator(messageViewState.date)
                    ) + messageViewState
                } else {
                    listOf(messageViewState)
                }
            items + elements
        }
    }

    /**
     * The first item always gets a separator, even a pending message. A later item gets one only
     * when its calendar day differs from the previous item's day and it is not a message pending
     * send. Pending messages are sorted to the bottom regardless of date, so they never open a new
     * day.
     */
    private fun shouldAddDaySeparator(
        messageViewStates: List<ConversationDetailsItemViewState>,
        index: Int,
        messageViewState: ConversationDetailsItemViewState
    ): Boolean {
        return index == 0 ||
            (
                isDifferentDay(messageViewStates[index - 1].date, messageViewState.date) &&
                    (messageViewState as? ConversationDetailsItemViewState.MessageViewState)?.status !=
                    MessageStatus.PENDING_SEND
                )
    }

    /**
     * To sort our conversation item view states, we run multiple comparators in order. Those
     * comparators need to produce Int values.
     *
     * This gets a main order value according to the status or direction of the items, or simply
     * returns 0 if no custom ordering is needed.
     */
    private fun getMainOrderValue(item: ConversationDetailsItemViewState): Int = when (item) {
        is ConversationDetailsItemViewState.MessageViewState -> getMainOrderValue(item.status)
        is ConversationDetailsItemViewState.AttachmentViewState -> getMainOrderValue(item)
        is ConversationDetailsItemViewState.NounViewState -> getMainOrderValue(item)
        else -> NOT_FIXED_POSITION
    }

    /**
     * A message waiting to be sent gets the higher value, which places it after every item with
     * value 0.
     */
    private fun getMainOrderValue(status: MessageStatus) = when (status) {
        MessageStatus.PENDING_SEND -> BOTTOM_FIXED_POSITION
        else -> NOT_FIXED_POSITION
    }

    /**
     * Only outgoing attachments that are still uploading move down; downloads and failed uploads
     * stay in date order.
     */
    private fun getMainOrderValue(item: ConversationDetailsItemViewState.AttachmentViewState) =
        when (item.direction == Direction.OUTGOING &&
            item.status is AttachmentStatusViewState.Uploading) {
            true -> BOTTOM_FIXED_POSITION
            false -> NOT_FIXED_POSITION
        }

    /**
     * The when covers every NounStatus, so adding a status forces a decision here.
     */
    private fun getMainOrderValue(item: ConversationDetailsItemViewState.NounViewState) =
        when (item.status) {
            NounStatus.PENDING -> BOTTOM_FIXED_POSITION
            NounStatus.SENT -> NOT_FIXED_POSITION
        }

    /**
     * This gets a secondary order value only necessary if two items share the same timestamp.
     *
     * We choose to put messages below attachments in the UI when they share the same timestamp.
     */
    private fun getOrderValueWhenSameDate(item: ConversationDetailsItemViewState) = when (item) {
        is ConversationDetailsItemViewState.MessageViewState -> BOTTOM_FIXED_POSITION
        else -> NOT_FIXED_POSITION
    }

    /**
     * This sorts our messages and attachments by their date by default.
     * We add some extra logic here to allow the UI to show outgoing attachment uploads with a
     * pending outgoing message settled at the very bottom.
     */
    private fun List<ConversationDetailsItemViewState>.sortByStatusAndDate() = sortedWith(
        compareBy<ConversationDetailsItemViewState>(
            { getMainOrderValue(it) },
            ConversationDetailsItemViewState::date,
            { getOrderValueWhenSameDate(it) }
        )
    )

    /**
     * Drops agents whose first name is null or empty; a name of only spaces is kept.
     */
    private fun filterAgentsWithoutName(agents: List<AgentJoined>) =
        agents.filterNot { it.agent.firstName.isNullOrEmpty() }

    /**
     * Flags are computed from the list as it stands before the update, so one item's new flags
     * never affect its neighbours' checks. Neighbours are found through indexOf on that list.
     */
    private fun List<ConversationDetailsItemViewState>.updateGroups():
        List<ConversationDetailsItemViewState> {
        return this.map {
            val isFirstInGroup = isItemFirstInGroup(this, it)
            val isLastInGroup = isItemLastInGroup(this, it)
            it.withUpdatedGroups(isFirstInGroup, isLastInGroup)
        }
    }

    /**
     * Progressing or failed attachments always start their own group. After a separator, any
     * non-separator starts a group, and a separator after a separator does not. With no previous
     * item or a deletion before it, the item starts a group. Otherwise it continues the group only
     * for the same userId within two minutes. Example: two messages from one user 90 s apart give
     * false for the second, and 3 min apart give true. Two items with null userId compare equal.
     */
    private fun isItemFirstInGroup(
        list: List<ConversationDetailsItemViewState>,
        item: ConversationDetailsItemViewState
    ): Boolean {
        val index = list.indexOf(item)
        val previousItem = list.getOrNull(index - 1)
        return if (item.isProgressingOrFailedAttachment()) true
        else when {
            previousItem is ConversationDetailsItemViewState.UserJoinedSeparator ||
                previousItem is ConversationDetailsItemViewState.DaySeparator -> !item.isSeparator()
            previousItem == null || previousItem is ConversationDetailsItemViewState.DeletionViewState -> true
            else -> !(previousItem.userId == item.userId && previousItem.date within2Minutes item.date)
        }
    }

    /**
     * Mirrors isItemFirstInGroup looking forward, with one extra rule: an auto-reply that follows
     * always ends the current group.
     */
    private fun isItemLastInGroup(
        list: List<ConversationDetailsItemViewState>,
        item: ConversationDetailsItemViewState
    ): Boolean {
        val index = list.indexOf(item)
        val nextItem = list.getOrNull(index + 1)
        return if (item.isProgressingOrFailedAttachment()) true
        else when {
            nextItem is ConversationDetailsItemViewState.UserJoinedSeparator ||
                nextItem is ConversationDetailsItemViewState.DaySeparator -> !item.isSeparator()
            nextItem == null || nextItem is ConversationDetailsItemViewState.DeletionViewState ||
                nextItem is ConversationDetailsItemViewState.AutoReplyViewState -> true
            else -> !(nextItem.userId == item.userId && nextItem.date within2Minutes item.date)
        }
    }

    /**
     * Covers uploads and downloads that are in flight or failed; these are always shown as
     * standalone bubbles because both group checks return true for them.
     */
    private fun ConversationDetailsItemViewState.isProgressingOrFailedAttachment(): Boolean =
        when (this) {
            is ConversationDetailsItemViewState.AttachmentViewState ->
                when (this.status) {
                    is AttachmentStatusViewState.UploadFailed,
                    is AttachmentStatusViewState.DownloadFailed,
                    is AttachmentStatusViewState.Downloading,
                    is AttachmentStatusViewState.Uploading -> true
                    else -> false
                }
            else -> false
        }

    /**
     * 120000 ms is two minutes. The comparison is strict, so items exactly two minutes apart do
     * not group, and the order of the two dates does not matter.
     */
    private infix fun Date.within2Minutes(other: Date) =
        abs(time - other.time) < 120000L

    /**
     * Compares yyyyMMdd strings formatted in the default time zone, so day boundaries follow the
     * device's zone. A new formatter is created on each call.
     */
    private fun isSameDay(date: Date, other: Date): Boolean {
        val df = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        return df.format(date) == df.format(other)
    }

    private fun isDifferentDay(date: Date, other: Date): Boolean {
        return !isSameDay(date, other)
    }

    /**
     * Gives the author's user id as a String for the grouping checks. Auto-replies and both
     * separator types have no author and give null, as does any author without a user id. The when
     * lists each subtype, so a new item type must be added here.
     */
    private val ConversationDetailsItemViewState.userId: String?
        get() = when (this) {
            is ConversationDetailsItemViewState.AttachmentViewState -> author.userId?.id
            is ConversationDetailsItemViewState.ChooseNounViewState -> author.userId?.id
            is ConversationDetailsItemViewState.DeletionViewState -> author.userId?.id
            is ConversationDetailsItemViewState.MessageViewState -> author.userId?.id
            is ConversationDetailsItemViewState.NounViewState -> author.userId?.id
            is ConversationDetailsItemViewState.AuthenticatedFormSubmissionViewState ->
                author.userId?.id
            is ConversationDetailsItemViewState.AuthenticatedFormViewState -> author.userId?.id
            is ConversationDetailsItemViewState.AutoReplyViewState -> null
            is ConversationDetailsItemViewState.DaySeparator -> null
            is ConversationDetailsItemViewState.UserJoinedSeparator -> null
        }

    /**
     * compareBy sorts ascending, so items with BOTTOM_FIXED_POSITION (1) come after every item
     * with NOT_FIXED_POSITION (0), and among themselves they are ordered by date.
     */
    private companion object SortingValues {
        const val NOT_FIXED_POSITION = 0
        const val BOTTOM_FIXED_POSITION = 1
    }
}
