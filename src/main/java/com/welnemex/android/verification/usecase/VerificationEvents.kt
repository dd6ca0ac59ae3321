package com.welnemex.android.verification.usecase

import com.welnemex.android.verification.network.NetworkLoginQuestionAnswers
import com.welnemex.android.verification.network.NetworkUsernamePassword

/**
 * The answers to the questions an aggregation task asked, in the order they were asked.
 */
data class AnswerLoginQuestionsEvent(
    val taskId: String,
    val answers: List<String>,
) {
    fun toNetwork() = NetworkLoginQuestionAnswers(answers)
}

/**
 * Posted when answering the questions of task [taskId] failed.
 */
data class AnswerLoginQuestionsErrorEvent(val taskId: String)

/**
 * The username and password re-entered for the institution task [taskId] asked about.
 */
data class VerifiedUsernamePasswordEvent(
    val taskId: String,
    val username: String,
    val password: String,
) {
    fun toNetwork() = NetworkUsernamePassword(username, password)
}
