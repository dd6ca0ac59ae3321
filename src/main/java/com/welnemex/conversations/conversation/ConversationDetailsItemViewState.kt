/*
 * Describes every kind of row a conversation thread can show, as immutable data classes under one
 * sealed parent, so a when over a row can cover each kind and the compiler flags a missing one.
 * The mappers in this package fill these from the domain models and leave the grouping flags at
 * their false default. Alongside sit the author fields a row shows, the chip type for a pending
 * noun or file (noun on the Either's left, file on its right), and the three answers to the
 * storage permission request.
 */
package com.welnemex.conversations.conversation

import arrow.core.Option
import com.welnemex.conversations.attachment.model.AttachmentId
import com.welnemex.conversations.attachment.model.Size
import com.welnemex.conversations.authenticatedForms.model.AuthenticatedFormElementId
import com.welnemex.conversations.author.model.UserId
import com.welnemex.conversations.choosenoun.model.ChooseNounId
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.conversation.model.Direction
import com.welnemex.conversations.deletion.model.DeletionId
import com.welnemex.conversations.deletion.model.ElementType
import com.welnemex.conversations.message.model.MessageId
import com.welnemex.conversations.message.model.MessageStatus
import com.welnemex.conversations.noun.model.NounId
import com.welnemex.conversations.noun.model.NounInfo
import com.welnemex.conversations.noun.model.NounStatus
import java.io.File
import java.util.Date

/**
 * One row of a conversation thread. Every row has a date and knows whether it opens or closes a
 * group of rows from the same author.
 */
sealed class ConversationDetailsItemViewState {
    /**
     * Every row carries a date, separators included, so a mixed list of rows can be ordered or
     * split by day on this one field.
     */
    abstract val date: Date
    /**
     * Defaults to false in every subclass below and the mappers never set it, so rows come out of
     * mapping ungrouped until copied with the flags set.
     */
    abstract val isFirstInGroup: Boolean
    abstract val isLastInGroup: Boolean

    /**
     * Marks an agent joining; startedConversation switches it to the started form when that agent
     * opened the conversation.
     */
    data class UserJoinedSeparator(
        val agent: AuthorViewState,
        val startedConversation: Boolean,
        override val date: Date,
        override val isFirstInGroup: Boolean = false,
        override val isLastInGroup: Boolean = false,
    ) : ConversationDetailsItemViewState()

    /**
     * Holds nothing but the date and the flags, so two day separators for the same instant compare
     * equal as data classes.
     */
    data class DaySeparator(
        override val date: Date,
        override val isFirstInGroup: Boolean = false,
        override val isLastInGroup: Boolean = false,
    ) : ConversationDetailsItemViewState()

    /**
     * A text message row; unlike AutoReplyViewState it has its own id, author and status.
     */
    data class MessageViewState(
        val messageId: MessageId,
        val conversationId: ConversationId,
        val author: AuthorViewState,
        val direction: Direction,
        val text: String,
        val status: MessageStatus,
        override val date: Date,
        override val isFirstInGroup: Boolean = false,
        override val isLastInGroup: Boolean = false,
    ) : ConversationDetailsItemViewState()

    /**
     * fileSizeText holds ready-to-show text rather than a byte count, so the row does no
     * formatting; localFile and size are arrow Options, None when absent, rather than nullables.
     */
    data class AttachmentViewState(
        val attachmentId: AttachmentId,
        val conversationId: ConversationId,
        val direction: Direction,
        val author: AuthorViewState,
        val status: AttachmentStatusViewState,
        val mimeType: String,
        val type: String,
        val filename: String,
        val fileSizeText: String,
        val localFile: Option<File>,
        val size: Option<Size>,
        val isInlined: Boolean,
        override val date: Date,
        override val isFirstInGroup: Boolean = false,
        override val isLastInGroup: Boolean = false,
    ) : ConversationDetailsItemViewState()

    /**
     * nounInfo bundles the fields the noun card shows, built by the mapper from the Noun's own
     * fields.
     */
    data class NounViewState(
        val nounId: NounId,
        val conversationId: ConversationId,
        val author: AuthorViewState,
        val direction: Direction,
        val nounInfo: NounInfo,
        val status: NounStatus,
        override val date: Date,
        override val isFirstInGroup: Boolean = false,
        override val isLastInGroup: Boolean = false,
    ) : ConversationDetailsItemViewState()

    /**
     * Unlike the message, noun and deletion rows it has no direction, and type is kept as the raw
     * string.
     */
    data class ChooseNounViewState(
        val chooseNounId: ChooseNounId,
        val conversationId: ConversationId,
        val author: AuthorViewState,
        val type: String,
        override val date: Date,
        override val isFirstInGroup: Boolean = false,
        override val isLastInGroup: Boolean = false,
    ) : ConversationDetailsItemViewState()

    /**
     * Stands in for a removed element; elementType says what kind of element it was.
     */
    data class DeletionViewState(
        val deletionId: DeletionId,
        val conversationId: ConversationId,
        val author: AuthorViewState,
        val direction: Direction,
        val elementType: ElementType,
        override val date: Date,
        override val isFirstInGroup: Boolean = false,
        override val isLastInGroup: Boolean = false,
    ) : ConversationDetailsItemViewState()

    /**
     * Has the same fields as the submission row below; the two are separate classes so that a when
     * can tell a form from its submission.
     */
    data class AuthenticatedFormViewState(
        val elementId: AuthenticatedFormElementId,
        val conversationId: ConversationId,
        val author: AuthorViewState,
        val formName: String,
        override val date: Date,
        override val isFirstInGroup: Boolean = false,
        override val isLastInGroup: Boolean = false,
    ) : ConversationDetailsItemViewState()

    data class AuthenticatedFormSubmissionViewState(
        val elementId: AuthenticatedFormElementId,
        val conversationId: ConversationId,
        val author: AuthorViewState,
        val formName: String,
        override val date: Date,
        override val isFirstInGroup: Boolean = false,
        override val isLastInGroup: Boolean = false,
    ) : ConversationDetailsItemViewState()

    /**
     * The only element row with no id and no author, so two auto replies in one conversation with
     * equal text and date compare equal.
     */
    data class AutoReplyViewState(
        val conversationId: ConversationId,
        val text: String,
        override val date: Date,
        override val isFirstInGroup: Boolean = false,
        override val isLastInGroup: Boolean = false,
    ) : ConversationDetailsItemViewState()
}

/** The part of an author a row shows. */
data class AuthorViewState(
    val userId: UserId?,
    val firstName: String?,
    val photoUrl: String? = null,
)

/** A chip under the input: a noun or a picked file waiting to be sent. */
data class AttachableViewState(
    val title: String,
    val attachable: arrow.core.Either<NounInfo, com.welnemex.conversations.attachment.model.ValidatedAttachmentFileInfo>,
)

/** The answer to the storage permission request. */
enum class RequestPermissionResult { Granted, Denied, PermanentlyDenied }
