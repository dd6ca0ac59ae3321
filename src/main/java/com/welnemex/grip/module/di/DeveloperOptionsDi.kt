/*
 * Wires the developer options screens. The fragment factory is built from the two view model
 * factories plus the theme services. The view model factories gather the use cases, stores and
 * dispatchers they need. Build facts come from the application: whether it is a debug build and
 * the name of its environment. None of these bindings is scoped, so each injection builds new
 * factories.
 */
package com.welnemex.grip.module.di

import com.welnemex.android.common.ui.theme.AppThemeManager
import com.welnemex.android.common.ui.theme.InstitutionThemesProvider
import com.welnemex.android.developeroptions.DeveloperOptionsFragmentFactory
import com.welnemex.android.developeroptions.presentation.DeveloperInstitutionConfigurationViewModel
import com.welnemex.android.developeroptions.presentation.DeveloperOptionsViewModel
import com.welnemex.android.institution.persistence.BuildLevelInstitutionProvider
import com.welnemex.android.institution.persistence.DeveloperOptionsManager
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource
import com.welnemex.android.settings.usecase.AddTransactionTestDataUseCase
import com.welnemex.android.settings.usecase.GetDiagnosticReportUseCase
import com.welnemex.android.sync.usecase.SyncInstitution
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.grip.GripApplication
import dagger.Module
import dagger.Provides

/** The developer options screens: their fragment factory and view model factories. */
@Module
class DeveloperOptionsDi {

    /**
     * The fragment factory gets the two view model factories provided below, which it presumably
     * hands to the screens it builds.
     */
    @Provides
    fun developerOptionsFragmentFactory(
        developerOptionsViewModelFactory: DeveloperOptionsViewModel.Factory,
        institutionConfigurationViewModelFactory: DeveloperInstitutionConfigurationViewModel.Factory,
        appThemeManager: AppThemeManager,
        themesProvider: InstitutionThemesProvider,
    ): DeveloperOptionsFragmentFactory = DeveloperOptionsFragmentFactory(
        developerOptionsViewModelFactory,
        institutionConfigurationViewModelFactory,
        appThemeManager,
        themesProvider,
    )

    /**
     * isDebug() and the environment name are read once, when this factory is provided, and passed
     * in as plain values; a change to either later is not seen by an existing factory.
     */
    @Provides
    fun developerOptionsViewModelFactory(
        getDiagnosticReportUseCase: GetDiagnosticReportUseCase,
        addTransactionTestDataUseCase: AddTransactionTestDataUseCase,
        developerOptionsManager: DeveloperOptionsManager,
        syncInstitution: SyncInstitution,
        dispatchers: DispatcherProvider,
        application: GripApplication,
    ): DeveloperOptionsViewModel.Factory = DeveloperOptionsViewModel.Factory(
        getDiagnosticReportUseCase,
        addTransactionTestDataUseCase,
        developerOptionsManager,
        syncInstitution,
        dispatchers,
        application.isDebug(),
        application.environment.name,
    )

    /**
     * Shares SyncInstitution and the dispatchers with the options view model factory above; each
     * gets whatever instance the graph provides for that binding.
     */
    @Provides
    fun developerInstitutionConfigurationViewModelFactory(
        institutionLocalDataSource: InstitutionLocalDataSource,
        buildLevelInstitutionProvider: BuildLevelInstitutionProvider,
        syncInstitution: SyncInstitution,
        dispatchers: DispatcherProvider,
    ): DeveloperInstitutionConfigurationViewModel.Factory = DeveloperInstitutionConfigurationViewModel.Factory(
        institutionLocalDataSource,
        buildLevelInstitutionProvider,
        syncInstitution,
        dispatchers,
    )
}
