/*
 * Shows institution configurations in a vertical, divider-separated list and passes the user's
 * choices back to a view model. State flows from the view model's LiveData into a controller that
 * owns the RecyclerView adapter. The controller's selection and deselection callbacks both call
 * setInstitutionConfiguration. The controller is created in onViewCreated, so it exists only once
 * the view does.
 */
package com.welnemex.android.developeroptions.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.welnemex.android.common.ui.viewBindings
import com.welnemex.android.developeroptions.R
import com.welnemex.android.developeroptions.databinding.FragmentDeveloperInstitutionConfigurationBinding
import com.welnemex.android.developeroptions.presentation.DeveloperInstitutionConfigurationController
import com.welnemex.android.developeroptions.presentation.DeveloperInstitutionConfigurationViewModel

class DeveloperInstitutionConfigurationFragment(
    factory: DeveloperInstitutionConfigurationViewModel.Factory,
) : Fragment(R.layout.fragment_developer_institution_configuration) {
    private val viewModel: DeveloperInstitutionConfigurationViewModel by viewModels { factory }
    private val views by viewBindings(FragmentDeveloperInstitutionConfigurationBinding::bind)
    private lateinit var controller: DeveloperInstitutionConfigurationController

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Both callbacks go to the same view model method, so only the argument the controller
        // passes tells selecting apart from deselecting.
        controller =
            DeveloperInstitutionConfigurationController(
                onConfigurationSelected = viewModel::setInstitutionConfiguration,
                onConfigurationDeselected = viewModel::setInstitutionConfiguration,
            )

        views.institutionConfigurationList.layoutManager = LinearLayoutManager(requireContext())
        // The adapter comes from the controller, so the list's rows change only through
        // controller.setData.
        views.institutionConfigurationList.adapter = controller.adapter
        views.institutionConfigurationList.addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                DividerItemDecoration.VERTICAL,
            ),
        )

        // Observing with viewLifecycleOwner stops updates once the view is destroyed, and each new
        // state is handed whole to the controller.
        viewModel.viewState.observe(viewLifecycleOwner) { viewState ->
            controller.setData(viewState)
        }
    }
}
