/*
 * Posts a login failure event for an institution the login cannot handle, passing along the
 * optional message. A null message gives the same event that LoginCompleteFailure posts.
 */
package com.welnemex.android.task.model

import arrow.core.Option
import com.welnemex.android.network.TaskContext
import java.util.UUID

data class LoginInstitutionNotHandled(val message: String?) : TaskEvent {
    override suspend fun process(
        taskId: String,
        operationId: Option<UUID>,
        taskContext: TaskContext,
        eventPoster: EventPoster,
        dependencies: TaskEventDependencies
    ) {
        LoginFailedEvent(taskId, message).let { eventPoster.post(it) }
    }
}
