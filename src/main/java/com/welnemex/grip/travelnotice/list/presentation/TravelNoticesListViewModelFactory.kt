/*
 * Builds the travel notices list screen's view model and keeps its state. The factory holds the
 * list's dependencies and passes five of them on: the display options observer, the two card
 * queries, the router and the dispatchers. The view model follows the display options from its
 * creation. Each refresh reads the cards with notices and the cards eligible for one together on
 * dispatchers.io, then writes both into the state. Navigation goes straight to the router, whose
 * routes the travel notices container screen shows.
 */
package com.welnemex.grip.travelnotice.list.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.paymentcard.model.CardId
import com.welnemex.android.travelnotice.model.CardWithTravelNotice
import com.welnemex.android.travelnotice.usecase.CreateTravelNoticesUseCase
import com.welnemex.android.travelnotice.usecase.DeleteTravelNoticesUseCase
import com.welnemex.android.travelnotice.usecase.GetCardWithTravelNoticeUseCase
import com.welnemex.android.travelnotice.usecase.GetCardsEligibleForTravelNoticesUseCase
import com.welnemex.android.travelnotice.usecase.GetCardsWithTravelNoticesUseCase
import com.welnemex.android.travelnotice.usecase.ObserveTravelNoticesDisplayOptionsUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.grip.travelnotice.navigation.TravelNoticesRouter
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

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
) {
    fun create() = viewModelFactory {
        TravelNoticesListViewModel(
            observeTravelNoticesDisplayOptionsUseCase,
            getCardsWithTravelNoticesUseCase,
            getCardsEligibleForTravelNoticesUseCase,
            router,
            dispatchers,
        )
    }
}

/** The cards with travel notices (a notice whose creation failed among them); a notice opens its editing. */
class TravelNoticesListViewModel(
    observeTravelNoticesDisplayOptionsUseCase: ObserveTravelNoticesDisplayOptionsUseCase,
    private val getCardsWithTravelNoticesUseCase: GetCardsWithTravelNoticesUseCase,
    private val getCardsEligibleForTravelNoticesUseCase: GetCardsEligibleForTravelNoticesUseCase,
    private val router: TravelNoticesRouter,
    private val dispatchers: DispatcherProvider,
) : ViewModel() {
    /**
     * isLoading stays true until the first refresh returns. canAddNotice and canShowCardStatuses
     * start false, so the add button and card statuses stay hidden until their sources say
     * otherwise.
     */
    data class ViewState(
        val isLoading: Boolean = true,
        val notices: List<CardWithTravelNotice> = emptyList(),
        val canAddNotice: Boolean = false,
        val canShowCardStatuses: Boolean = false,
    )

    val viewState = NonNullMutableLiveData(ViewState())

    init {
        /**
         * Started once at creation. Each options value replaces only canShowCardStatuses and
         * leaves the notices that a refresh wrote.
         */
        observeTravelNoticesDisplayOptionsUseCase.observe().observeWithViewModel(this, dispatchers) { options ->
            viewState.update { it.copy(canShowCardStatuses = options.canShowCardStatuses) }
        }
    }

    /** Reads the notices again (the screen shows them anew after creation or editing). */
    fun refresh() {
        viewModelScope.launch {
            // Both queries run one after the other in a single IO block and are paired, so the
            // state gets notices and eligibility from the same refresh. Overlapping refreshes each
            // write their own result, and the one that finishes later wins.
            val (notices, eligible) = withContext(dispatchers.io) {
                getCardsWithTravelNoticesUseCase.run(Unit) to getCardsEligibleForTravelNoticesUseCase.run(Unit)
            }
            // The add button shows when at least one card is eligible. For example, two notices
            // and no eligible card show two rows and no add button.
            viewState.update { it.copy(isLoading = false, notices = notices, canAddNotice = eligible.isNotEmpty()) }
        }
    }

    /**
     * The list does not navigate itself: the router emits the route and the container screen acts
     * on it.
     */
    fun onAddClicked() = router.openCreation()

    fun onNoticeClicked(cardId: CardId) = router.openEditing(cardId)
}
