/*
 * Wires the payment card feature's Dagger graph. ObserveAccountCardsUseCase depends on the local
 * card data source, and ObserveCardsBeingUpdatedUseCase depends on the status repository.
 * UpdateCardStatusUseCase depends on both, plus the current-user use case and a Ktor-backed
 * network service built on the injected HttpClient. The status repository is the only singleton
 * binding, so the two use cases that take it share one instance, while every other binding here is
 * rebuilt for each injection.
 */
package com.welnemex.grip.module.di

import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.paymentcard.KtorPaymentCardNetworkService
import com.welnemex.android.paymentcard.network.PaymentCardNetworkService
import com.welnemex.android.paymentcard.persistence.PaymentCardLocalDataSource
import com.welnemex.android.paymentcard.persistence.PaymentCardStatusRepository
import com.welnemex.android.paymentcard.usecase.ObserveAccountCardsUseCase
import com.welnemex.android.paymentcard.usecase.ObserveCardsBeingUpdatedUseCase
import com.welnemex.android.paymentcard.usecase.UpdateCardStatusUseCase
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import dagger.Module
import dagger.Provides
import io.ktor.client.HttpClient
import javax.inject.Singleton

@Module
class PaymentCardDi {

    @Provides
    @Singleton
    fun paymentCardStatusRepository(): PaymentCardStatusRepository =
        PaymentCardStatusRepository()

    @Provides
    fun observeAccountCardsUseCase(
        paymentCardLocalDataSource: PaymentCardLocalDataSource,
    ): ObserveAccountCardsUseCase =
        ObserveAccountCardsUseCase(paymentCardLocalDataSource)

    @Provides
    fun observeCardsBeingUpdatedUseCase(
        paymentCardStatusRepository: PaymentCardStatusRepository,
    ): ObserveCardsBeingUpdatedUseCase =
        ObserveCardsBeingUpdatedUseCase(paymentCardStatusRepository)

    @Provides
    fun updateCardStatusUseCase(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        paymentCardLocalDataSource: PaymentCardLocalDataSource,
        paymentCardStatusRepository: PaymentCardStatusRepository,
        paymentCardNetworkService: PaymentCardNetworkService,
    ): UpdateCardStatusUseCase =
        UpdateCardStatusUseCase(
            requireCurrentUserUseCase = requireCurrentUserUseCase,
            paymentCardLocalDataSource = paymentCardLocalDataSource,
            paymentCardStatusRepository = paymentCardStatusRepository,
            paymentCardNetworkService = paymentCardNetworkService,
        )

    /**
     * Binds the network service interface to the Ktor implementation, using the injected
     * HttpClient and DefaultApiErrorHandler.
     */
    @Provides
    fun paymentCardNetworkService(
        client: HttpClient,
        defaultApiErrorHandler: DefaultApiErrorHandler,
    ): PaymentCardNetworkService =
        KtorPaymentCardNetworkService(
            client = client,
            defaultApiErrorHandler = defaultApiErrorHandler,
        )
}
