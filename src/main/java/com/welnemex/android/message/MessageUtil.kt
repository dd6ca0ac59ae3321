package com.welnemex.android.message

import com.welnemex.conversations.author.model.Author
import com.welnemex.conversations.author.model.UserId
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object MessageUtil {
    /** The date and time a message was sent, as its details screen shows it. */
    fun formatMessageDetailsDate(date: Long): String =
        SimpleDateFormat("MMMM d, yyyy h:mm a", Locale.getDefault()).format(Date(date))

    /** The conversation's agents with a name to show, the one who joined last first. */
    fun getDisplayAgents(agents: List<Author>, agentIdsToJoinTimes: Map<UserId, Long>): List<Author> =
        agents
            .sortedByDescending { agentIdsToJoinTimes[it.userId] }
            .filterNot { it.firstName.isNullOrEmpty() }
}
