package com.welnemex.grip.travelnotice.list.presentation

import com.welnemex.android.travelnotice.usecase.CreateTravelNoticesUseCase
import com.welnemex.android.travelnotice.usecase.DeleteTravelNoticesUseCase
import com.welnemex.android.travelnotice.usecase.GetCardWithTravelNoticeUseCase
import com.welnemex.android.travelnotice.usecase.GetCardsEligibleForTravelNoticesUseCase
import com.welnemex.android.travelnotice.usecase.GetCardsWithTravelNoticesUseCase
import com.welnemex.android.travelnotice.usecase.ObserveTravelNoticesDisplayOptionsUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.grip.travelnotice.navigation.TravelNoticesRouter

/** What the travel notices list screen is made with. */
class TravelNoticesListViewModelFactory(
    val observeTravelNoticesDisplayOptionsUseCase: ObserveTravelNoticesDisplayOptionsUseCase,
    val getCardsWithTravelNoticesUseCase: GetCardsWithTravelNoticesUseCase,
    val getCardsEligibleForTravelNoticesUseCase: GetCardsEligibleForTravelNoticesUseCase,
    val getCardWithTravelNoticeUseCase: GetCardWithTravelNoticeUseCase,
    val createTravelNoticesUseCase: CreateTravelNoticesUseCase,
    val deleteTravelNoticesUseCase: DeleteTravelNoticesUseCase,
    val router: TravelNoticesRouter,
    val dispatchers: DispatcherProvider,
)
