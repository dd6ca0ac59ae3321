/*
 * Maps each of the three MessageListItem variants (message, alert, conversation) to what a list
 * row needs: a typed id, a timestamp, a filter type and its icon, colours, texts and typefaces.
 * Every function is an exhaustive when over the variant, so adding a variant forces each one to
 * handle it. Messages and alerts carry a read flag, while conversations count as read when
 * unreadCount is zero. Selection overrides the icon with a checkmark and clears the icon colour,
 * but leaves texts unchanged.
 */
package com.welnemex.android.message.presentation.list

import android.graphics.Typeface

import com.welnemex.android.common.ui.ThemedIcon
import com.welnemex.android.common.ui.ThemedText
import com.welnemex.android.message.AlertFormatting
import com.welnemex.android.message.ConversationsUtil
import com.welnemex.android.message.R
import com.welnemex.android.message.model.MessageId
import com.welnemex.conversations.author.model.Author
import com.welnemex.conversations.conversation.list.TimestampLogic
import com.welnemex.conversations.conversation.model.autoReply
import com.welnemex.conversations.conversation.model.orderingDate

/**
 * The message center list after filtering, newest first, and whether the institution has
 * conversations enabled.
 */
data class MessageListViewState(
    val filteredListItems: List<MessageListItem>,
    val conversationsEnabled: Boolean,
)

/**
 * Each variant wraps its own key in a distinct id type, so a message and an alert with equal raw
 * values still yield different ids; message keys come from welnemexId.
 */
fun MessageListItem.id(): MessageListItemId =
    when (this) {
        is MessageListItem_Message -> MessageListItemId_messageId(MessageId(value.welnemexId))
        is MessageListItem_Alert -> MessageListItemId_alertId(value.id)
        is MessageListItem_Conversation -> MessageListItemId_conversationId(value.conversationId)
    }

/**
 * Each variant takes its timestamp from a different field: date, sentAt, or the time of the
 * conversation's orderingDate.
 */
fun MessageListItem.date(): Long =
    when (this) {
        is MessageListItem_Message -> value.date
        is MessageListItem_Alert -> value.sentAt
        is MessageListItem_Conversation -> value.orderingDate.time
    }

fun MessageListItem.itemType(): MessageFilterType =
    when (this) {
        is MessageListItem_Message -> MessageFilterType.MESSAGE
        is MessageListItem_Alert -> MessageFilterType.ALERT
        is MessageListItem_Conversation -> MessageFilterType.CONVERSATION
    }

/**
 * Only conversations show a count, and only when it is positive; a count of 0 gives null, as does
 * a negative one.
 */
fun MessageListItem.unreadCountText(): String? =
    when (this) {
        is MessageListItem_Message -> null
        is MessageListItem_Alert -> null
        is MessageListItem_Conversation ->
            value.unreadCount.takeIf { it > 0 }?.toString()
    }

/**
 * Returns null when the row is selected or when the conversation has agents. For example, a read
 * message gives divider_alternative_color, but a read alert gives body_text_primary_color.
 */
fun MessageListItem.iconColor(isSelected: Boolean): Int? =
    if (isSelected) null else when (this) {
        is MessageListItem_Message -> {
            if (this.value.read) { R.attr.divider_alternative_color } else { R.attr.body_text_primary_color }
        }
        is MessageListItem_Alert -> {
            if (this.value.read) R.attr.body_text_primary_color else R.attr.body_text_alert_color
        }
        is MessageListItem_Conversation -> if (this.value.agents.isEmpty()) {
            // An agentless conversation with unreadCount 0 is muted to the secondary colour; any
            // other count uses primary.
            if (this.value.unreadCount == 0) R.attr.body_text_secondary_color else {
                R.attr.body_text_primary_color
            }
        }
        else null
    }

/**
 * Selection wins over every variant and always gives the filled checkmark icon.
 */
fun MessageListItem.icon(isSelected: Boolean): MessageListItemIcon =
    if (isSelected) MessageListItemIcon_themedIcon(ThemedIcon(R.drawable.icon_circle_checkmark_filled_24, R.attr.body_text_theme_color)) else
    when (this) {
        is MessageListItem_Message -> {
            val id = if (this.value.read) { R.attr.divider_alternative_color } else { R.attr.body_text_primary_color }
            MessageListItemIcon_themedIcon(ThemedIcon(R.drawable.icon_message_inline, id))
        }
        is MessageListItem_Alert -> {
            val id = if (this.value.read) { R.attr.divider_alternative_color } else { R.attr.body_text_alert_color }
            MessageListItemIcon_themedIcon(ThemedIcon(R.drawable.icon_alert_inline, id))
        }
        is MessageListItem_Conversation -> {
            // The first lambda passed to fold returns false, so the auto-reply branch is taken
            // only when fold reaches the second lambda and its element has a non-null autoReply.
            val hasAutoReply = value.mostRecentElement.fold({ false }, { it.autoReply != null })
            when {
                // This case is checked before the agents, so an auto-reply shows fi_icon even when
                // agents exist.
                hasAutoReply -> {
                    MessageListItemIcon_int(R.attr.fi_icon)
                }
                value.agents.isEmpty() -> {
                    val id = if (value.unreadCount > 0) R.attr.body_text_primary_color else R.attr.divider_alternative_color
                    MessageListItemIcon_themedIcon(ThemedIcon(R.drawable.icon_conversation_24, id))
                }
                else -> MessageListItemIcon_agent(value.agents[0])
            }
        }
    }

fun MessageListItem.iconSize(isSelected: Boolean): Float =
    when (this) {
        is MessageListItem_Message -> 24f
        is MessageListItem_Alert -> 24f
        is MessageListItem_Conversation -> {
            // larger icon for a single unselected agent avatar or for an auto-reply
            val hasAutoReply = this.value.mostRecentElement.fold({ false }, { it.autoReply != null })
            // Example: one agent and unselected gives 32; one agent and selected gives 24; two
            // agents give 24; any auto-reply gives 32, even when selected.
            if ((value.agents.size == 1 && !isSelected) || hasAutoReply) {
                32f
            } else {
                24f
            }
        }
    }

/**
 * Returns the second agent, or null when the conversation has fewer than two.
 */
fun MessageListItem.additionalAgent(): Author? =
    when (this) {
        is MessageListItem_Message -> null
        is MessageListItem_Alert -> null
        is MessageListItem_Conversation -> value.agents.getOrNull(1)
    }

fun MessageListItem.titleText(): ThemedText =
    when (this) {
        is MessageListItem_Message -> ThemedText(value.title, R.attr.body_text_primary_color, titleTypeFaceForReadStatus(value.read))
        is MessageListItem_Alert -> ThemedText(AlertFormatting.displayAlertTitle(value), R.attr.body_text_primary_color, titleTypeFaceForReadStatus(value.read))
        is MessageListItem_Conversation -> {
            // The title is bold whenever unreadCount is not zero.
            ThemedText(
                string = ConversationsUtil.getConversationTitle(value.agents, value.agentJoinTimes),
                color = R.attr.body_text_primary_color,
                typeface = titleTypeFaceForReadStatus(value.unreadCount == 0)
            )
        }
    }

fun MessageListItem.bodyText(): ThemedText =
    when (this) {
        is MessageListItem_Message -> {
            ThemedText(value.description, if (value.read) { R.attr.body_text_secondary_color } else { R.attr.body_text_primary_color }, typeFaceForReadStatus(value.read))
        }
        is MessageListItem_Alert -> {
            ThemedText(value.message, if (value.read) { R.attr.body_text_secondary_color } else { R.attr.body_text_primary_color }, typeFaceForReadStatus(value.read))
        }

        is MessageListItem_Conversation -> {
            // The preview is built from the most recent element and the draft; unread
            // conversations get the primary colour and the medium family.
            ThemedText(ConversationsUtil.getConversationPreview(value.mostRecentElement, value.draftMessage), if (value.unreadCount > 0) R.attr.body_text_primary_color else R.attr.body_text_secondary_color, typeFaceForReadStatus(value.unreadCount == 0))
        }
    }

/**
 * Each call reads the current clock, so the same item can yield different text at different times;
 * the typeface is always normal regardless of read state.
 */
fun MessageListItem.dateText(): ThemedText =
    when (this) {
        is MessageListItem_Message -> {
            ThemedText(
                text = TimestampLogic.messageDateText(System.currentTimeMillis(), value.date),
                colorAttrId = if(value.read) { R.attr.body_text_secondary_color } else R.attr.body_text_primary_color,
                typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
            )
        }
        is MessageListItem_Alert -> {
            ThemedText(
                text = TimestampLogic.messageDateText(System.currentTimeMillis(), value.sentAt),
                colorAttrId = if(value.read) { R.attr.body_text_secondary_color } else R.attr.body_text_primary_color,
                typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
            )
        }
        is MessageListItem_Conversation -> {
            ThemedText(
                text = TimestampLogic.messageDateText(System.currentTimeMillis(), value.orderingDate.time),
                colorAttrId = if(value.unreadCount > 0) R.attr.body_text_primary_color else R.attr.body_text_secondary_color,
                typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
            )
        }
    }

/**
 * Unread body text uses the sans-serif-medium family rather than a bold style, which keeps it
 * lighter than the bold unread titles.
 */
private fun typeFaceForReadStatus(isRead: Boolean): Typeface =
    if (isRead) Typeface.create(Typeface.DEFAULT, Typeface.NORMAL) else Typeface.create("sans-serif-medium", Typeface.NORMAL)

/**
 * Titles switch between normal and bold on the default family, unlike body text.
 */
private fun titleTypeFaceForReadStatus(isRead: Boolean): Typeface =
    if (isRead) Typeface.create(Typeface.DEFAULT, Typeface.NORMAL) else Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
