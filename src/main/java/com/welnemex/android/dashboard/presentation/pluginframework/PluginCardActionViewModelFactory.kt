/*
 * Builds a ViewModelProvider.Factory for each link. The factory binds the shared use case and
 * dispatchers to the linkData passed in, so every PluginCardActionViewModel it creates is tied to
 * that one link.
 */
package com.welnemex.android.dashboard.presentation.pluginframework

import androidx.lifecycle.ViewModelProvider

import arrow.core.Either

import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.institution.model.InstitutionLinkId
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlUseCase
import com.welnemex.android.utils.DispatcherProvider

class PluginCardActionViewModelFactory(
    private val getInstitutionLinkUrlUseCase: GetInstitutionLinkUrlUseCase,
    private val dispatchers: DispatcherProvider,
) {
    fun create(linkData: Either<String, InstitutionLinkId>): ViewModelProvider.Factory =
        viewModelFactory<PluginCardActionViewModel> {
            // The lambda captures linkData, so the view models this factory builds always use the
            // link given to create.
            PluginCardActionViewModel(getInstitutionLinkUrlUseCase, linkData, dispatchers)
        }
}
