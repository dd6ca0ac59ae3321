package com.welnemex.android.institution.view

import android.os.Bundle
import android.os.Parcelable
import com.welnemex.android.common.navigation.LazyValueHolder
import com.welnemex.android.institution.navigation.InstitutionDestinations
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.welnemex.android.common.ui.viewBindings
import com.welnemex.android.common.ui.widget.DividerDecorator
import com.welnemex.android.institution.R
import com.welnemex.android.institution.databinding.FragmentAddInstitutionLoginQuestionsFragmentBinding
import com.welnemex.android.institution.presentation.AddInstitutionLoginQuestionsController
import com.welnemex.android.institution.presentation.AddInstitutionLoginQuestionsViewModel
import com.welnemex.android.institution.presentation.AddInstitutionLoginQuestionsViewState

/**
 * The view model factory arrives through the constructor, so this fragment must be created by a
 * FragmentFactory that can supply it.
 */
class AddInstitutionLoginQuestionsFragment(val factory: AddInstitutionLoginQuestionsViewModel.Factory) :
    Fragment(R.layout.fragment_add_institution_login_questions_fragment) {

    val views: FragmentAddInstitutionLoginQuestionsFragmentBinding by viewBindings(
        FragmentAddInstitutionLoginQuestionsFragmentBinding::bind
    )

    /**
     * The factory lambda runs only when no view model exists yet for this fragment, so the list
     * passed here does not replace state kept across recreation.
     */
    val args: InstitutionDestinations.AddInstitutionFlow.AddInstitutionLoginQuestions.Args by LazyValueHolder {
        (requireArguments().getParcelable<Parcelable>("KEY_PARCELABLE_BUNDLE_ARGS")
            as? InstitutionDestinations.AddInstitutionFlow.AddInstitutionLoginQuestions.Args)!!
    }

    val viewModel: AddInstitutionLoginQuestionsViewModel by viewModels { factory.create(args.questions) }

    lateinit var controller: AddInstitutionLoginQuestionsController
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        controller = AddInstitutionLoginQuestionsController { viewModel.onAnswerEntered(it) }

        views.questionList.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = controller.adapter
            addItemDecoration(DividerDecorator(requireContext()))
        }

        // Tied to viewLifecycleOwner, so render never touches views or the controller after the
        // view is destroyed.
        viewModel.viewState.observe(viewLifecycleOwner) { render(it) }
    }

    private fun render(viewState: AddInstitutionLoginQuestionsViewState) {
        controller.data = viewState.questionToAnswerMap
        views.submitAnswers.setButtonEnabled(viewState.isSubmitEnabled)
    }
}
