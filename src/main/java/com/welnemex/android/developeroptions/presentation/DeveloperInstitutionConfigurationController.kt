package com.welnemex.android.developeroptions.presentation

import com.airbnb.epoxy.TypedEpoxyController
import com.welnemex.android.institution.model.InstitutionId

/**
 * One toggle row per institution, on for the one the app runs with. Turning a row on selects its
 * institution; turning it off clears the pick.
 */
class DeveloperInstitutionConfigurationController(
    private val onConfigurationSelected: (InstitutionId?) -> Unit,
    private val onConfigurationDeselected: (InstitutionId?) -> Unit,
) : TypedEpoxyController<DeveloperInstitutionConfigurationViewState>() {

    override fun buildModels(data: DeveloperInstitutionConfigurationViewState) {
        data.institutions.forEach { institution ->
            DeveloperOptionRecyclerModel(
                DeveloperOption(label = institution.name, checked = institution.id == data.selectedInstitutionId),
            ) { _, checked ->
                if (checked) onConfigurationSelected(institution.id) else onConfigurationDeselected(null)
            }
                .id(institution.id.id)
                .addTo(this)
        }
    }
}
