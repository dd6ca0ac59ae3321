/*
 * Builds full Conversation objects by joining each stored DehydratedConversation with agent join
 * times, the agents themselves, and the newest message, attachment, noun, choose-noun, deletion,
 * authenticated form, form submission and auto reply for that conversation. One-shot reads go
 * through the suspend hydrateConversation, which queries every source for a single conversation
 * and hands the results to the private overload. The streaming observeConversations instead
 * combines the latest per-conversation maps from all sources and hydrates the whole list at once
 * in buildHydratedConversations. Both paths derive agents from join times the same way, and saves
 * store only the dehydrated form.
 */
package com.welnemex.conversations.conversation.persistence

import arrow.core.Option
import arrow.core.toOption
import com.welnemex.conversations.attachment.model.Attachment
import com.welnemex.conversations.attachment.persistence.AttachmentRepository
import com.welnemex.conversations.authenticatedForms.model.AuthenticatedForm
import com.welnemex.conversations.authenticatedForms.model.AuthenticatedFormSubmission
import com.welnemex.conversations.authenticatedForms.persistence.AuthenticatedFormsRepository
import com.welnemex.conversations.author.model.AgentJoined
import com.welnemex.conversations.author.model.UserId
import com.welnemex.conversations.author.persistence.AgentJoinTimeRepository
import com.welnemex.conversations.author.persistence.AgentLocalDataSource
import com.welnemex.conversations.autoReply.model.AutoReply
import com.welnemex.conversations.autoReply.persistence.AutoReplyDataSource
import com.welnemex.conversations.choosenoun.model.ChooseNoun
import com.welnemex.conversations.choosenoun.persistence.ChooseNounRepository
import com.welnemex.conversations.conversation.model.Conversation
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.conversation.model.ConversationStatus
import com.welnemex.conversations.conversation.model.DehydratedConversation
import com.welnemex.conversations.conversation.model.orderingDate
import com.welnemex.conversations.deletion.model.Deletion
import com.welnemex.conversations.deletion.persistence.DeletionRepository
import com.welnemex.conversations.message.model.Message
import com.welnemex.conversations.message.persistence.MessageRepository
import com.welnemex.conversations.noun.model.Noun
import com.welnemex.conversations.noun.persistence.NounRepository
import io.reactivex.Flowable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.asFlowable
import java.util.concurrent.TimeUnit

/**
 * Holds no cached state; every result is recomputed from the injected sources on each call or
 * emission.
 */
class ConversationRepository(
  private val conversationLocalDataSource: ConversationLocalDataSource,
  private val agentJoinTimeRepository: AgentJoinTimeRepository,
  private val agentDataSource: AgentLocalDataSource,
  private val messageRepository: MessageRepository,
  private val attachmentRepository: AttachmentRepository,
  private val nounRepository: NounRepository,
  private val chooseNounRepository: ChooseNounRepository,
  private val deletionRepository: DeletionRepository,
  private val authenticatedFormsRepository: AuthenticatedFormsRepository,
  private val autoReplyDataSource: AutoReplyDataSource,
) {
  /**
   * Emits null both when the observed conversation is absent (the flow emits null) and when it has
   * no startedBy.
   */
  fun observeStartedBy(conversationId: ConversationId): Flow<UserId?> =
    conversationLocalDataSource.observeConversation(conversationId).map { it?.startedBy }

  /**
   * Takes only the first emission of the observed list; if the flow completes without emitting,
   * firstOrNull yields null and orEmpty turns it into an empty list. Each conversation is then
   * hydrated one after another with its own per-conversation queries.
   */
  suspend fun getConversations(): List<Conversation> = conversationLocalDataSource
    .observeConversations().firstOrNull().orEmpty().map { hydrateConversation(it) }

  /**
   * Returns all conversations whose status equals the given one, Open by default, newest
   * orderingDate first, re-emitted whenever any joined source changes.
   */
  fun observeConversations(status: ConversationStatus = ConversationStatus.Open): Flowable<List<Conversation>> {

    // Keeps the first auto reply in each conversation's group, so which reply counts as newest
    // depends on the order getAll returns them; e.g. [A(c1), B(c1), C(c2)] becomes {c1: A, c2: C}.
    val mappedAutoReplies = autoReplyDataSource
      .getAll().asFlowable()
      .map { autoReplies -> autoReplies.groupBy { it.conversationId }.mapValues { it.value.first() } }

    // distinctUntilChanged drops consecutive equal lists, so an unchanged source does not trigger
    // a rebuild of every hydrated conversation downstream.
    val conversationsSource = conversationLocalDataSource.observeConversations()
      .distinctUntilChanged()
      .asFlowable()

    val joinTimesSource = agentJoinTimeRepository.getJoinTimes()
      .distinctUntilChanged()
      .asFlowable()

    val newestMessagesSource = messageRepository.getNewestMessages()
      .distinctUntilChanged()
      .asFlowable()

    val newestAttachmentsSource = attachmentRepository.getNewestAttachments()
      .distinctUntilChanged()
      .asFlowable()

    val newestNounsSource = nounRepository.getNewestNouns()
      .distinctUntilChanged()

    val newestChooseNounsSource = chooseNounRepository.getNewestChooseNouns()
      .distinctUntilChanged()
      .asFlowable()

    val newestDeletionsSource = deletionRepository.getNewestDeletions().distinctUntilChanged()

    val newestAuthenticatedFormsSource =
      authenticatedFormsRepository.getNewestAuthenticatedForms().distinctUntilChanged()
        .asFlowable()

    val newestAuthenticatedFormSubmissionsSource =
      authenticatedFormsRepository.getNewestAuthenticatedFormSubmissions().distinctUntilChanged()
        .asFlowable()

    // combineLatest emits nothing until each of the ten sources has emitted at least once; after
    // that, any single emission rebuilds the full list from the latest value of every source. The
    // array positions in the lambda must match the order of listOf, since each element is cast by
    // index.
    val source =
      Flowable.combineLatest(
        listOf(
          conversationsSource,
          joinTimesSource,
          newestMessagesSource,
          newestAttachmentsSource,
          newestNounsSource,
          newestChooseNounsSource,
          newestDeletionsSource,
          newestAuthenticatedFormsSource,
          newestAuthenticatedFormSubmissionsSource,
          mappedAutoReplies.distinctUntilChanged(),
        )
      ) { array ->
        buildHydratedConversations(
          array[0] as List<DehydratedConversation>,
          array[1] as Map<String, List<AgentJoined>>,
          array[2] as Map<ConversationId, Message>,
          array[3] as Map<ConversationId, Attachment>,
          array[4] as Map<ConversationId, Noun>,
          array[5] as Map<ConversationId, ChooseNoun>,
          array[6] as Map<ConversationId, Deletion>,
          array[7] as Map<ConversationId, AuthenticatedForm>,
          array[8] as Map<ConversationId, AuthenticatedFormSubmission>,
          array[9] as Map<ConversationId, AutoReply>,
        )
      }
    // Sorting happens before the status filter and every conversation is hydrated first, so
    // conversations with other statuses still cost a full hydration. mergedSource is subscribed
    // twice by the merge below, once per branch, and the throttled branch emits the latest value
    // at the end of each 500 ms window, which can repeat the value already sent by limit(1).
    val mergedSource = source.map { hydratedConversations ->
      hydratedConversations
        .sortedByDescending { it.orderingDate }
        .filter { it.status == status }
    }

    // emit the first result right away, then throttle further updates
    return Flowable.merge(
      mergedSource.limit(1),
      mergedSource.throttleLast(500, TimeUnit.MILLISECONDS)
    )
  }

  /**
   * Returns null when the local source has no such conversation; otherwise hydrates it with
   * per-conversation queries.
   */
  suspend fun getConversation(conversationId: ConversationId): Conversation? =
    conversationLocalDataSource.getConversation(conversationId)?.let { hydrateConversation(it) }

  /**
   * Each emission of the pending list is fully re-hydrated, so every emission triggers the
   * per-conversation queries for every entry.
   */
  fun getConversationsPendingArchiving(): Flow<List<Conversation>> =
    conversationLocalDataSource.getConversationsPendingArchiving()
      .map { conversations -> conversations.map { hydrateConversation(it) } }

  fun getConversationsPendingReadMarkerSync(): Flow<List<Conversation>> =
    conversationLocalDataSource.getConversationsPendingReadMarker()
      .map { conversations -> conversations.map { hydrateConversation(it) } }

  /**
   * Only the dehydrated part is written; the newest items and agents attached during hydration are
   * not stored by this call.
   */
  suspend fun saveConversation(conversation: Conversation) {
    conversationLocalDataSource.save(conversation.dehydrate())
  }

  suspend fun deleteConversation(conversationId: ConversationId) {
    conversationLocalDataSource.deleteConversation(conversationId)
  }

  /**
   * Pure in-memory join of already-fetched maps, used by the streaming path. Join times are looked
   * up by the raw id string, then filtered again by the full ConversationId. Every join record
   * must carry a time, because the non-null assertion throws otherwise and fails that combined
   * emission. When one agent has several join records, associate keeps the last, e.g. [(u1, t1),
   * (u1, t2)] gives {u1: t2}. A conversation with no entry in a map gets an empty Option for that
   * field.
   */
  private fun buildHydratedConversations(
    conversations: List<DehydratedConversation>,
    agentJoinTimes: Map<String, List<AgentJoined>>,
    newestMessages: Map<ConversationId, Message>,
    newestAttachments: Map<ConversationId, Attachment>,
    newestNouns: Map<ConversationId, Noun>,
    newestChooseNouns: Map<ConversationId, ChooseNoun>,
    newestDeletions: Map<ConversationId, Deletion>,
    newestAuthenticatedForms: Map<ConversationId, AuthenticatedForm>,
    newestAuthenticatedFormSubmissions: Map<ConversationId, AuthenticatedFormSubmission>,
    newestAutoReplies: Map<ConversationId, AutoReply>,
  ): List<Conversation> =
    conversations.map { conversation ->
      val conversationAgentJoinTimes =
        agentJoinTimes[conversation.conversationId.id]?.filter { it.conversationId == conversation.conversationId }
          ?.associate { it.agent.userId to it.joinDate.time!! } ?: emptyMap()

      // Agents come from the join-time keys in their insertion order; an agent id the agent source
      // cannot resolve is dropped rather than failing hydration.
      conversation.hydrate(
        agents = conversationAgentJoinTimes.keys.map { agentDataSource.getAgent(it).orNull() }
          .filterNotNull().toList(),
        agentJoinTimes = conversationAgentJoinTimes,
        mostRecentMessage = newestMessages[conversation.conversationId].toOption(),
        mostRecentAttachment = newestAttachments[conversation.conversationId].toOption(),
        mostRecentNoun = newestNouns[conversation.conversationId].toOption(),
        mostRecentChooseNoun = newestChooseNouns[conversation.conversationId].toOption(),
        mostRecentDeletion = newestDeletions[conversation.conversationId].toOption(),
        mostRecentAuthenticatedForm = newestAuthenticatedForms[conversation.conversationId].toOption(),
        mostRecentAuthenticatedFormSubmission = newestAuthenticatedFormSubmissions[conversation.conversationId].toOption(),
        mostRecentAutoReply = newestAutoReplies[conversation.conversationId].toOption(),
      )
    }

  /**
   * Fetches each related item for one conversation sequentially, then delegates to the private
   * overload so both hydration paths apply the same join-time rules.
   */
  internal suspend fun hydrateConversation(dehydratedConversation: DehydratedConversation): Conversation {
    val conversationId = dehydratedConversation.conversationId
    // Waits for the first emission of join times; Flow.first throws NoSuchElementException if that
    // flow completes empty.
    val agentJoinTimes = agentJoinTimeRepository.getJoinTimes(conversationId).first()
    val mostRecentMessage =
      messageRepository.getNewestMessageForConversation(conversationId).toOption()
    val mostRecentAttachment =
      attachmentRepository.getNewestAttachmentsForConversation(conversationId).toOption()
    // These two calls already yield Options, matching the overload's parameter types, so they are
    // not wrapped with toOption.
    val mostRecentNoun = nounRepository.getNewestNounsForConversation(conversationId)
    val mostRecentChooseNoun =
      chooseNounRepository.getNewestChooseNounsForConversation(conversationId).toOption()
    val mostRecentDeletion = deletionRepository.getNewestDeletionsForConversation(conversationId)
    val mostRecentAuthenticatedForm =
      authenticatedFormsRepository.getNewestAuthenticatedForms(conversationId).toOption()
    val mostRecentAuthenticatedFormSubmission =
      authenticatedFormsRepository.getNewestAuthenticatedFormSubmissions(conversationId)
        .toOption()
    val mostRecentAutoReply = autoReplyDataSource.getNewest(conversationId).toOption()

    return hydrateConversation(
      dehydratedConversation,
      agentJoinTimes,
      mostRecentMessage,
      mostRecentAttachment,
      mostRecentNoun,
      mostRecentChooseNoun,
      mostRecentDeletion,
      mostRecentAuthenticatedForm,
      mostRecentAuthenticatedFormSubmission,
      mostRecentAutoReply,
    )
  }

  /**
   * Applies the same join-time filtering and agent lookup as buildHydratedConversations, but to a
   * single conversation's list of join records.
   */
  private fun hydrateConversation(
    dehydratedConversation: DehydratedConversation,
    agentJoinTimes: List<AgentJoined>,
    mostRecentMessage: Option<Message>,
    mostRecentAttachment: Option<Attachment>,
    mostRecentNoun: Option<Noun>,
    mostRecentChooseNoun: Option<ChooseNoun>,
    mostRecentDeletion: Option<Deletion>,
    mostRecentAuthenticatedForm: Option<AuthenticatedForm>,
    mostRecentAuthenticatedFormSubmission: Option<AuthenticatedFormSubmission>,
    mostRecentAutoReply: Option<AutoReply>,
  ): Conversation {
    // Keeps only records whose conversationId matches, then maps agent user id to join time; a
    // later duplicate for the same agent overwrites an earlier one, and a null time throws.
    val conversationAgentJoinTimes =
      agentJoinTimes.filter { it.conversationId == dehydratedConversation.conversationId }
        .associate { it.agent.userId to it.joinDate.time!! }

    return dehydratedConversation.hydrate(
      agents = conversationAgentJoinTimes.keys.map {
        // A lookup that finds no agent yields null, which filterNotNull removes, so agents can be
        // fewer than join-time entries.
        agentDataSource.getAgent(it).orNull()
      }.filterNotNull().toList(),
      agentJoinTimes = conversationAgentJoinTimes,
      mostRecentMessage = mostRecentMessage,
      mostRecentAttachment = mostRecentAttachment,
      mostRecentNoun = mostRecentNoun,
      mostRecentChooseNoun = mostRecentChooseNoun,
      mostRecentDeletion = mostRecentDeletion,
      mostRecentAuthenticatedForm = mostRecentAuthenticatedForm,
      mostRecentAuthenticatedFormSubmission = mostRecentAuthenticatedFormSubmission,
      mostRecentAutoReply = mostRecentAutoReply,
    )
  }
}
