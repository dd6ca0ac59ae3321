/*
 * Binds the institution-link network service to its Ktor implementation and builds three use cases
 * on top of it. Each use case takes RequireCurrentUserUseCase together with that service. None of
 * the bindings is scoped, so every injection builds fresh instances.
 */
package com.welnemex.grip.module.di

import com.welnemex.android.institutionlink.KtorInstitutionLinkNetworkService
import com.welnemex.android.institutionlink.network.InstitutionLinkNetworkService
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkCardsUseCase
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlForAccountUseCase
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlUseCase
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase

import dagger.Module
import dagger.Provides

import io.ktor.client.HttpClient

@Module
class InstitutionLinkDi {

    /**
     * Dagger matches this binding by its InstitutionLinkNetworkService return type, not by the
     * method name. The HttpClient and DefaultApiErrorHandler both come from other bindings in the
     * component.
     */
    @Provides
    fun accountNetworkService(
        client: HttpClient,
        defaultApiErrorHandler: DefaultApiErrorHandler,
    ): InstitutionLinkNetworkService {
        return KtorInstitutionLinkNetworkService(
            client = client,
            defaultApiErrorHandler = defaultApiErrorHandler,
        )
    }

    @Provides
    fun getInstitutionLinkUrlUseCase(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        institutionLinkNetworkService: InstitutionLinkNetworkService,
    ): GetInstitutionLinkUrlUseCase {
        return GetInstitutionLinkUrlUseCase(
            requireCurrentUserUseCase = requireCurrentUserUseCase,
            institutionLinkNetworkService = institutionLinkNetworkService,
        )
    }

    /**
     * This uses the same dependency pair as the URL use case. Named arguments keep each value tied
     * to its constructor parameter even if the parameter order changes.
     */
    @Provides
    fun getInstitutionLinkUrlForAccountUseCase(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        institutionLinkNetworkService: InstitutionLinkNetworkService,
    ): GetInstitutionLinkUrlForAccountUseCase {
        return GetInstitutionLinkUrlForAccountUseCase(
            requireCurrentUserUseCase = requireCurrentUserUseCase,
            institutionLinkNetworkService = institutionLinkNetworkService,
        )
    }

    /**
     * This is the third consumer of the network service binding. Because that binding is unscoped,
     * it gets its own KtorInstitutionLinkNetworkService around whichever HttpClient the graph
     * supplies.
     */
    @Provides
    fun getInstitutionLinkCardsUseCase(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        institutionLinkNetworkService: InstitutionLinkNetworkService,
    ): GetInstitutionLinkCardsUseCase {
        return GetInstitutionLinkCardsUseCase(
            requireCurrentUserUseCase = requireCurrentUserUseCase,
            institutionLinkNetworkService = institutionLinkNetworkService,
        )
    }
}
