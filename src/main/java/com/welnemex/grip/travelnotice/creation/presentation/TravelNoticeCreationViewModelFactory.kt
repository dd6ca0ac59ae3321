package com.welnemex.grip.travelnotice.creation.presentation

import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase
import com.welnemex.android.travelnotice.usecase.CreateTravelNoticesUseCase
import com.welnemex.android.travelnotice.usecase.GetCardsEligibleForTravelNoticesUseCase
import com.welnemex.android.travelnotice.usecase.ObserveTravelNoticesDisplayOptionsUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.grip.travelnotice.navigation.TravelNoticesRouter

/** What the travel notice creation screen is made with. */
class TravelNoticeCreationViewModelFactory(
    val observeTravelNoticesDisplayOptionsUseCase: ObserveTravelNoticesDisplayOptionsUseCase,
    val requirePrimaryInstitutionUseCase: RequirePrimaryInstitutionUseCase,
    val getCardsEligibleForTravelNoticesUseCase: GetCardsEligibleForTravelNoticesUseCase,
    val createTravelNoticesUseCase: CreateTravelNoticesUseCase,
    val dispatchers: DispatcherProvider,
    val router: TravelNoticesRouter,
)
