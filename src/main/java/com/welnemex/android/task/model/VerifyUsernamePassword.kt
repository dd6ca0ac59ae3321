/*
 * Holds institution details a task sends when the user's username and password need checking, and
 * reposts them as a verification-request event.
 */
package com.welnemex.android.task.model

import arrow.core.Option
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.network.TaskContext
import java.util.UUID

data class VerifyUsernamePassword(
    val institutionId: InstitutionId,
    val institutionName: String,
    val username: String?
): TaskEvent {
    override suspend fun process(
        taskId: String,
        operationId: Option<UUID>,
        taskContext: TaskContext,
        eventPoster: EventPoster,
        dependencies: TaskEventDependencies
    ) {
        // Named arguments copy each field across, a null username included; operationId,
        // taskContext and dependencies go unused.
        eventPoster.post(NeedUsernamePasswordVerificationEvent(
            taskId = taskId,
            institutionId = institutionId,
            institutionName = institutionName,
            username = username
        ))
    }
}
