/*
 * Reports a failed interactive login by posting a LoginInteractiveFailedEvent that carries the
 * task id, optional operation id, institution id and message, plus the institution name looked up
 * in local storage.
 */
package com.welnemex.android.task.model

import arrow.core.Option
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.network.TaskContext
import java.util.UUID

data class LoginInteractiveFailed(
    val institutionId: InstitutionId,
    val message: String,
) : TaskEvent {
    override suspend fun process(
        taskId: String,
        operationId: Option<UUID>,
        taskContext: TaskContext,
        eventPoster: EventPoster,
        dependencies: TaskEventDependencies
    ) {
        val op = operationId.orNull()
        // A missing institution is tolerated: the event then gets a null name rather than the call
        // failing.
        val institution = dependencies.institutionLocalDataSource.getInstitution(institutionId)
        eventPoster.post(
            LoginInteractiveFailedEvent(
                taskId, op, institutionId, message, institution?.name
            )
        )
    }
}
