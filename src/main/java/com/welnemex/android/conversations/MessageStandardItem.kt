/*
 * Derives everything a message list row displays from one message: which icon to show, its tint,
 * title weight, accessibility text, themed date text and body color. All of these are computed
 * once at construction from the read state, the alert or conversation kind of the id, and the
 * agents.
 */
package com.welnemex.android.conversations

import android.graphics.Typeface
import arrow.core.Option
import arrow.core.none
import arrow.core.toOption
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.ThemedText
import com.welnemex.android.message.MessageItemId
import com.welnemex.android.message.isAlert
import com.welnemex.android.message.isConversation
import com.welnemex.conversations.author.model.Author
import com.welnemex.conversations.conversation.list.TimestampLogic

data class MessageStandardItem(
  val id: MessageItemId,
  val title: StringProvider,
  val body: StringProvider,
  val isRead: Boolean,
  val date: Long,
  val unreadCount: Option<Int> = none(),
  val agents: List<Author>,
  val isAutoReply: Boolean,
) {
  private val isAlert = id.isAlert
  private val isConversation = id.isConversation
  // the second agent, if any, is shown as an additional avatar
  val additionalIcon: Option<Author> = agents.getOrNull(1).toOption()

  /**
   * The first matching case wins. An alert keeps the alert icon even when isAutoReply is true. A
   * conversation with agents shows the first agent's avatar, and falls back to the generic
   * conversation icon when agents is empty.
   */
  internal val icon = when {
    isAlert -> Icon(R.drawable.icon_alert_inline).asMessageItemIcon()
    isAutoReply -> Attr(R.attr.fi_icon).asMessageItemIcon()
    isConversation -> if (agents.isEmpty()) {
      Icon(R.drawable.icon_conversation_24).asMessageItemIcon()
    } else {
      agents[0].asMessageItemIcon()
    }
    else -> Icon(R.drawable.icon_message_inline).asMessageItemIcon()
  }
  /**
   * Read rows use the divider color whatever their kind, while unread alerts use the alert color
   * instead of the primary text color.
   */
  val iconColor: Int = if (isRead) {
    R.attr.divider_alternative_color
  } else {
    if (isAlert) {
      R.attr.body_text_alert_color
    } else {
      R.attr.body_text_primary_color
    }
  }
  val titleTypeFace: Typeface = if (isRead) {
    Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
  } else {
    Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
  }

  private val prefixAccessibleText: Int = when {
    isAlert -> if (isRead) R.string.alert else R.string.unread_alert
    else -> if (isRead) R.string.message else R.string.unread_message
  }
  val accessibleText = StringProvider.stringProviderForResource(R.string.three_args_with_spaces, StringProvider.stringProviderForResource(prefixAccessibleText), title, body)
  /**
   * The current time is read only here, so the relative date text stays fixed for the life of this
   * instance. It is also left out of equals, which covers only the constructor properties.
   */
  val dateText = ThemedText(
    TimestampLogic.messageDateText(
      System.currentTimeMillis(),
      date
    ),
    if (isRead) {
      R.attr.body_text_secondary_color
    } else {
      R.attr.body_text_primary_color
    },
    if (isRead) {
      Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
    } else {
      Typeface.create("sans-serif-medium", Typeface.NORMAL)
    }
  )
  val bodyColor = if (isRead) {
      R.color.selector_secondary_text_to_primary_theme_text_color
    } else {
      R.color.selector_primary_text_to_primary_theme_text_color
    }
}
