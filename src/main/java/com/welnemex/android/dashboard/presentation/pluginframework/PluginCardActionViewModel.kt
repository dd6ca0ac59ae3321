/*
 * Works out the URL for a plugin card action and publishes it through viewState, which starts in
 * the pending state. When getActionUrl is called, it either publishes a ready string at once or
 * looks one up for an institution link id. The lookup runs on the IO dispatcher, and the view
 * model then reports success or error.
 */
package com.welnemex.android.dashboard.presentation.pluginframework

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import arrow.core.Either

import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.institution.model.InstitutionLinkId
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlUseCase
import com.welnemex.android.utils.DispatcherProvider

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PluginCardActionViewModel(
    private val getInstitutionLinkUrlUseCase: GetInstitutionLinkUrlUseCase,
    private val linkData: Either<String, InstitutionLinkId>,
    private val dispatchers: DispatcherProvider,
) : ViewModel() {
    val viewState =
        NonNullMutableLiveData<PluginCardActionViewState>(
            PluginCardActionViewState.PendingGetActionUrl
        )

    fun getActionUrl() {
        // A Left already holds the URL, so it is published synchronously with no coroutine, and
        // only a Right id starts the asynchronous lookup.
        when (linkData) {
            is Either.Right -> getInstitutionLinkUrl(linkData.value)
            is Either.Left -> viewState.value = PluginCardActionViewState.SuccessGetActionUrl(linkData.value)
        }
    }

    private fun getInstitutionLinkUrl(institutionLinkId: InstitutionLinkId) {
        viewModelScope.launch {
            // The use case runs inside withContext on the IO dispatcher. The state assignment
            // after it runs back in viewModelScope's main context, where setting LiveData.value is
            // allowed. Every Left result maps to the same error state, and its detail is dropped.
            when (
                val result =
                    withContext(dispatchers.io) {
                        getInstitutionLinkUrlUseCase.run(institutionLinkId)
                    }
            ) {
                is Either.Right ->
                    viewState.value = PluginCardActionViewState.SuccessGetActionUrl(result.value)
                is Either.Left ->
                    viewState.value = PluginCardActionViewState.ErrorGetActionUrl
            }
        }
    }
}
