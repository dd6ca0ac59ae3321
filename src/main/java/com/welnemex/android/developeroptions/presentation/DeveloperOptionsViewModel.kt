/*
 * Backs a developer-options screen: it reads and writes feature switches held by
 * DeveloperOptionsManager, publishes them as a DeveloperOptionsViewState in LiveData, and forwards
 * one-off actions to use cases or navigation. The master switch and each per-feature switch are
 * written straight to the manager, and then a background institution sync is launched. The init
 * block observes the stored master flag and rewrites every option's enabled flag, so the view
 * state follows the stored value and not only this ViewModel's own writes. Diagnostic reports
 * leave as a single event for the view to email.
 */
package com.welnemex.android.developeroptions.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.developeroptions.DeveloperOptionsDestinations
import com.welnemex.android.institution.persistence.DeveloperOptionsManager
import com.welnemex.android.settings.model.DiagnosticReport
import com.welnemex.android.settings.usecase.AddTransactionTestDataUseCase
import com.welnemex.android.settings.usecase.GetDiagnosticReportUseCase
import com.welnemex.android.sync.usecase.SyncInstitution
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.execute
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DeveloperOptionsViewModel(
    private val getDiagnosticReportUseCase: GetDiagnosticReportUseCase,
    private val addTransactionTestDataUseCase: AddTransactionTestDataUseCase,
    private val developerOptionsManager: DeveloperOptionsManager,
    private val syncInstitution: SyncInstitution,
    private val dispatchers: DispatcherProvider,
    isDebug: Boolean,
    environmentName: String
) : ViewModel() {

    val navigation = NavigationLiveEvent()

    val sendEmail = SingleLiveEvent<DiagnosticReport>()

    /**
     * Keys are the labels shown in the list and double as lookup keys in
     * setDeveloperOptionChecked. Values are bound references to the manager's mutable properties,
     * so set writes the stored flag directly.
     */
    private val developerOptions = mapOf(
        "Add Your Fi to Add Account" to developerOptionsManager::addYourFiToAddAccount,
        "ACH batch list" to developerOptionsManager::achBatchListEnabled,
        "Account Threshold Updates" to developerOptionsManager::accountThresholdChangesEnabled,
        "New Add Institution Flow" to developerOptionsManager::addInstitutionFlow,
    )

    /**
     * The initial state is read synchronously from the manager. The init observer then overwrites
     * enableDeveloperOptions and each option's enabled flag whenever the stored value is emitted.
     */
    val viewState = NonNullMutableLiveData(
        DeveloperOptionsViewState(
            enableDeveloperOptions = developerOptionsManager.developerOptionsEnabled,
            options = developerOptions.map { it.toDeveloperOption() },
            isDebug = isDebug,
            environmentName = environmentName,
        )
    )

    init {
        // keep the view state's enabled flags in sync with the stored setting
        observeWithViewModel(
            developerOptionsManager.observeDeveloperOptionsEnabled(),
            this,
            dispatchers
        ) { developerOptionsEnabled ->
            viewState.update { oldState ->
                oldState.copy(
                    enableDeveloperOptions = developerOptionsEnabled,
                    options = oldState.options.map { option ->
                        option.copy(
                            enabled = developerOptionsEnabled
                        )
                    }
                )
            }
        }
    }

    fun setDeveloperOptionsEnabled(enableDeveloperOptions: Boolean) {
        // Skipping an unchanged value avoids a redundant write and an extra institution sync.
        if (enableDeveloperOptions == developerOptionsManager.developerOptionsEnabled) return

        developerOptionsManager.developerOptionsEnabled = enableDeveloperOptions

        updateAbilities()
    }

    fun setDeveloperOptionChecked(
        developerOption: DeveloperOption,
        isChecked: Boolean
    ) {
        // If the label has no entry in the map, nothing is stored, but the view state below is
        // still updated.
        developerOptions[developerOption.label]?.set(isChecked)

        viewState.update { oldState ->
            oldState.copy(
                options = oldState.options.map { currentOption ->
                    if (currentOption == developerOption) {
                        currentOption.copy(checked = isChecked)
                    } else currentOption
                }
            )
        }

        updateAbilities()
    }

    fun onAddTestTransactionDataClicked() {
        addTransactionTestDataUseCase.execute(2000)
    }

    fun onInstitutionConfigurationClicked() {
        navigation.navigate(
            DeveloperOptionsDestinations.DeveloperOptions.toInstitutionConfiguration,
            DeveloperOptionsDestinations.DeveloperInstitutionConfiguration.Args,
        )
    }

    fun onInstitutionThemeClicked() {
        navigation.navigate(
            DeveloperOptionsDestinations.DeveloperOptions.toInstitutionTheme,
            DeveloperOptionsDestinations.DeveloperInstitutionTheme.Args,
        )
    }

    /**
     * Returns the Job so callers can wait for the report. The report is built on the io
     * dispatcher, and the event is set back on viewModelScope's main dispatcher.
     */
    fun onSendLogsByEmailClicked(): Job = viewModelScope.launch {
        val diagnostics = withContext(dispatchers.io) {
            getDiagnosticReportUseCase.run()
        }
        sendEmail.value = diagnostics
    }

    private fun updateAbilities() {
        // Each call starts its own sync, and none is awaited. All of them are cancelled with
        // viewModelScope when the ViewModel is cleared.
        viewModelScope.launch {
            withContext(dispatchers.io) { syncInstitution.run() }
        }
    }

    override fun onCleared() {
        // Releases the test-data use case when the ViewModel is cleared; the coroutine work
        // launched here runs in viewModelScope, which is cancelled automatically.
        addTransactionTestDataUseCase.clear()
    }

    /**
     * Holds the constructor dependencies so create() can build a ViewModelProvider.Factory. The
     * debug flag is passed on as isDebug.
     */
    class Factory(
        private val getDiagnosticReportUseCase: GetDiagnosticReportUseCase,
        private val addTransactionTestDataUseCase: AddTransactionTestDataUseCase,
        private val developerOptionsManager: DeveloperOptionsManager,
        private val syncInstitution: SyncInstitution,
        private val dispatchers: DispatcherProvider,
        private val debug: Boolean,
        private val environmentName: String
    ) {
        fun create(): ViewModelProvider.Factory = viewModelFactory {
            DeveloperOptionsViewModel(
                getDiagnosticReportUseCase = getDiagnosticReportUseCase,
                addTransactionTestDataUseCase = addTransactionTestDataUseCase,
                developerOptionsManager = developerOptionsManager,
                syncInstitution = syncInstitution,
                dispatchers = dispatchers,
                isDebug = debug,
                environmentName = environmentName,
            )
        }
    }
}
