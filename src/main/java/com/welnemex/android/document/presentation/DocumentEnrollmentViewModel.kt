/*
 * Builds the document enrollment screen's state from four observed streams, then applies user
 * actions to it as state transformations. Institution settings, document settings, the current
 * user and accounts are combined, and only the first combined result goes through performUpdate to
 * set up the state. Each later handler also passes a holder-to-holder function to performUpdate,
 * which replaces the value in viewState. Submitting sends the current account settings to the
 * update use case on the io dispatcher. The outcome is reported through onSuccess or as an error
 * state.
 */
package com.welnemex.android.document.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import arrow.core.None
import arrow.core.Some
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.usecase.ObserveAccountsUseCase
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.document.model.DocumentsNotificationSettings
import com.welnemex.android.document.usecase.ObserveDocumentSettingsDataUseCase
import com.welnemex.android.document.usecase.ObserveInstitutionDocumentSettingsUseCase
import com.welnemex.android.document.usecase.UpdateAccountDocumentSettingsUseCase
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.take

/**
 * accountId and startedForEnrollment are not kept as fields; they are only captured by the startup
 * combine lambda and handed to combineStartupData.
 */
class DocumentEnrollmentViewModel constructor(
    observeDocumentSettingsDataUseCase: ObserveDocumentSettingsDataUseCase,
    observeInstitutionDocumentSettingsUseCase: ObserveInstitutionDocumentSettingsUseCase,
    requireCurrentUserUseCase: RequireCurrentUserUseCase,
    observeAccountsUseCase: ObserveAccountsUseCase,
    private val updateAccountDocumentSettingsUseCase: UpdateAccountDocumentSettingsUseCase,
    accountId: AccountId?,
    startedForEnrollment: Boolean,
    private val dispatchers: DispatcherProvider,
) : ViewModel(), DocumentEnrollmentViewStateUpdates {
    /**
     * Holds a DocumentEnrollmentViewStateHolder whose inner viewState is an Option;
     * onSubmitEnrollment only sends a request when it is Some.
     */
    val viewState = NonNullMutableLiveData(initialState())
    /**
     * Fires once for each submission that the use case reports as successful.
     */
    val onSuccess = SingleLiveEvent<Unit>()
    val navigation = NavigationLiveEvent()

    init {
        // combine emits only after each of the four flows has produced a value, and filterNotNull
        // keeps null settings from reaching combineStartupData.
        val startupDataFlow =
            combine(
                observeInstitutionDocumentSettingsUseCase.observe().filterNotNull(),
                observeDocumentSettingsDataUseCase.observe().filterNotNull(),
                requireCurrentUserUseCase.observe(),
                observeAccountsUseCase.observe(),
            ) { institutionDocumentsSettings, documentSettingsData, user, accounts ->
                combineStartupData(
                    institutionDocumentsSettings,
                    documentSettingsData,
                    user,
                    accounts,
                    accountId,
                    startedForEnrollment,
                )
            }

        // Only the first combined emission is used to build the initial state.
        startupDataFlow
            .take(1)
            .observeWithViewModel(this, dispatchers) { performUpdate(it) }
    }

    fun onSelectNotificationOption(option: DocumentsNotificationSettings) {
        performUpdate(selectNotificationOption(option))
    }

    fun onToggleAccount(accountId: AccountId) {
        performUpdate(toggleAccount(accountId))
    }

    fun onToggleEnrollAllAccounts() {
        performUpdate(toggleEnrollAllAccounts())
    }

    fun onToggleContinueMailedDocuments() {
        performUpdate(toggleContinueMailedDocuments())
    }

    /**
     * Progress is shown before the Option is checked, so when the state is None the only effect is
     * the progress update and no request is made.
     */
    fun onSubmitEnrollment() {
        performUpdate(showProgress())
        when (val viewState = viewState.value.viewState) {
            None -> Unit
            is Some -> {
                // The settings are read before launching, so the request uses the selections as
                // they were at the moment of submission, even if viewState changes while the call
                // runs.
                val state = viewState.value

                viewModelScope.launch {
                    val isSuccess =
                        withContext(dispatchers.io) {
                            updateAccountDocumentSettingsUseCase.run(state.accountSettings)
                        }

                    if (isSuccess) {
                        onEnrollmentSuccess()
                    } else {
                        onEnrollmentFailure()
                    }
                }
            }
        }
    }

    /**
     * Progress is cleared before onSuccess fires, so observers reacting to the event see a state
     * without progress.
     */
    private fun onEnrollmentSuccess() {
        performUpdate(hideProgress())

        onSuccess.call()
    }

    private fun onEnrollmentFailure() {
        performUpdate(showError())
    }

    /**
     * Clicking the dialog and cancelling it both simply dismiss it.
     */
    fun onDialogClicked() {
        onDialogCancelled()
    }

    fun onDialogCancelled() {
        performUpdate(dismissDialog())
    }

    /**
     * Reads and then writes viewState.value synchronously, so each update applies to the latest
     * state; the LiveData value setter requires the main thread.
     */
    private fun performUpdate(update: (DocumentEnrollmentViewStateHolder) -> DocumentEnrollmentViewStateHolder) {
        viewState.value = update(viewState.value)
    }

    /**
     * Holds the shared dependencies so that the per-screen accountId and startedForEnrollment can
     * be supplied later, in create.
     */
    class Factory
    constructor(
        private val observeDocumentSettingsDataUseCase: ObserveDocumentSettingsDataUseCase,
        private val observeInstitutionDocumentSettingsUseCase: ObserveInstitutionDocumentSettingsUseCase,
        private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
        private val observeAccountsUseCase: ObserveAccountsUseCase,
        private val updateAccountDocumentSettingsUseCase: UpdateAccountDocumentSettingsUseCase,
        private val dispatchers: DispatcherProvider,
    ) {
        fun create(
            accountId: AccountId?,
            startedForEnrollment: Boolean,
        ): ViewModelProvider.Factory =
            viewModelFactory {
                // The lambda captures accountId and startedForEnrollment from create together with
                // the factory's stored dependencies.
                DocumentEnrollmentViewModel(
                    observeDocumentSettingsDataUseCase = observeDocumentSettingsDataUseCase,
                    observeInstitutionDocumentSettingsUseCase = observeInstitutionDocumentSettingsUseCase,
                    requireCurrentUserUseCase = requireCurrentUserUseCase,
                    observeAccountsUseCase = observeAccountsUseCase,
                    updateAccountDocumentSettingsUseCase = updateAccountDocumentSettingsUseCase,
                    accountId = accountId,
                    startedForEnrollment = startedForEnrollment,
                    dispatchers = dispatchers,
                )
            }
    }
}
