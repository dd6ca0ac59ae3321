/*
 * Lets the user search for an institution to add. Text typed in the search field goes to the view
 * model, which answers with a view state of result items and an error flag. Clicking an item or
 * the external transfers option also goes to the view model, whose navigation events are observed
 * here. The controller is attached to the list before state is observed, so render can set its
 * items. On each resume the fragment restyles the host activity's background and toolbar.
 */
package com.welnemex.android.institution.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.welnemex.android.common.ui.BackgroundImageCallbacks
import com.welnemex.android.common.ui.NavigationIcon
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.ToolbarCallbacks
import com.welnemex.android.common.ui.ToolbarConfiguration
import com.welnemex.android.common.ui.addAfterTextChangedListenerWithString
import com.welnemex.android.common.ui.viewBindings
import com.welnemex.android.common.ui.widget.DividerDecorator
import com.welnemex.android.institution.R
import com.welnemex.android.institution.databinding.FragmentAddInstitutionSearchBinding
import com.welnemex.android.institution.presentation.AddInstitutionSearchController
import com.welnemex.android.institution.presentation.AddInstitutionSearchViewModel
import com.welnemex.android.institution.presentation.AddInstitutionSearchViewState

class AddInstitutionSearchFragment(viewModelFactory: AddInstitutionSearchViewModel.Factory) :
    Fragment(R.layout.fragment_add_institution_search) {

    private val views: FragmentAddInstitutionSearchBinding by viewBindings(
        FragmentAddInstitutionSearchBinding::bind
    )

    private val viewModel: AddInstitutionSearchViewModel by viewModels { viewModelFactory.create() }

    private lateinit var controller: AddInstitutionSearchController

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        controller = AddInstitutionSearchController { viewModel.onItemClicked(it) }

        views.addInstitutionSearchOptions.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = controller.adapter
            addItemDecoration(DividerDecorator(requireContext()))
        }

        // Each text change sends the current text to the view model, so the results follow every
        // keystroke.
        views.searchContainer.addAfterTextChangedListenerWithString {
            viewModel.onInstitutionSearched(it)
        }

        views.externalTransfersSetup.setOnClickListener { viewModel.navigateToExternalTransfers() }

        viewModel.viewState.observe(viewLifecycleOwner) { render(it) }
        viewModel.navigation.observeWith(this)
    }

    private fun render(viewState: AddInstitutionSearchViewState) {
        controller.items = viewState.items

        // Exactly one of the empty-result message and the result list is visible. With showError
        // true the message shows and the list is gone; with false it is the reverse.
        if (viewState.showError) {
            views.noInstitutionsFound.visibility = View.VISIBLE
            views.addInstitutionSearchOptions.visibility = View.GONE
        } else {
            views.noInstitutionsFound.visibility = View.GONE
            views.addInstitutionSearchOptions.visibility = View.VISIBLE
        }
    }

    /**
     * Runs on every resume, so coming back to this screen restores the secondary-page background
     * and the add_account title with an up arrow. The casts throw if the host activity does not
     * implement BackgroundImageCallbacks and ToolbarCallbacks.
     */
    override fun onResume() {
        super.onResume()
        (requireActivity() as BackgroundImageCallbacks).showBackgroundImageAsSecondaryPage()
        (requireActivity() as ToolbarCallbacks).getToolbarViewModel().updateToolbarConfiguration(
            ToolbarConfiguration.Standard(
                title = StringProvider.stringProviderForResource(R.string.add_account),
                navigationIcon = NavigationIcon.UpArrow
            )
        )
    }
}
