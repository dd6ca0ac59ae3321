/*
 * Fills a radio group with one button per sign-in option from the shared view state, and wires the
 * submit button to the view model. Each state emission can rebuild the buttons, but only when the
 * option list has changed. After that it re-syncs which button is checked, whether submit is
 * enabled and whether progress shows. A tap only reports the choice to the view model; the check
 * mark appears when the resulting state comes back, so the view state stays the single source of
 * what is selected.
 */
package com.welnemex.grip.login.option

import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.welnemex.android.common.ui.widget.BodyFooterButtonView
import com.welnemex.grip.R
import com.welnemex.grip.login.SignInViewModel
import com.welnemex.grip.login.SignInViewModelFactory

/** The out-of-band choices, one radio button each; submit sends the chosen one. */
class SignInOptionsFragment(
    private val viewModelFactory: () -> SignInViewModelFactory,
) : Fragment(R.layout.fragment_sign_in_options) {

    /**
     * Scoped to the activity, so this fragment shares one SignInViewModel with the other screens
     * of the sign-in flow; the factory lambda runs only if that instance does not exist yet.
     */
    private val viewModel: SignInOptionsViewModel by activityViewModels<SignInViewModel> { viewModelFactory().create() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val group = ViewCompat.requireViewById<RadioGroup>(view, R.id.options)
        val submit = ViewCompat.requireViewById<BodyFooterButtonView>(view, R.id.submit)
        submit.setOnButtonClickListener { viewModel.onSubmitOption() }
        // Observing with the view's lifecycle owner drops this observer when the view is
        // destroyed, so a recreated view does not stack a second observer on the old group.
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            with(state.optionsState) {
                // The tag holds the last list the buttons were built from, compared by equality:
                // an equal list from a new state keeps the existing buttons and listeners, and any
                // change to the options rebuilds them all.
                if (group.tag != options) {
                    group.tag = options
                    group.removeAllViews()
                    options.forEach { option ->
                        group.addView(
                            RadioButton(requireContext()).apply {
                                // RadioGroup keeps track of its checked child by view id, so each
                                // new button gets its own id.
                                id = View.generateViewId()
                                text = option.label
                                setOnClickListener { viewModel.onOptionSelected(option) }
                            },
                        )
                    }
                }
                // Child index i matches option i because the buttons were added in list order. If
                // selectedOption is null or not in the list, no button is checked. Example:
                // options [A, B] with B selected leaves A unchecked and B checked.
                options.forEachIndexed { index, option ->
                    (group.getChildAt(index) as RadioButton).isChecked = option == selectedOption
                }
                // Stays disabled while progress shows, and also when the selection is not among
                // the current options.
                submit.isButtonEnabled = isValidToSubmit
                submit.showProgress(showingProgress)
            }
        }
    }
}
