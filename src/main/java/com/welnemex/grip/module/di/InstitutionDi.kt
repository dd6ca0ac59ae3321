/*
 * Wires the add-institution screens and the institution use cases into a Dagger graph. The
 * fragment factory is at the top: it gets providers of three view-model factories, and those
 * factories are built from use cases and a DispatcherProvider resolved lower down. Every
 * primary-institution and single-institution use case draws on one InstitutionLocalDataSource
 * binding, backed by the SQLite implementation over InstitutionDao. No method has a scope
 * annotation, so Dagger runs a provider method each time its type is requested.
 */
package com.welnemex.grip.module.di

import com.welnemex.android.account.usecase.CreateAccountUseCase
import com.welnemex.android.addinstitution.usecase.AddInstitutionUseCase
import com.welnemex.android.database.institution.SqliteInstitutionLocalDataSource
import com.welnemex.android.institution.navigation.InstitutionFragmentFactory
import com.welnemex.android.institution.persistence.InstitutionDao
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource
import com.welnemex.android.institution.presentation.AddInstitutionCredentialsViewModel
import com.welnemex.android.institution.presentation.AddInstitutionFlowViewModel
import com.welnemex.android.institution.presentation.AddInstitutionSearchViewModel
import com.welnemex.android.institution.usecase.GetInstitutionUseCase
import com.welnemex.android.institution.usecase.GetPrimaryInstitutionUseCase
import com.welnemex.android.institution.usecase.InstitutionSearchUseCase
import com.welnemex.android.institution.usecase.ObserveNullablePrimaryInstitutionUseCase
import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase
import com.welnemex.android.institution.usecase.UpdatePrimaryInstitutionUseCase
import com.welnemex.android.utils.DispatcherProvider

import dagger.Module
import dagger.Provides

import javax.inject.Provider

@Module
class InstitutionDi {

    /**
     * Passing Provider::get instead of the factories lets InstitutionFragmentFactory ask for a
     * view-model factory only when it needs one. Because these bindings are unscoped, each get()
     * call runs the matching method below and returns a new factory.
     */
    @Provides
    fun institutionFragmentFactory(
        addInstitutionSearchViewModelFactory: Provider<AddInstitutionSearchViewModel.Factory>,
        addInstitutionCredentialsViewModel: Provider<AddInstitutionCredentialsViewModel.Factory>,
        addInstitutionFlowViewModelFactory: Provider<AddInstitutionFlowViewModel.Factory>,
    ): InstitutionFragmentFactory =
        InstitutionFragmentFactory(
            addInstitutionSearchViewModelFactory::get,
            addInstitutionCredentialsViewModel::get,
            addInstitutionFlowViewModelFactory::get,
        )

    /**
     * The factory only holds the search use case and DispatcherProvider and hands them to the
     * search view models it creates.
     */
    @Provides
    fun addInstitutionSearchViewModelFactory(
        institutionSearchUseCase: InstitutionSearchUseCase,
        dispatcherProvider: DispatcherProvider,
    ): AddInstitutionSearchViewModel.Factory =
        AddInstitutionSearchViewModel.Factory(
            institutionSearchUseCase,
            dispatcherProvider,
        )

    /**
     * The credentials factory needs no dependencies, so this method exists only so that Dagger can
     * supply it through the Provider above.
     */
    @Provides
    fun addInstitutionCredentialsViewModelFactory(): AddInstitutionCredentialsViewModel.Factory =
        AddInstitutionCredentialsViewModel.Factory()

    @Provides
    fun addInstitutionFlowViewModelFactory(
        addInstitutionUseCase: AddInstitutionUseCase,
        dispatcher: DispatcherProvider,
    ): AddInstitutionFlowViewModel.Factory =
        AddInstitutionFlowViewModel.Factory(
            addInstitutionUseCase,
            dispatcher,
        )

    /**
     * There is no declared return type, so the binding key is the inferred AddInstitutionUseCase.
     * Changing the expression's type would change what Dagger can inject.
     */
    @Provides
    fun addInstitutionUseCase(createAccountUseCase: CreateAccountUseCase) =
        AddInstitutionUseCase(createAccountUseCase)

    /**
     * Binds the interface to its SQLite implementation for every use case in this module that
     * takes InstitutionLocalDataSource. Because it is unscoped, each of those use cases gets its
     * own wrapper around the InstitutionDao that Dagger supplies.
     */
    @Provides
    fun institutionLocalDataSource(
        institutionDao: InstitutionDao,
    ): InstitutionLocalDataSource = SqliteInstitutionLocalDataSource(institutionDao)

    @Provides
    fun requirePrimaryInstitutionUseCase(
        institutionLocalDataSource: InstitutionLocalDataSource,
    ): RequirePrimaryInstitutionUseCase = RequirePrimaryInstitutionUseCase(institutionLocalDataSource)

    @Provides
    fun getPrimaryInstitutionUseCase(
        institutionLocalDataSource: InstitutionLocalDataSource,
    ): GetPrimaryInstitutionUseCase = GetPrimaryInstitutionUseCase(institutionLocalDataSource)

    /**
     * The inferred return type, ObserveNullablePrimaryInstitutionUseCase, is the key other code
     * injects by, as with the update use case below.
     */
    @Provides
    fun observeNullablePrimaryInstitutionUseCase(
        institutionLocalDataSource: InstitutionLocalDataSource,
    ) = ObserveNullablePrimaryInstitutionUseCase(institutionLocalDataSource)

    @Provides
    fun getInstitutionUseCase(
        institutionLocalDataSource: InstitutionLocalDataSource,
    ): GetInstitutionUseCase = GetInstitutionUseCase(institutionLocalDataSource)

    @Provides
    fun updatePrimaryInstitutionUseCase(
        institutionLocalDataSource: InstitutionLocalDataSource,
    ) = UpdatePrimaryInstitutionUseCase(institutionLocalDataSource)
}
