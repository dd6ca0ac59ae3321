/*
 * Applies updated external-transfer settings to the locally stored primary institution, replacing
 * only its settings through copy.
 */
package com.welnemex.android.task.model

import arrow.core.Option
import com.welnemex.android.institution.model.ExternalTransferSettings
import com.welnemex.android.network.TaskContext
import java.util.UUID

data class ExternalTransferSettingsUpdated(val settings: ExternalTransferSettings) : TaskEvent {
    override suspend fun process(
        taskId: String,
        operationId: Option<UUID>,
        taskContext: TaskContext,
        eventPoster: EventPoster,
        dependencies: TaskEventDependencies
    ) {
        dependencies.institutionLocalDataSource.run {
            // With no primary institution, error throws an IllegalStateException. Unlike the
            // daily-limit event, no event is posted in either case.
            getPrimaryInstitution()
                ?.let { updatePrimaryInstitution(it.copy(settings = settings)) }
                ?: error("No primary institution found")
        }
    }
}
