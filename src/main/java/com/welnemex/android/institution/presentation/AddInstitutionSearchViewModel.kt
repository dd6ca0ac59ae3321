/*
 * Drives an institution search screen by turning search queries into view state and list clicks
 * into navigation. Each query cancels any running search and starts a new coroutine. That
 * coroutine runs the search use case on the IO dispatcher and maps its result into viewState. A
 * non-empty result becomes renderable items with icon URLs and clears the error flag. An empty
 * result or a Left only sets the error flag. Item clicks and the external-transfers action each
 * push a direction onto the shared navigation event.
 */
package com.welnemex.android.institution.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.navigation.NavDslDirection
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.externaltransferaccount.navigation.ExternalTransferAccountDestinations.CreateExternalTransferAccountProcess
import com.welnemex.android.institution.navigation.InstitutionDestinations.AddInstitutionFlow.AddInstitutionCredentials
import com.welnemex.android.institution.navigation.InstitutionDestinations.AddInstitutionSearch
import com.welnemex.android.institution.usecase.InstitutionSearchEvent
import com.welnemex.android.institution.usecase.InstitutionSearchUseCase
import com.welnemex.android.utils.DispatcherProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AddInstitutionSearchViewModel(
    private val institutionSearchUseCase: InstitutionSearchUseCase,
    private val dispatchers: DispatcherProvider
) : ViewModel() {
    /**
     * Holds the latest search so that a new query or onCleared can cancel it, which keeps at most
     * one search from this ViewModel running.
     */
    private var institutionSearchJob: Job? = null
    val viewState =
        NonNullMutableLiveData(AddInstitutionSearchViewState(emptyList(), false))
    val navigation = NavigationLiveEvent()

    init {
        institutionSearch(INITIAL_SEARCH_VALUE)
    }

    fun onItemClicked(item: RenderableAddInstitutionsSearchItem) {
        navigation.navigate(
            NavDslDirection(
                AddInstitutionSearch.toInstitutionCredentials,
                AddInstitutionCredentials.Args(item.id.id)
            )
        )
    }

    fun onInstitutionSearched(query: String) {
        institutionSearch(query)
    }

    fun navigateToExternalTransfers() {
        navigation.navigate(
            NavDslDirection(
                AddInstitutionSearch.toExternalTransferAccountSetUp,
                CreateExternalTransferAccountProcess.Args
            )
        )
    }

    private fun institutionSearch(query: String) {
        // Cancelling before relaunching stops a slower, earlier query from overwriting the results
        // of a later one.
        institutionSearchJob?.cancel()
        institutionSearchJob = viewModelScope.launch {
            when (val result =
                withContext(dispatchers.io) {
                    institutionSearchUseCase.run(
                        params = InstitutionSearchEvent(query = query)
                    )
                }) {
                is Either.Right -> {
                    result.value.run {
                        // A successful but empty result is handled the same way as a failure.
                        if (institutions.isEmpty()) {
                            showError()
                        } else {
                            // Each icon URL is derived from the institution's id rather than read
                            // from a separate field.
                            val items = institutions.map {
                                RenderableAddInstitutionsSearchItem(
                                    name = it.name,
                                    id = it.id,
                                    iconURL = it.id.iconURL()
                                )
                            }
                            viewState.update(
                                update = {
                                    it.copy(
                                        items = items,
                                        showError = false
                                    )
                                }
                            )
                        }
                    }
                }
                is Either.Left -> {
                    // error state
                    showError()
                }
            }
        }
    }

    /**
     * Copies the state with only the flag changed, so items from the last successful search stay
     * in place next to the error.
     */
    private fun showError() {
        viewState.update(
            update = { it.copy(showError = true) }
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels any running search before the use case is cleared.
        institutionSearchJob?.cancel()
        institutionSearchUseCase.clear()
    }

    class Factory(
        val institutionSearchUseCase: InstitutionSearchUseCase,
        val dispatchers: DispatcherProvider
    ) {
        /**
         * Captures the dependencies so that a ViewModelProvider can build the ViewModel with them.
         */
        fun create(): ViewModelProvider.Factory = viewModelFactory {
            AddInstitutionSearchViewModel(
                institutionSearchUseCase = institutionSearchUseCase,
                dispatchers = dispatchers
            )
        }
    }

    companion object {
        private const val INITIAL_SEARCH_VALUE = ""
    }
}
