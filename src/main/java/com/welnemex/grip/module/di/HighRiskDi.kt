/*
 * Builds the high risk authorization view model factory from a service, the current-user
 * requirement, the primary institution lookup and dispatchers, then passes that factory straight
 * into the fragment factory.
 */
package com.welnemex.grip.module.di

import com.welnemex.android.highrisk.ui.presentation.InternalHighRiskAuthorizationViewModel
import com.welnemex.android.highrisk.ui.view.HighRiskAuthorizationFragmentFactory
import com.welnemex.android.highrisk.usecase.HighRiskAuthorizationService
import com.welnemex.android.institution.usecase.GetPrimaryInstitutionUseCase
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider

import dagger.Module
import dagger.Provides

@Module
class HighRiskDi {

    /**
     * The four arguments are positional and follow the order that the Factory constructor
     * declares.
     */
    @Provides
    fun internalHighRiskAuthorizationViewModelFactory(
        highRiskAuthorizationService: HighRiskAuthorizationService,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        getPrimaryInstitutionUseCase: GetPrimaryInstitutionUseCase,
        dispatchers: DispatcherProvider,
    ): InternalHighRiskAuthorizationViewModel.Factory =
        InternalHighRiskAuthorizationViewModel.Factory(
            highRiskAuthorizationService,
            requireCurrentUserUseCase,
            getPrimaryInstitutionUseCase,
            dispatchers,
        )

    /**
     * Takes the view model factory directly rather than through dagger.Lazy, so Dagger builds it
     * and its four dependencies whenever this fragment factory is built.
     */
    @Provides
    fun highRiskAuthorizationFragmentFactory(
        internalHighRiskAuthorizationViewModelFactory: InternalHighRiskAuthorizationViewModel.Factory,
    ): HighRiskAuthorizationFragmentFactory =
        HighRiskAuthorizationFragmentFactory(internalHighRiskAuthorizationViewModelFactory)
}
