/*
 * Keeps the answers to a list of login questions as observable state, starting with every question
 * mapped to an empty answer and replacing one entry per edit.
 */
package com.welnemex.android.institution.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.viewModelFactory

class AddInstitutionLoginQuestionsViewModel(
    questionList: List<String>
) : ViewModel() {
    val viewState = NonNullMutableLiveData(
        AddInstitutionLoginQuestionsViewState(questionToAnswerMap = questionList.associate { it to "" })
    )

    fun onAnswerEntered(questionAnswer: Pair<String, String>) {
        // Map plus pair overwrites the entry for that question, or adds one if the text is not yet
        // a key.
        val newAnswersMap = viewState.value.questionToAnswerMap + questionAnswer
        viewState.update { it.copy(questionToAnswerMap = newAnswersMap) }
    }

    class Factory {
        fun create(questionAnswerList: List<String>): ViewModelProvider.Factory {
            return viewModelFactory {
                AddInstitutionLoginQuestionsViewModel(questionAnswerList)
            }
        }
    }
}
