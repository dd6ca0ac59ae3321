/*
 * Supplies the Dagger bindings for editing one card's travel notice: the card ID given to the
 * module's constructor flows into the view model factory along with the lookup, update and delete
 * use cases, and the update use case is built here from the current-user check, network service,
 * repository and dispatchers.
 */
package com.welnemex.grip.travelnotice.editing.di

import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase
import com.welnemex.android.paymentcard.model.CardId
import com.welnemex.android.travelnotice.network.TravelNoticeNetworkService
import com.welnemex.android.travelnotice.persistence.CardsWithTravelNoticesRepository
import com.welnemex.android.travelnotice.usecase.DeleteTravelNoticesUseCase
import com.welnemex.android.travelnotice.usecase.GetCardWithTravelNoticeUseCase
import com.welnemex.android.travelnotice.usecase.ObserveTravelNoticesDisplayOptionsUseCase
import com.welnemex.android.travelnotice.usecase.UpdateTravelNoticeUseCase
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.grip.travelnotice.editing.presentation.TravelNoticeEditingViewModelFactory
import com.welnemex.grip.travelnotice.navigation.TravelNoticesRouter
import dagger.Module
import dagger.Provides

/**
 * The module takes the card ID in its constructor, so Dagger cannot create it; the component must
 * be handed an instance for the card being edited.
 */
@Module
class TravelNoticesEditingModule(val cardId: CardId) {
    /**
     * This binding is unscoped, so Dagger calls this method and builds a new use case each time
     * one is injected.
     */
    @Provides
    fun getUpdateTravelNoticesUseCase(
            requireCurrentUserUseCase: RequireCurrentUserUseCase,
            travelNoticeNetworkService: TravelNoticeNetworkService,
            repository: CardsWithTravelNoticesRepository,
            dispatchers: DispatcherProvider
    ): UpdateTravelNoticeUseCase = UpdateTravelNoticeUseCase(
            requireCurrentUserUseCase,
            travelNoticeNetworkService,
            repository,
            dispatchers
    )

    /**
     * The scope makes one factory shared for the life of the scoped component, and this is the
     * only binding that reads the card ID.
     */
    @Provides
    @TravelNoticesEditingScoped
    fun travelNoticeEditingViewModelFactory(
            observeTravelNoticesDisplayOptionsUseCase: ObserveTravelNoticesDisplayOptionsUseCase,
            requirePrimaryInstitutionUseCase: RequirePrimaryInstitutionUseCase,
            getCardWithTravelNoticeUseCase: GetCardWithTravelNoticeUseCase,
            updateTravelNoticeUseCase: UpdateTravelNoticeUseCase,
            deleteTravelNoticesUseCase: DeleteTravelNoticesUseCase,
            router: TravelNoticesRouter,
            dispatchers: DispatcherProvider
    ): TravelNoticeEditingViewModelFactory = TravelNoticeEditingViewModelFactory(
            cardId,
            observeTravelNoticesDisplayOptionsUseCase,
            requirePrimaryInstitutionUseCase,
            getCardWithTravelNoticeUseCase,
            updateTravelNoticeUseCase,
            deleteTravelNoticesUseCase,
            router,
            dispatchers
    )
}
