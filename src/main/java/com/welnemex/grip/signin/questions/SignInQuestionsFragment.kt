/*
 * Builds the security-question screen from questionsState of the activity-scoped sign-in view
 * model. It adds a label and an answer field for each question key, and sends every edit back as a
 * question-to-answer pair. The done button's enabled state and progress follow the same state.
 */
package com.welnemex.grip.signin.questions

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.welnemex.android.common.ui.addAfterTextChangedListener
import com.welnemex.android.common.ui.widget.BodyFooterButtonView
import com.welnemex.grip.R
import com.welnemex.grip.login.SignInViewModel
import com.welnemex.grip.login.SignInViewModelFactory

/** One answer field per security question; done submits the answers. */
class SignInQuestionsFragment(
    private val viewModelFactory: () -> SignInViewModelFactory,
) : Fragment(R.layout.fragment_sign_in_questions) {

    private val viewModel: SignInQuestionsViewModel by activityViewModels<SignInViewModel> { viewModelFactory().create() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val questions = ViewCompat.requireViewById<LinearLayout>(view, R.id.questions)
        val done = ViewCompat.requireViewById<BodyFooterButtonView>(view, R.id.done)
        done.setOnButtonClickListener { viewModel.onQuestionsDoneSelected() }
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            with(state.questionsState) {
                // The fields are built once for a set of questions; typing only updates the answers.
                if (questions.tag != questionAnswers.keys) {
                    // The key set itself is the tag, so the next update compares by set equality:
                    // the same questions skip the rebuild, while any question added or removed
                    // rebuilds.
                    questions.tag = questionAnswers.keys
                    // Rebuilding drops any text typed into the old fields, and the new fields are
                    // not filled from questionAnswers.
                    questions.removeAllViews()
                    questionAnswers.keys.forEach { question ->
                        questions.addView(TextView(requireContext()).apply { text = question })
                        questions.addView(
                            EditText(requireContext()).apply {
                                // The listener captures its own question, so each field updates
                                // only its own map entry.
                                addAfterTextChangedListener { viewModel.updateAnswer(question to it.toString()) }
                            },
                        )
                    }
                }
                // Stays disabled while the map is empty or any answer is blank.
                done.isButtonEnabled = isValidToSubmit
                done.showProgress(showingProgress)
            }
        }
    }
}
