/*
 * Shows one login question with an editable answer in a recycler row, and passes each edit of the
 * answer, paired with its question, to the callback. Binding fills both fields, then attaches a
 * text watcher and keeps it in the answer view's tag so that a later rebind of the same holder can
 * detach it.
 */
package com.welnemex.android.institution.presentation

import android.text.Editable
import android.text.TextWatcher
import com.welnemex.android.common.ui.ViewBindingRecyclerHolder
import com.welnemex.android.common.ui.ViewBindingRecyclerModel
import com.welnemex.android.institution.databinding.AddInstitutionLoginQuestionAnswerItemBinding

data class AddInstitutionLoginQuestionsRecyclerModel(
    private val questionAnswer: Pair<String, String>,
    private val clickListener: (Pair<String, String>) -> Unit,
) : ViewBindingRecyclerModel<AddInstitutionLoginQuestionAnswerItemBinding>(
    AddInstitutionLoginQuestionAnswerItemBinding::inflate
) {
    override fun bind(holder: ViewBindingRecyclerHolder<AddInstitutionLoginQuestionAnswerItemBinding>) {
        super.bind(holder)
        // The watcher left by an earlier binding of this holder is removed first.
        (holder.views.answer.tag as? TextWatcher)?.let { holder.views.answer.removeTextChangedListener(it) }
        holder.views.question.setText(questionAnswer.first)
        holder.views.answer.setText(questionAnswer.second)
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                // The question comes from this model, so a recycled row reports under its current
                // question; a null Editable would be sent as the text "null".
                clickListener.invoke(questionAnswer.first to s.toString())
            }
        }
        // The watcher is attached only after setText, so filling in the stored answer does not
        // call the callback.
        holder.views.answer.addTextChangedListener(watcher)
        holder.views.answer.tag = watcher
    }
}
