/*
 * Keeps one view state listing every stored institution plus the primary one's id, and rebuilds it
 * whenever either stored stream emits. A pick writes the primary institution id and then runs an
 * institution sync, both on the io dispatcher. The factory passes its four dependencies straight
 * to each view model it creates.
 */
package com.welnemex.android.developeroptions.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.institution.model.Institution
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.institution.persistence.BuildLevelInstitutionProvider
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource
import com.welnemex.android.sync.usecase.SyncInstitution
import com.welnemex.android.utils.DispatcherProvider
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * selectedInstitutionId is null whenever the primary-institution stream emits null, and then no
 * row is checked.
 */
data class DeveloperInstitutionConfigurationViewState(
    val institutions: List<Institution>,
    val selectedInstitutionId: InstitutionId?,
)

/**
 * Developer option: which institution's configuration the app runs with. Picking one points the
 * primary institution at it and syncs that institution's configuration; clearing the pick goes
 * back to the institution this build is made for.
 */
class DeveloperInstitutionConfigurationViewModel(
    private val institutionLocalDataSource: InstitutionLocalDataSource,
    private val buildLevelInstitutionProvider: BuildLevelInstitutionProvider,
    private val syncInstitution: SyncInstitution,
    private val dispatchers: DispatcherProvider,
) : ViewModel() {
    /**
     * Starts with no rows and no selection, and keeps them until the combined stream first emits.
     */
    val viewState = NonNullMutableLiveData(DeveloperInstitutionConfigurationViewState(emptyList(), null))

    init {
        // combine emits only once both flows have produced a value, and then again on every new
        // value from either one.
        institutionLocalDataSource.observeInstitutions()
            .combine(institutionLocalDataSource.observePrimaryInstitution()) { institutions, primary ->
                DeveloperInstitutionConfigurationViewState(institutions, primary?.id)
            }
            .observeWithViewModel(this, dispatchers) { viewState.value = it }
    }

    /**
     * A null id means the pick was cleared.
     */
    fun setInstitutionConfiguration(institutionId: InstitutionId?) {
        viewModelScope.launch {
            // Both steps run in one io block, so the sync starts only after the new id has been
            // written. Because the block is launched in viewModelScope, it is cancelled when the
            // view model is cleared.
            withContext(dispatchers.io) {
                // A null id falls back to the build-level institution id, so clearing the pick
                // writes that id instead of leaving no primary institution.
                institutionLocalDataSource.changePrimaryInstitutionId(
                    institutionId ?: buildLevelInstitutionProvider.buildLevelInstitutionId,
                )
                syncInstitution.run()
            }
        }
    }

    class Factory(
        private val institutionLocalDataSource: InstitutionLocalDataSource,
        private val buildLevelInstitutionProvider: BuildLevelInstitutionProvider,
        private val syncInstitution: SyncInstitution,
        private val dispatchers: DispatcherProvider,
    ) : ViewModelProvider.Factory {
        /**
         * create ignores modelClass and always returns this view model, so it must only be asked
         * for this type.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = DeveloperInstitutionConfigurationViewModel(
            institutionLocalDataSource,
            buildLevelInstitutionProvider,
            syncInstitution,
            dispatchers,
        ) as T
    }
}
