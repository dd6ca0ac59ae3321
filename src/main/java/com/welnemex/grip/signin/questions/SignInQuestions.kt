package com.welnemex.grip.signin.questions

import androidx.lifecycle.LiveData
import com.welnemex.android.task.model.TaskId

/** The security questions screen, for sign-in and for the bill-pay link. */
interface SignInQuestionsViewModel {
    val viewState: LiveData<out SignInQuestionsViewState>
    fun updateAnswer(questionAnswer: Pair<String, String>)
    fun submitAnswers()
    fun onQuestionsDoneSelected()
}

interface SignInQuestionsViewState {
    val questionsState: SignInQuestionsModelState
}

/** Each question mapped to its answer; [taskId] is set when the questions come from a bill-pay task. */
data class SignInQuestionsModelState(
    val questionAnswers: Map<String, String>,
    val showingProgress: Boolean,
    val taskId: TaskId? = null,
) {
    val isValidToSubmit: Boolean
        get() = !showingProgress && questionAnswers.isNotEmpty() && questionAnswers.values.all { it.isNotBlank() }
}

object QuestionsStateUpdates {
    fun answerUpdated(questionAnswerPair: Pair<String, String>): (SignInQuestionsModelState) -> SignInQuestionsModelState =
        { it.copy(questionAnswers = it.questionAnswers + questionAnswerPair) }

    fun showProgress(): (SignInQuestionsModelState) -> SignInQuestionsModelState = { it.copy(showingProgress = true) }
}
