/*
 * Runs the add-institution use case for the given credentials and turns each event from the flow
 * it returns into an AddInstitutionFlowState held in addInstitutionFlowViewState.
 * startAddInstitution gets and collects that flow inside viewModelScope, so the work stops when
 * the ViewModel is cleared. The nested Factory holds the same two dependencies and builds the
 * ViewModel.
 */
package com.welnemex.android.institution.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.addinstitution.usecase.AddInstitutionEvent
import com.welnemex.android.addinstitution.usecase.AddInstitutionUseCase
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.utils.DispatcherProvider
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn

class AddInstitutionFlowViewModel(
    val addInstitutionUseCase: AddInstitutionUseCase,
    val dispatcher: DispatcherProvider
) : ViewModel() {

    /**
     * Starts as Uninitialized so observers see a non-null state before startAddInstitution is
     * first called.
     */
    val addInstitutionFlowViewState =
        NonNullMutableLiveData<AddInstitutionFlowState>(AddInstitutionFlowState.Uninitialized)

    fun startAddInstitution(
        username: String,
        password: String,
        institutionId: InstitutionId
    ) {
        // Each call starts its own coroutine and collects a fresh flow.
        viewModelScope.launch {
            // Only the call that builds the flow runs on dispatcher.io here; flowOn below moves
            // the emission of events there.
            val addInstitutionFlow = withContext(dispatcher.io) {
                addInstitutionUseCase.addInstitution(username, password, institutionId)
            }
            // flowOn moves upstream emission to dispatcher.io, while the collect block, and so
            // each state update, stays on viewModelScope's context.
            addInstitutionFlow
                .flowOn(dispatcher.io)
                .collect { result ->
                    when (result) {
                        is AddInstitutionEvent.Failure -> addInstitutionFlowViewState.update {
                            AddInstitutionFlowState.Failure(result.message)
                        }
                        AddInstitutionEvent.GenericError -> addInstitutionFlowViewState.update {
                            AddInstitutionFlowState.GenericError
                        }
                        is AddInstitutionEvent.MustAnswerQuestions -> addInstitutionFlowViewState.update {
                            // Both follow-up states keep the event's taskId next to the questions
                            // or options.
                            AddInstitutionFlowState.LoginQuestions(result.taskId, result.questions)
                        }
                        is AddInstitutionEvent.MustChooseSignInOption -> addInstitutionFlowViewState.update {
                            AddInstitutionFlowState.LoginOptions(result.taskId, result.options)
                        }
                        AddInstitutionEvent.Success -> addInstitutionFlowViewState.update {
                            AddInstitutionFlowState.Success
                        }
                        AddInstitutionEvent.TimedOut -> addInstitutionFlowViewState.update {
                            AddInstitutionFlowState.TimedOut
                        }
                    }
                }
        }
    }

    class Factory(
        val addInstitutionUseCase: AddInstitutionUseCase,
        val dispatcher: DispatcherProvider
    ) {

        /**
         * Each run of the builder lambda creates a new AddInstitutionFlowViewModel from this
         * Factory's dependencies.
         */
        fun create(): ViewModelProvider.Factory {
            return viewModelFactory {
                AddInstitutionFlowViewModel(
                    addInstitutionUseCase,
                    dispatcher
                )
            }
        }
    }
}
