/*
 * Wires the remote deposit feature into the Dagger graph: a Ktor-backed network service, two use
 * cases that each combine that service with the current-user lookup, and the factory for
 * RemoteDepositViewModel. Data flows from the HttpClient, the error handler and the
 * FlowTaskExecutor into the network service, from the service into the use cases, and from the
 * limits use case into the view-model factory. No method here carries a scope annotation, so
 * Dagger calls the method again for every injection.
 */
package com.welnemex.grip.module.di

import com.welnemex.android.deposit.KtorRemoteDepositNetworkService
import com.welnemex.android.deposit.network.RemoteDepositNetworkService
import com.welnemex.android.deposit.usecase.GetDepositLimitsUseCase
import com.welnemex.android.deposit.usecase.SubmitDepositUseCase
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.FlowTaskExecutor
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.grip.remotedeposit.RemoteDepositViewModel

import dagger.Module
import dagger.Provides

import io.ktor.client.HttpClient

@Module
class DepositDi {
    /**
     * This use case and GetDepositLimitsUseCase both resolve RemoteDepositNetworkService through
     * remoteDepositNetworkService below. Because that binding is unscoped, each use case gets its
     * own KtorRemoteDepositNetworkService.
     */
    @Provides
    fun submitDepositUseCase(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        remoteDepositNetworkService: RemoteDepositNetworkService
    ): SubmitDepositUseCase {
        return SubmitDepositUseCase(
            requireCurrentUserUseCase = requireCurrentUserUseCase,
            remoteDepositNetworkService = remoteDepositNetworkService
        )
    }

    /**
     * The return type is the interface, and Dagger keys the binding on it, so injectors depend
     * only on RemoteDepositNetworkService and the Ktor implementation can be swapped in this one
     * place.
     */
    @Provides
    fun remoteDepositNetworkService(
        client: HttpClient,
        defaultApiErrorHandler: DefaultApiErrorHandler,
        taskExecutor: FlowTaskExecutor,
    ): RemoteDepositNetworkService {
        return KtorRemoteDepositNetworkService(client, defaultApiErrorHandler, taskExecutor)
    }

    @Provides
    fun getDepositLimitsUseCase(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        remoteDepositNetworkService: RemoteDepositNetworkService
    ): GetDepositLimitsUseCase {
        return GetDepositLimitsUseCase(
            requireCurrentUserUseCase = requireCurrentUserUseCase,
            remoteDepositNetworkService = remoteDepositNetworkService
        )
    }

    @Provides
    fun remoteDepositViewModelFactory(
        getDepositLimitsUseCase: GetDepositLimitsUseCase,
        dispatchers: DispatcherProvider
    ): RemoteDepositViewModel.Factory {
        return RemoteDepositViewModel.Factory(
            getDepositLimitsUseCase = getDepositLimitsUseCase,
            dispatchers = dispatchers
        )
    }
}
