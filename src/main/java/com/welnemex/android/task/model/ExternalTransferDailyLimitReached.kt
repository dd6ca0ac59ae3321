/*
 * Handles the task event for reaching the external-transfer daily limit. It saves the carried
 * settings onto the locally stored primary institution, then posts an event tagged with the task
 * id.
 */
package com.welnemex.android.task.model

import arrow.core.Option
import com.welnemex.android.institution.model.ExternalTransferSettings
import com.welnemex.android.network.TaskContext
import java.util.UUID

data class ExternalTransferDailyLimitReached(val settings: ExternalTransferSettings) : TaskEvent {
    override suspend fun process(
        taskId: String,
        operationId: Option<UUID>,
        taskContext: TaskContext,
        eventPoster: EventPoster,
        dependencies: TaskEventDependencies
    ) = with(dependencies) {
        institutionLocalDataSource.run {
            getPrimaryInstitution()
                ?.let { updatePrimaryInstitution(it.copy(settings = settings)) }
                ?: error("No primary institution found")
        }
        // The event is posted only after the settings update succeeds. With no primary
        // institution, error throws first and nothing is posted.
        ExternalTransferDailyLimitReachedEvent(taskId).let { eventPoster.post(it) }
    }
}
