/*
 * Says which kind of questions a LoginQuestionsReceivedEvent carries.
 */
package com.welnemex.android.signin.model

enum class LoginQuestionType {
    SECURITY_QUESTIONS,
    ONE_TIME_CODE,
    NOT_RECOGNIZED_BY_CLIENT,
}
