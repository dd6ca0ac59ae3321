package com.welnemex.grip.travelnotice.presentation

import com.welnemex.android.travelnotice.usecase.GetCanShowCardStatusesUseCase
import com.welnemex.android.travelnotice.usecase.GetCardsEligibleForTravelNoticesUseCase
import com.welnemex.android.travelnotice.usecase.GetCardsWithTravelNoticesUseCase
import com.welnemex.grip.travelnotice.navigation.TravelNoticesRouter

/** What the travel notices container screen is made with. */
class TravelNoticesViewModelFactory(
    val router: TravelNoticesRouter,
    val getCanShowCardStatusesUseCase: GetCanShowCardStatusesUseCase,
    val getCardsWithTravelNoticesUseCase: GetCardsWithTravelNoticesUseCase,
    val getCardsEligibleForTravelNoticesUseCase: GetCardsEligibleForTravelNoticesUseCase,
)
