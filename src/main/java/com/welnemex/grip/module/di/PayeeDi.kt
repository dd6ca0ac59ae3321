/*
 * Wires the payee feature's Dagger graph by binding the API service and local data source
 * interfaces to their Retrofit and SQLite implementations. It builds the creation and edit use
 * cases from those two plus the current-user use case, and passes them on to view-model factories.
 * The fragment factories receive those view-model factories through lambdas over Provider, so the
 * factories are resolved only when a lambda runs. No method here carries a scope annotation, so
 * Dagger builds a fresh object for every injection request.
 */
package com.welnemex.grip.module.di

import com.welnemex.android.database.payee.SqlitePayeeLocalDataSource
import com.welnemex.android.externaltransferaccount.pending.usecase.RoutingNumberValidationUseCase
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.payee.PayeeApi
import com.welnemex.android.payee.PayeeApiService
import com.welnemex.android.payee.PayeeRetrofitApiService
import com.welnemex.android.payee.persistence.PayeeDao
import com.welnemex.android.payee.persistence.PayeeLocalDataSource
import com.welnemex.android.payee.presentation.EditPayeeViewModel
import com.welnemex.android.payee.presentation.PayeeCreationPayeeInfoViewModel
import com.welnemex.android.payee.presentation.PayeeCreationTypeSelectionViewModel
import com.welnemex.android.payee.usecase.EditPayeeUseCase
import com.welnemex.android.payee.usecase.PayeeCreationUseCase
import com.welnemex.android.payee.view.PayeeFragmentFactory
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.GripBus
import com.welnemex.grip.payment.EditPayeeFragmentFactory
import dagger.Module
import dagger.Provides
import javax.inject.Provider

@Module
class PayeeDi {

    /**
     * Each lambda calls Provider.get, so a view-model factory is built only when the fragment
     * factory invokes it. Because these bindings are unscoped, each invocation yields a new
     * factory object.
     */
    @Provides
    fun payeeFragmentFactory(
        payeeInfoViewModelFactory: Provider<PayeeCreationPayeeInfoViewModel.Factory>,
        payeeTypeSelectionViewModelFactory: Provider<PayeeCreationTypeSelectionViewModel.Factory>,
    ): PayeeFragmentFactory = PayeeFragmentFactory(
        { payeeInfoViewModelFactory.get() },
        { payeeTypeSelectionViewModelFactory.get() },
    )

    @Provides
    fun payeeSelectionViewModelFactory(
        observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        dispatchers: DispatcherProvider,
    ): PayeeCreationTypeSelectionViewModel.Factory =
        PayeeCreationTypeSelectionViewModel.Factory(
            observePrimaryInstitutionUseCase = observePrimaryInstitutionUseCase,
            dispatcherProvider = dispatchers,
        )

    /**
     * The bus is handed over directly, while the view-model factory is again wrapped in a lambda
     * over Provider, so only the factory's creation is deferred.
     */
    @Provides
    fun editPayeeFragmentFactory(
        editPayeeViewModel: Provider<EditPayeeViewModel.Factory>,
        bus: GripBus,
    ): EditPayeeFragmentFactory = EditPayeeFragmentFactory(
        bus,
        { editPayeeViewModel.get() },
    )

    /**
     * Any request for PayeeApiService, including from both use cases below, receives this
     * Retrofit-backed implementation built with the injected DefaultApiErrorHandler.
     */
    @Provides
    fun payeeRetrofitService(
        payeeApi: PayeeApi,
        defaultApiErrorHandler: DefaultApiErrorHandler,
    ): PayeeApiService =
        PayeeRetrofitApiService(
            api = payeeApi,
            defaultApiErrorHandler = defaultApiErrorHandler,
        )

    /**
     * The use cases depend only on the PayeeLocalDataSource interface, so this line alone decides
     * which storage implementation they use.
     */
    @Provides
    fun payeeLocalDataSource(payeeDao: PayeeDao): PayeeLocalDataSource =
        SqlitePayeeLocalDataSource(payeeDao)

    /**
     * The creation and edit use cases take the same three dependencies. Since nothing is scoped,
     * each use case gets its own data source and API service instances rather than shared ones.
     */
    @Provides
    fun payeeCreationUseCase(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        payeeLocalDataSource: PayeeLocalDataSource,
        payeeApiService: PayeeApiService,
    ): PayeeCreationUseCase =
        PayeeCreationUseCase(
            requireCurrentUserUseCase = requireCurrentUserUseCase,
            payeeLocalDataSource = payeeLocalDataSource,
            payeeApiService = payeeApiService,
        )

    /**
     * The parameter order differs from the constructor's, which is harmless because every argument
     * is passed by name.
     */
    @Provides
    fun payeeCreationPayeeInfoViewModelFactory(
        routingNumberValidationUseCase: RoutingNumberValidationUseCase,
        useCase: PayeeCreationUseCase,
        dispatcherProvider: DispatcherProvider,
    ): PayeeCreationPayeeInfoViewModel.Factory =
        PayeeCreationPayeeInfoViewModel.Factory(
            payeeCreationUseCase = useCase,
            routingNumberValidationUseCase = routingNumberValidationUseCase,
            dispatcherProvider = dispatcherProvider,
        )

    @Provides
    fun editPayeeUseCase(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        payeeLocalDataSource: PayeeLocalDataSource,
        payeeApiService: PayeeApiService,
    ): EditPayeeUseCase =
        EditPayeeUseCase(
            requireCurrentUserUseCase = requireCurrentUserUseCase,
            payeeLocalDataSource = payeeLocalDataSource,
            payeeApiService = payeeApiService,
        )
}
