/*
 * Converts conversation-domain models to and from database rows. Each model has a toContentValues
 * that fills a DatabaseColumnContentValues keyed by its table's columns, and a Cursor extension
 * that reads the current cursor row back. Each writer and reader pair must agree column for
 * column. The shared helpers fix the encodings: direction as 1 or 0, statuses as mapping keys or
 * enum names, dates as Long milliseconds, and authors as a bare user id. The DAOs call the readers
 * inside mapRows and singleRow, and pass the writers' values to updateOrInsertByWelnemexId.
 */
package com.welnemex.android.database.conversation

import android.database.Cursor
import com.welnemex.android.database.framework.column.DatabaseColumn
import com.welnemex.android.database.framework.column.DatabaseColumnContentValues
import com.welnemex.android.database.framework.util.getInt
import com.welnemex.android.database.framework.util.getLong
import com.welnemex.android.database.framework.util.getNullableLong
import com.welnemex.android.database.framework.util.getNullableString
import com.welnemex.android.database.framework.util.getOptionInt
import com.welnemex.android.database.framework.util.getOptionString
import com.welnemex.android.database.framework.util.getString
import com.welnemex.android.utils.toDatabase
import com.welnemex.android.utils.toDomain
import com.welnemex.conversations.attachment.model.Attachment
import com.welnemex.conversations.attachment.model.AttachmentDirection
import com.welnemex.conversations.attachment.model.AttachmentId
import com.welnemex.conversations.attachment.model.AttachmentStatus
import com.welnemex.conversations.attachment.model.Size
import com.welnemex.conversations.authenticatedForms.model.AuthenticatedForm
import com.welnemex.conversations.authenticatedForms.model.AuthenticatedFormElementId
import com.welnemex.conversations.authenticatedForms.model.AuthenticatedFormSubmission
import com.welnemex.conversations.authenticatedForms.model.FormId
import com.welnemex.conversations.authenticatedForms.model.FormSubmissionId
import com.welnemex.conversations.authenticatedForms.model.FormVersionId
import com.welnemex.conversations.author.model.Author
import com.welnemex.conversations.author.model.UserId
import com.welnemex.conversations.autoReply.model.AutoReply
import com.welnemex.conversations.choosenoun.model.ChooseNoun
import com.welnemex.conversations.choosenoun.model.ChooseNounId
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.conversation.model.ConversationStatus
import com.welnemex.conversations.conversation.model.DehydratedConversation
import com.welnemex.conversations.conversation.model.Direction
import com.welnemex.conversations.deletion.model.Deletion
import com.welnemex.conversations.deletion.model.DeletionDetails
import com.welnemex.conversations.deletion.model.DeletionId
import com.welnemex.conversations.deletion.model.ElementType
import com.welnemex.conversations.message.model.Message
import com.welnemex.conversations.message.model.MessageId
import com.welnemex.conversations.message.model.MessageStatus
import java.util.Date

/**
 * The keys of these maps are the text stored in the status and type columns.
 */
private val conversationStatusMapping = mapOf(
    "OPEN" to ConversationStatus.Open,
    "ARCHIVED" to ConversationStatus.Archived,
    "PENDING_TO_ARCHIVE" to ConversationStatus.PendingToArchive,
)

/**
 * Pending and Failed each carry a direction, so one status type becomes two stored strings, while
 * Idle has a single one. For example, Failed(DOWNLOAD) is stored as FAILED_DOWNLOAD.
 */
private val attachmentStatusMapping = mapOf(
    "IDLE" to AttachmentStatus.Idle,
    "PENDING_UPLOAD" to AttachmentStatus.Pending(AttachmentDirection.UPLOAD),
    "PENDING_DOWNLOAD" to AttachmentStatus.Pending(AttachmentDirection.DOWNLOAD),
    "FAILED_UPLOAD" to AttachmentStatus.Failed(AttachmentDirection.UPLOAD),
    "FAILED_DOWNLOAD" to AttachmentStatus.Failed(AttachmentDirection.DOWNLOAD),
)

/**
 * OUTGOING is written as 1, and every other direction as 0.
 */
private fun Direction.toDatabase() = if (this == Direction.OUTGOING) 1 else 0

/**
 * Reads the value back: 1 gives OUTGOING, and any other number, not only 0, gives INCOMING.
 */
private fun Cursor.getDirection(column: DatabaseColumn) =
    if (getInt(column) == 1) Direction.OUTGOING else Direction.INCOMING

/**
 * Rebuilds an Author from the stored user id alone, because the writers in this file store only
 * the user id.
 */
private fun Cursor.getAuthor(column: DatabaseColumn) =
    Author(UserId(getString(column)))

/**
 * Writes one conversations row, putting each field of the model into its own column.
 */
fun DehydratedConversation.toContentValues() = DatabaseColumnContentValues().apply {
    put(ConversationsTable.WELNEMEX_ID, conversationId.id)
    // draftMessage is an Option, so it goes through putOptionString and is read back with
    // getOptionString.
    putOptionString(ConversationsTable.DRAFT_MESSAGE, draftMessage)
    put(ConversationsTable.DRAFT_TIMESTAMP, draftTimestamp)
    put(ConversationsTable.UNREAD_COUNT, unreadCount)
    // The status is written as a key of conversationStatusMapping, e.g. ARCHIVED for
    // ConversationStatus.Archived.
    put(ConversationsTable.STATUS, conversationStatusMapping.toDatabase(status))
    // A null lastReadDate writes an explicit null into the column instead of leaving the column
    // out of the values.
    lastReadDate?.let { put(ConversationsTable.LAST_READ_DATE, it) } ?: putNull(ConversationsTable.LAST_READ_DATE)
    // Stored as 1 or 0, and the reader treats only 1 as true.
    put(ConversationsTable.IS_PENDING_READ_MARK_SYNC, if (isPendingReadMarkSync) 1 else 0)
    // Written as null when startedBy is null. The reader wraps a non-null value back into a
    // UserId.
    put(ConversationsTable.STARTED_BY, startedBy?.id)
}

/**
 * Reads the row under the cursor, mirroring DehydratedConversation.toContentValues column for
 * column.
 */
fun Cursor.toDehydratedConversation() = DehydratedConversation(
    conversationId = ConversationId(getString(ConversationsTable.WELNEMEX_ID)),
    draftMessage = getOptionString(ConversationsTable.DRAFT_MESSAGE),
    draftTimestamp = getLong(ConversationsTable.DRAFT_TIMESTAMP),
    unreadCount = getInt(ConversationsTable.UNREAD_COUNT),
    status = conversationStatusMapping.toDomain(getString(ConversationsTable.STATUS)),
    lastReadDate = getNullableLong(ConversationsTable.LAST_READ_DATE),
    isPendingReadMarkSync = getInt(ConversationsTable.IS_PENDING_READ_MARK_SYNC) == 1,
    startedBy = getNullableString(ConversationsTable.STARTED_BY)?.let(::UserId),
)

fun Message.toContentValues() = DatabaseColumnContentValues().apply {
    put(ConversationMessagesTable.WELNEMEX_ID, messageId.id)
    put(ConversationMessagesTable.CONVERSATION_ID, conversationId.id)
    put(ConversationMessagesTable.AUTHOR_ID, author.userId.id)
    // The date is stored as epoch milliseconds and rebuilt with Date(Long) in toMessage.
    put(ConversationMessagesTable.DATE, date.time)
    put(ConversationMessagesTable.IS_OUTGOING, direction.toDatabase())
    put(ConversationMessagesTable.TEXT, text)
    // The enum constant's name is stored, so renaming a MessageStatus constant leaves older rows
    // unreadable by toMessage.
    put(ConversationMessagesTable.STATUS, status.name)
}

/**
 * MessageStatus.valueOf throws IllegalArgumentException when the stored text names no constant.
 */
fun Cursor.toMessage() = Message(
    messageId = MessageId(getString(ConversationMessagesTable.WELNEMEX_ID)),
    conversationId = ConversationId(getString(ConversationMessagesTable.CONVERSATION_ID)),
    author = getAuthor(ConversationMessagesTable.AUTHOR_ID),
    date = Date(getLong(ConversationMessagesTable.DATE)),
    direction = getDirection(ConversationMessagesTable.IS_OUTGOING),
    text = getString(ConversationMessagesTable.TEXT),
    status = MessageStatus.valueOf(getString(ConversationMessagesTable.STATUS)),
)

fun Attachment.toContentValues() = DatabaseColumnContentValues().apply {
    put(AttachmentTable.WELNEMEX_ID, attachmentId.id)
    put(AttachmentTable.CONVERSATION_ID, conversationId.id)
    put(AttachmentTable.AUTHOR_ID, author.userId.id)
    put(AttachmentTable.IS_OUTGOING, direction.toDatabase())
    put(AttachmentTable.FILENAME, filename)
    put(AttachmentTable.TIMESTAMP, timestamp.time)
    // The status is written as a key of attachmentStatusMapping and read back through the same
    // map.
    put(AttachmentTable.STATUS, attachmentStatusMapping.toDatabase(status))
    put(AttachmentTable.MIME_TYPE, mimeType)
    put(AttachmentTable.FILE_SIZE, fileSizeInBytes)
    // Width and height are written separately from the same Option. When imageSize is None, both
    // columns receive None through putOptionInt.
    putOptionInt(AttachmentTable.IMAGE_WIDTH, imageSize.map { it.width })
    putOptionInt(AttachmentTable.IMAGE_HEIGHT, imageSize.map { it.height })
}

/**
 * imageSize is Some only when both width and height read as Some, through Option.zip. For example,
 * width 640 with height 480 gives Size(640, 480), while width 640 with an empty height gives None.
 */
fun Cursor.toAttachment() = Attachment(
    attachmentId = AttachmentId(getString(AttachmentTable.WELNEMEX_ID)),
    conversationId = ConversationId(getString(AttachmentTable.CONVERSATION_ID)),
    author = getAuthor(AttachmentTable.AUTHOR_ID),
    direction = getDirection(AttachmentTable.IS_OUTGOING),
    filename = getString(AttachmentTable.FILENAME),
    timestamp = Date(getLong(AttachmentTable.TIMESTAMP)),
    status = attachmentStatusMapping.toDomain(getString(AttachmentTable.STATUS)),
    mimeType = getString(AttachmentTable.MIME_TYPE),
    fileSizeInBytes = getLong(AttachmentTable.FILE_SIZE),
    imageSize = getOptionInt(AttachmentTable.IMAGE_WIDTH).zip(getOptionInt(AttachmentTable.IMAGE_HEIGHT)) { width, height -> Size(width, height) },
)

/**
 * Writes the agent row. The name, location, photo and bio fields are put as they are, and
 * updatedAt comes from the caller, not from the Author.
 */
fun Author.toContentValues(updatedAt: Long) = DatabaseColumnContentValues().apply {
    put(AgentTable.WELNEMEX_ID, userId.id)
    put(AgentTable.FIRST_NAME, firstName)
    put(AgentTable.LAST_NAME, lastName)
    put(AgentTable.LOCATION, location)
    put(AgentTable.PHOTO_URL, photoUrl)
    put(AgentTable.BIO, bio)
    put(AgentTable.UPDATED_AT, updatedAt)
}

/**
 * Returns the Author together with the stored updatedAt as the second half of the pair, the shape
 * that AgentDao hands out and takes back in saveAgent.
 */
fun Cursor.toAgent(): Pair<Author, Long> = Author(
    userId = UserId(getString(AgentTable.WELNEMEX_ID)),
    firstName = getNullableString(AgentTable.FIRST_NAME),
    lastName = getNullableString(AgentTable.LAST_NAME),
    location = getNullableString(AgentTable.LOCATION),
    photoUrl = getNullableString(AgentTable.PHOTO_URL),
    bio = getNullableString(AgentTable.BIO),
) to getLong(AgentTable.UPDATED_AT)

fun ChooseNoun.toContentValues() = DatabaseColumnContentValues().apply {
    put(ChooseNounTable.WELNEMEX_ID, elementId.id)
    put(ChooseNounTable.CONVERSATION_ID, conversationId.id)
    put(ChooseNounTable.AUTHOR_ID, author.userId.id)
    put(ChooseNounTable.TIMESTAMP, timestamp.time)
    // type is stored and read back as plain text, with no mapping.
    put(ChooseNounTable.TYPE, type)
}

fun Cursor.toChooseNoun() = ChooseNoun(
    elementId = ChooseNounId(getString(ChooseNounTable.WELNEMEX_ID)),
    conversationId = ConversationId(getString(ChooseNounTable.CONVERSATION_ID)),
    author = getAuthor(ChooseNounTable.AUTHOR_ID),
    timestamp = Date(getLong(ChooseNounTable.TIMESTAMP)),
    type = getString(ChooseNounTable.TYPE),
)

fun AutoReply.toContentValues() = DatabaseColumnContentValues().apply {
    // elementId is already a String on AutoReply, so no id is unwrapped here.
    put(AutoReplyTable.WELNEMEX_ID, elementId)
    put(AutoReplyTable.CONVERSATION_ID, conversationId.id)
    put(AutoReplyTable.TIMESTAMP, timestamp.time)
    put(AutoReplyTable.TEXT, text)
}

fun Cursor.toAutoReply() = AutoReply(
    elementId = getString(AutoReplyTable.WELNEMEX_ID),
    conversationId = ConversationId(getString(AutoReplyTable.CONVERSATION_ID)),
    timestamp = Date(getLong(AutoReplyTable.TIMESTAMP)),
    text = getString(AutoReplyTable.TEXT),
)

/**
 * Stores two authors: the Deletion's own author in AUTHOR_ID and the author inside its deletion
 * details in DELETED_BY_ID, with that detail's timestamp in DELETED_AT.
 */
fun Deletion.toContentValues() = DatabaseColumnContentValues().apply {
    put(DeletionTable.WELNEMEX_ID, deletionId.id)
    put(DeletionTable.CONVERSATION_ID, conversationId.id)
    put(DeletionTable.AUTHOR_ID, author.userId.id)
    put(DeletionTable.DATE, date.time)
    put(DeletionTable.IS_OUTGOING, direction.toDatabase())
    // The enum name is stored. ElementType.valueOf on read throws for text that names no constant,
    // so renaming a constant breaks older rows.
    put(DeletionTable.ELEMENT_TYPE, elementType.name)
    put(DeletionTable.DELETED_BY_ID, deletion.author.userId.id)
    put(DeletionTable.DELETED_AT, deletion.timestamp.time)
}

/**
 * Rebuilds DeletionDetails from DELETED_BY_ID and DELETED_AT, and each author again holds only a
 * user id.
 */
fun Cursor.toDeletion() = Deletion(
    deletionId = DeletionId(getString(DeletionTable.WELNEMEX_ID)),
    conversationId = ConversationId(getString(DeletionTable.CONVERSATION_ID)),
    author = getAuthor(DeletionTable.AUTHOR_ID),
    date = Date(getLong(DeletionTable.DATE)),
    direction = getDirection(DeletionTable.IS_OUTGOING),
    elementType = ElementType.valueOf(getString(DeletionTable.ELEMENT_TYPE)),
    deletion = DeletionDetails(getAuthor(DeletionTable.DELETED_BY_ID), Date(getLong(DeletionTable.DELETED_AT))),
)

fun AuthenticatedForm.toContentValues() = DatabaseColumnContentValues().apply {
    put(AuthenticatedFormTable.WELNEMEX_ID, elementId.id)
    put(AuthenticatedFormTable.CONVERSATION_ID, conversationId.id)
    put(AuthenticatedFormTable.AUTHOR_ID, author.userId.id)
    put(AuthenticatedFormTable.DATE, date.time)
    put(AuthenticatedFormTable.FORM_ID, formId.id)
    put(AuthenticatedFormTable.FORM_VERSION_ID, formVersionId.id)
    // formId, formVersionId and submissionId are unwrapped to their raw strings.
    put(AuthenticatedFormTable.SUBMISSION_ID, submissionId.id)
    put(AuthenticatedFormTable.FORM_NAME, formName)
}

/**
 * Mirrors AuthenticatedForm.toContentValues, wrapping each stored string back into its id type.
 */
fun Cursor.toAuthenticatedForm() = AuthenticatedForm(
    elementId = AuthenticatedFormElementId(getString(AuthenticatedFormTable.WELNEMEX_ID)),
    conversationId = ConversationId(getString(AuthenticatedFormTable.CONVERSATION_ID)),
    author = getAuthor(AuthenticatedFormTable.AUTHOR_ID),
    date = Date(getLong(AuthenticatedFormTable.DATE)),
    formId = FormId(getString(AuthenticatedFormTable.FORM_ID)),
    formVersionId = FormVersionId(getString(AuthenticatedFormTable.FORM_VERSION_ID)),
    submissionId = FormSubmissionId(getString(AuthenticatedFormTable.SUBMISSION_ID)),
    formName = getString(AuthenticatedFormTable.FORM_NAME),
)

/**
 * A submission stores only the element id, conversation, author id, date and form name.
 */
fun AuthenticatedFormSubmission.toContentValues() = DatabaseColumnContentValues().apply {
    put(AuthenticatedFormSubmissionTable.WELNEMEX_ID, elementId.id)
    put(AuthenticatedFormSubmissionTable.CONVERSATION_ID, conversationId.id)
    put(AuthenticatedFormSubmissionTable.AUTHOR_ID, author.userId.id)
    put(AuthenticatedFormSubmissionTable.DATE, date.time)
    put(AuthenticatedFormSubmissionTable.FORM_NAME, formName)
}

/**
 * Mirrors AuthenticatedFormSubmission.toContentValues column for column.
 */
fun Cursor.toAuthenticatedFormSubmission() = AuthenticatedFormSubmission(
    elementId = AuthenticatedFormElementId(getString(AuthenticatedFormSubmissionTable.WELNEMEX_ID)),
    conversationId = ConversationId(getString(AuthenticatedFormSubmissionTable.CONVERSATION_ID)),
    author = getAuthor(AuthenticatedFormSubmissionTable.AUTHOR_ID),
    date = Date(getLong(AuthenticatedFormSubmissionTable.DATE)),
    formName = getString(AuthenticatedFormSubmissionTable.FORM_NAME),
)
