/*
 * Helpers derive display flags and icons from conversation view state and rebuild conversation
 * rows with new grouping flags. isSendEnabled drives sendIcon, and isSeparator drives hasItems.
 * withUpdatedGroups returns a fresh item and leaves the receiver unchanged.
 */
package com.welnemex.conversations.conversation

import com.example.conversations.R

/**
 * Only user-joined and day separators count as separators.
 */
internal fun ConversationDetailsItemViewState.isSeparator() =
    this is ConversationDetailsItemViewState.UserJoinedSeparator ||
        this is ConversationDetailsItemViewState.DaySeparator

/**
 * True when at least one row is not a separator, so an empty list or a list holding only a
 * DaySeparator gives false.
 */
internal fun List<ConversationDetailsItemViewState>.hasItems() =
    this.any { !(it.isSeparator()) }

/**
 * Both null and an empty string count as having no name.
 */
fun AuthorViewState.hasName(): Boolean = !this.firstName.isNullOrEmpty()

/**
 * Whitespace-only input such as "  " enables send only if an attachment is drafted, and
 * disableInput set to true turns send off in every case.
 */
fun ConversationViewState.isSendEnabled() =
    (currentInput.trim().isNotEmpty() || draftAttachments.isNotEmpty()) && !disableInput

val ConversationViewState.sendIcon: Int get() =
    if (isSendEnabled()) R.drawable.icon_send_filled_24 else R.drawable.icon_send_24

/**
 * Only the Downloading and Uploading states count as in progress.
 */
val AttachmentStatusViewState.isProgressing: Boolean get() =
    this is AttachmentStatusViewState.Downloading || this is AttachmentStatusViewState.Uploading

/**
 * Each branch replaces only the two grouping flags. DaySeparator is rebuilt through its
 * constructor from date instead of copy. With no else branch, any new item subtype needs its own
 * branch here.
 */
internal fun ConversationDetailsItemViewState.withUpdatedGroups(
    isItemFirstInGroup: Boolean,
    isItemLastInGroup: Boolean,
): ConversationDetailsItemViewState = when (this) {
    is ConversationDetailsItemViewState.UserJoinedSeparator -> copy(
        isFirstInGroup = isItemFirstInGroup,
        isLastInGroup = isItemLastInGroup,
    )
    is ConversationDetailsItemViewState.DaySeparator -> ConversationDetailsItemViewState.DaySeparator(
        date,
        isItemFirstInGroup,
        isItemLastInGroup,
    )
    is ConversationDetailsItemViewState.MessageViewState -> copy(
        isFirstInGroup = isItemFirstInGroup,
        isLastInGroup = isItemLastInGroup,
    )
    is ConversationDetailsItemViewState.AttachmentViewState -> copy(
        isFirstInGroup = isItemFirstInGroup,
        isLastInGroup = isItemLastInGroup,
    )
    is ConversationDetailsItemViewState.NounViewState -> copy(
        isFirstInGroup = isItemFirstInGroup,
        isLastInGroup = isItemLastInGroup,
    )
    is ConversationDetailsItemViewState.ChooseNounViewState -> copy(
        isFirstInGroup = isItemFirstInGroup,
        isLastInGroup = isItemLastInGroup,
    )
    is ConversationDetailsItemViewState.DeletionViewState -> copy(
        isFirstInGroup = isItemFirstInGroup,
        isLastInGroup = isItemLastInGroup,
    )
    is ConversationDetailsItemViewState.AuthenticatedFormViewState -> copy(
        isFirstInGroup = isItemFirstInGroup,
        isLastInGroup = isItemLastInGroup,
    )
    is ConversationDetailsItemViewState.AuthenticatedFormSubmissionViewState -> copy(
        isFirstInGroup = isItemFirstInGroup,
        isLastInGroup = isItemLastInGroup,
    )
    is ConversationDetailsItemViewState.AutoReplyViewState -> copy(
        isFirstInGroup = isItemFirstInGroup,
        isLastInGroup = isItemLastInGroup,
    )
}
