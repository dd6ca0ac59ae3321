package com.welnemex.android.message.network.mappers

import com.welnemex.android.message.model.Message
import com.welnemex.android.message.model.MessageSyncStatus
import com.welnemex.android.message.network.NetworkMessage
import com.welnemex.android.utils.datetime.toInstant

/**
 * Times become epoch milliseconds, a missing read flag means unread, and sync status starts at NONE.
 */
fun NetworkMessage.toDomain(): Message =
    Message(
        welnemexId = welnemexId,
        title = title,
        description = description,
        date = toInstant(date).toEpochMilli(),
        read = read ?: false,
        messageHtml = messageHtml.orEmpty(),
        syncStatus = MessageSyncStatus.NONE,
        originallyReadAt = originallyReadAt?.let { toInstant(it).toEpochMilli() },
    )
