/*
 * Derives ordering and draft state: ordering uses the latest element's timestamp, else the draft's
 * date, else epoch zero, and a conversation is a draft exactly when it has no latest element.
 */
@file:JvmName("ConversationKt")

package com.welnemex.conversations.conversation.model

import arrow.core.getOrElse
import arrow.core.or
import java.util.Date

val Conversation.orderingDate: Date
    get() = mostRecentElement
        .map{ it.timestamp() }
        .or(draftMessage.map { it.second })
        .getOrElse { Date(0) }

val Conversation.isDraft: Boolean
    get() = mostRecentElement.isEmpty()

val Conversation.isNotDraft: Boolean
    get() = mostRecentElement.isDefined()
