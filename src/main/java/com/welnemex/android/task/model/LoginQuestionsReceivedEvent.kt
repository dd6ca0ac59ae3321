package com.welnemex.android.task.model

import com.welnemex.android.signin.model.LoginQuestionType
import java.util.UUID

/** Posted when the institution asks security questions before signing in. */
data class LoginQuestionsReceivedEvent(
    val taskId: String,
    val operationId: UUID?,
    val institutionName: String,
    val questions: List<String>,
    val lastAnsweredIncorrectly: Boolean,
    val questionType: LoginQuestionType,
)
