/*
 * Forwards the login options a task encountered to listeners by posting a
 * LoginOptionsReceivedEvent with the institution name.
 */
package com.welnemex.android.task.model

import arrow.core.Option
import com.welnemex.android.network.TaskContext
import com.welnemex.android.signin.model.LoginOption
import java.util.UUID

data class LoginOptionsEncountered(
    val options: List<LoginOption>,
    val institutionName: String
) : TaskEvent {
    override suspend fun process(
        taskId: String,
        operationId: Option<UUID>,
        taskContext: TaskContext,
        eventPoster: EventPoster,
        dependencies: TaskEventDependencies
    ) {
        // Only taskId, institutionName and options reach the event; the operation id is not passed
        // on.
        eventPoster.post(LoginOptionsReceivedEvent(taskId, institutionName, options))
    }
}
