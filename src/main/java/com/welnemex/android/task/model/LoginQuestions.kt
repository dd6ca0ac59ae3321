/*
 * Forwards login questions from a task to listeners as a LoginQuestionsReceivedEvent, copying
 * every field and unwrapping the optional operation id.
 */
package com.welnemex.android.task.model

import arrow.core.Option
import com.welnemex.android.network.TaskContext
import com.welnemex.android.signin.model.LoginQuestionType
import java.util.UUID

/**
 * lastAnsweredIncorrectly lets the receiver tell a first prompt from a retry after a wrong answer.
 */
data class LoginQuestions(
    val questions: List<String>,
    val institutionName: String,
    val lastAnsweredIncorrectly: Boolean,
    val questionType: LoginQuestionType
) : TaskEvent {
    override suspend fun process(
        taskId: String,
        operationId: Option<UUID>,
        taskContext: TaskContext,
        eventPoster: EventPoster,
        dependencies: TaskEventDependencies
    ) {
        // Named arguments keep the many same-typed fields from being swapped; None for operationId
        // becomes null.
        eventPoster.post(
            LoginQuestionsReceivedEvent(
                taskId = taskId,
                operationId = operationId.orNull(),
                institutionName = institutionName,
                questions = questions,
                lastAnsweredIncorrectly = lastAnsweredIncorrectly,
                questionType = questionType,
            )
        )
    }
}
