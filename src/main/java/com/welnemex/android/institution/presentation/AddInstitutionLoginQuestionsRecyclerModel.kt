/*
 * Binds one login question and its editable answer into a list row and reports each edit back as a
 * question-to-answer pair.
 */
package com.welnemex.android.institution.presentation

import com.welnemex.android.common.ui.ViewBindingRecyclerHolder
import com.welnemex.android.common.ui.ViewBindingRecyclerModel
import com.welnemex.android.common.ui.addAfterTextChangedListenerWithString
import com.welnemex.android.institution.databinding.AddInstitutionLoginQuestionAnswerItemBinding

data class AddInstitutionLoginQuestionsRecyclerModel(
    private val questionAnswer: Pair<String, String>,
    private val clickListener: (Pair<String, String>) -> Unit,
) : ViewBindingRecyclerModel<AddInstitutionLoginQuestionAnswerItemBinding>(
    AddInstitutionLoginQuestionAnswerItemBinding::inflate
) {
    override fun bind(holder: ViewBindingRecyclerHolder<AddInstitutionLoginQuestionAnswerItemBinding>) {
        super.bind(holder)
        holder.views.question.setText(questionAnswer.first)
        holder.views.answer.setText(questionAnswer.second)
        // Attached after both setText calls, so filling in the stored answer does not itself fire
        // this listener.
        holder.views.answer.addAfterTextChangedListenerWithString {
            // Keys the edited text by question text, matching the view model's answers map.
            clickListener.invoke(questionAnswer.first to it)
        }
    }
}
