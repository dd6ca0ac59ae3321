/*
 * Turns domain models into the thread's row view states and the composer's chip states, and adds
 * two helpers for file sizes and extensions. Each list mapper is a plain one-to-one map that keeps
 * input order and size and leaves the grouping flags false. The distinct @JvmName on each keeps
 * the same-named toViewState overloads apart on the JVM, where their List parameters erase to one
 * signature. Authors go through Author.toViewState, which keeps only the id, first name and photo.
 */
@file:JvmName("ConversationItemMappers")

package com.welnemex.conversations.conversation.mapper

import arrow.core.Option
import arrow.core.left
import arrow.core.right
import com.welnemex.conversations.attachment.model.AttachmentDirection
import com.welnemex.conversations.attachment.model.AttachmentStatus
import com.welnemex.conversations.attachment.model.ProgressStatus
import com.welnemex.conversations.attachment.model.ValidatedAttachmentFileInfo
import com.welnemex.conversations.authenticatedForms.model.AuthenticatedForm
import com.welnemex.conversations.authenticatedForms.model.AuthenticatedFormSubmission
import com.welnemex.conversations.author.model.AgentJoined
import com.welnemex.conversations.author.model.Author
import com.welnemex.conversations.author.model.UserId
import com.welnemex.conversations.autoReply.model.AutoReply
import com.welnemex.conversations.choosenoun.model.ChooseNoun
import com.welnemex.conversations.conversation.AttachableViewState
import com.welnemex.conversations.conversation.AttachmentStatusViewState
import com.welnemex.conversations.conversation.AuthorViewState
import com.welnemex.conversations.conversation.ConversationDetailsItemViewState
import com.welnemex.conversations.deletion.model.Deletion
import com.welnemex.conversations.message.model.Message
import com.welnemex.conversations.noun.model.Noun
import com.welnemex.conversations.noun.model.NounInfo
import java.util.Locale

fun Author.toViewState() = AuthorViewState(userId = userId, firstName = firstName, photoUrl = photoUrl)

@JvmName("messagesToViewState")
fun List<Message>.toViewState() = map {
    ConversationDetailsItemViewState.MessageViewState(
        messageId = it.messageId,
        conversationId = it.conversationId,
        author = it.author.toViewState(),
        direction = it.direction,
        text = it.text,
        status = it.status,
        date = it.date,
    )
}

@JvmName("nounsToViewState")
fun List<Noun>.toViewState() = map {
    // NounInfo is built positionally, so this argument order must match its constructor: source,
    // type, referenceId, title, details, amount, description.
    ConversationDetailsItemViewState.NounViewState(
        nounId = it.elementId,
        conversationId = it.conversationId,
        author = it.author.toViewState(),
        direction = it.direction,
        nounInfo = NounInfo(it.source, it.type, it.referenceId, it.title, it.details, it.amount, it.description),
        status = it.status,
        date = it.timestamp,
    )
}

@JvmName("chooseNounsToViewState")
fun List<ChooseNoun>.toViewState() = map {
    ConversationDetailsItemViewState.ChooseNounViewState(
        chooseNounId = it.elementId,
        conversationId = it.conversationId,
        author = it.author.toViewState(),
        type = it.type,
        date = it.timestamp,
    )
}

@JvmName("deletionsToViewState")
fun List<Deletion>.toViewState() = map {
    ConversationDetailsItemViewState.DeletionViewState(
        deletionId = it.deletionId,
        conversationId = it.conversationId,
        author = it.author.toViewState(),
        direction = it.direction,
        elementType = it.elementType,
        date = it.date,
    )
}

@JvmName("authenticatedFormsToViewState")
fun List<AuthenticatedForm>.toViewState() = map {
    ConversationDetailsItemViewState.AuthenticatedFormViewState(
        elementId = it.elementId,
        conversationId = it.conversationId,
        author = it.author.toViewState(),
        formName = it.formName,
        date = it.date,
    )
}

@JvmName("authenticatedFormSubmissionsToViewState")
fun List<AuthenticatedFormSubmission>.toViewState() = map {
    ConversationDetailsItemViewState.AuthenticatedFormSubmissionViewState(
        elementId = it.elementId,
        conversationId = it.conversationId,
        author = it.author.toViewState(),
        formName = it.formName,
        date = it.date,
    )
}

@JvmName("autoRepliesToViewState")
fun List<AutoReply>.toViewState() = map {
    // Auto replies carry no author, so no author is mapped and the row gets only the conversation,
    // the text and the timestamp.
    ConversationDetailsItemViewState.AutoReplyViewState(
        conversationId = it.conversationId,
        text = it.text,
        date = it.timestamp,
    )
}

/** The agent who started the conversation gets a "started" separator instead of a "joined" one. */
@JvmName("agentsJoinedToViewState")
fun List<AgentJoined>.toViewState(startedBy: Option<UserId>) = map {
    // With startedBy None no separator is marked as started; with Some(id) every agent whose
    // userId equals id is marked, so an agent who joins twice gets two started separators.
    ConversationDetailsItemViewState.UserJoinedSeparator(
        agent = it.agent.toViewState(),
        startedConversation = startedBy.fold({ false }, { starter -> starter == it.agent.userId }),
        date = it.joinDate,
    )
}

/**
 * Exhaustive over the two progress kinds; the progress value passes through unchanged.
 */
fun ProgressStatus.toViewState(): AttachmentStatusViewState = when (this) {
    is ProgressStatus.Uploading -> AttachmentStatusViewState.Uploading(progress)
    is ProgressStatus.Downloading -> AttachmentStatusViewState.Downloading(progress)
}

/** A queued transfer shows as one that has not progressed yet. */
fun AttachmentStatus.toViewState(): AttachmentStatusViewState = when (this) {
    AttachmentStatus.Idle -> AttachmentStatusViewState.Idle
    is AttachmentStatus.Pending -> when (direction) {
        AttachmentDirection.UPLOAD -> AttachmentStatusViewState.Uploading(0f)
        AttachmentDirection.DOWNLOAD -> AttachmentStatusViewState.Downloading(0f)
    }
    is AttachmentStatus.Failed -> when (direction) {
        AttachmentDirection.UPLOAD -> AttachmentStatusViewState.UploadFailed
        AttachmentDirection.DOWNLOAD -> AttachmentStatusViewState.DownloadFailed
    }
}

/**
 * Nouns go on the Either's left and files on its right, so a consumer folding the chip handles
 * nouns first.
 */
fun NounInfo.toViewState() = AttachableViewState(title = title, attachable = this.left())

/**
 * The chip title is the file's name.
 */
fun ValidatedAttachmentFileInfo.toViewState() = AttachableViewState(title = filename, attachable = this.right())

/** 1024-based: 512 → "512 B", 1536 → "1.5 KB", 3145728 → "3.0 MB". */
fun Long.displayFileSize(): String {
    // Units stop at GB, so larger sizes stay in GB, e.g. 2199023255552 bytes shows as "2048.0 GB".
    val units = listOf("B", "KB", "MB", "GB")
    var size = toDouble()
    var unit = 0
    // Divides by 1024 while at least 1024 remains and a bigger unit exists, e.g. 1536 becomes 1.5
    // with unit 1 (KB).
    while (size >= 1024 && unit < units.lastIndex) {
        size /= 1024
        unit++
    }
    // Bytes print as the whole Long, negatives included, e.g. -5 gives "-5 B". Other units take
    // one decimal under Locale.US, so the separator is always a dot. Rounding can show the next
    // unit's threshold: 1048575 becomes 1023.999… KB and prints "1024.0 KB".
    return if (unit == 0) "$this B" else String.format(Locale.US, "%.1f %s", size, units[unit])
}

/** "statement.pdf" → "PDF"; a name without a dot has no extension. */
fun String.filenameExtension(): String = substringAfterLast('.', "").uppercase(Locale.US)
