/*
 * Holds the state of the start-a-conversation screen and fills it from institution details. On
 * creation it starts a sync and subscribes to observed details. It maps each emitted response into
 * the agents empty-state section. Both use cases are cleared with the ViewModel.
 */
package com.welnemex.android.message.view

import androidx.lifecycle.ViewModel
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.conversations.common.usecase.execute
import com.welnemex.conversations.conversation.agentsemptystate.AgentsEmptyStateViewState
import com.welnemex.conversations.institution.usecase.ObserveInstitutionDetailsUseCase
import com.welnemex.conversations.institution.usecase.SyncInstitutionDetailsUseCase
import com.welnemex.conversations.institution.usecase.institutionDetails

internal class StartAConversationViewModel(
    private val syncInstitutionDetailsUseCase: SyncInstitutionDetailsUseCase,
    private val observeInstitutionDetailsUseCase: ObserveInstitutionDetailsUseCase
) : ViewModel() {

    val viewState: NonNullMutableLiveData<StartAConversationViewState> =
        NonNullMutableLiveData(StartAConversationViewState())

    init {
        syncInstitutionDetailsUseCase.execute()
        loadInstitutionDetails()
    }

    private fun loadInstitutionDetails() {
        observeInstitutionDetailsUseCase.execute { response ->
            val institutionDetails = response.institutionDetails
            // Each emission copies the current state. If details are null, the empty state is set
            // back to null rather than keeping an earlier value, so the screen shows only the
            // latest response.
            viewState.update {
                it.copy(
                    agentsEmptyStateViewState = if (institutionDetails == null) null else
                        AgentsEmptyStateViewState(
                            agents = institutionDetails.agents,
                            replyMessage = institutionDetails.replyMessage,
                            hoursMessage = institutionDetails.hoursMessage,
                            duringBusinessHours = institutionDetails.duringBusinessHours
                        )
                )
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Clearing both use cases here ends the work started in init when the ViewModel goes away.
        syncInstitutionDetailsUseCase.clear()
        observeInstitutionDetailsUseCase.clear()
    }
}
