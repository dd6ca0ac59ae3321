package com.welnemex.grip.travelnotice.presentation

import androidx.lifecycle.ViewModel
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.utils.execute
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
) {
    fun create() = viewModelFactory {
        TravelNoticesViewModel(router, getCanShowCardStatusesUseCase, getCardsWithTravelNoticesUseCase, getCardsEligibleForTravelNoticesUseCase)
    }
}

/**
 * The travel notices container: it opens on the list, or on the creation screen when there is no
 * notice yet and a card could have one, and shows the routes its screens take.
 */
class TravelNoticesViewModel(
    private val router: TravelNoticesRouter,
    private val getCanShowCardStatusesUseCase: GetCanShowCardStatusesUseCase,
    private val getCardsWithTravelNoticesUseCase: GetCardsWithTravelNoticesUseCase,
    private val getCardsEligibleForTravelNoticesUseCase: GetCardsEligibleForTravelNoticesUseCase,
) : ViewModel() {
    val routes get() = router.routes
    val openCreationFirst = SingleLiveEvent<Boolean>()

    init {
        // Loads the card display state the screens share before they show the cards.
        getCanShowCardStatusesUseCase.execute {
            getCardsWithTravelNoticesUseCase.execute { notices ->
                if (notices.isNotEmpty()) {
                    openCreationFirst.value = false
                } else {
                    getCardsEligibleForTravelNoticesUseCase.execute { openCreationFirst.value = it.isNotEmpty() }
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        getCanShowCardStatusesUseCase.clear()
        getCardsWithTravelNoticesUseCase.clear()
        getCardsEligibleForTravelNoticesUseCase.clear()
    }
}
