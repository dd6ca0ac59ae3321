/*
 * Builds the view model of the travel notice creation screen from use cases the component
 * supplies, and holds that view model's logic. The view model loads the cards eligible for a
 * notice once and follows the display options for showing card statuses. It keeps the set of
 * chosen cards, checks the input on Save and sends one notice per chosen card. It then asks the
 * shared router to go back.
 */
package com.welnemex.grip.travelnotice.creation.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase
import com.welnemex.android.paymentcard.model.Card
import com.welnemex.android.paymentcard.model.CardId
import com.welnemex.android.travelnotice.model.TravelNotice
import com.welnemex.android.travelnotice.model.TravelNoticeCreateOrUpdateData
import com.welnemex.android.travelnotice.usecase.CreateTravelNoticesUseCase
import com.welnemex.android.travelnotice.usecase.GetCardsEligibleForTravelNoticesUseCase
import com.welnemex.android.travelnotice.usecase.ObserveTravelNoticesDisplayOptionsUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.grip.R
import com.welnemex.grip.travelnotice.navigation.TravelNoticesRouter
import com.welnemex.grip.travelnotice.presentation.TravelNoticeDates
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** What the travel notice creation screen is made with. */
class TravelNoticeCreationViewModelFactory(
    val observeTravelNoticesDisplayOptionsUseCase: ObserveTravelNoticesDisplayOptionsUseCase,
    val requirePrimaryInstitutionUseCase: RequirePrimaryInstitutionUseCase,
    val getCardsEligibleForTravelNoticesUseCase: GetCardsEligibleForTravelNoticesUseCase,
    val createTravelNoticesUseCase: CreateTravelNoticesUseCase,
    val dispatchers: DispatcherProvider,
    val router: TravelNoticesRouter,
) {
    /**
     * The lambda builds a new view model from the same dependencies each time it runs.
     */
    fun create() = viewModelFactory {
        TravelNoticeCreationViewModel(
            observeTravelNoticesDisplayOptionsUseCase,
            getCardsEligibleForTravelNoticesUseCase,
            createTravelNoticesUseCase,
            dispatchers,
            router,
        )
    }
}

/**
 * A new travel notice for the chosen cards (those that may have one and have none): its dates and
 * comment. A notice the bank refuses stays listed as not created.
 */
class TravelNoticeCreationViewModel(
    observeTravelNoticesDisplayOptionsUseCase: ObserveTravelNoticesDisplayOptionsUseCase,
    private val getCardsEligibleForTravelNoticesUseCase: GetCardsEligibleForTravelNoticesUseCase,
    private val createTravelNoticesUseCase: CreateTravelNoticesUseCase,
    private val dispatchers: DispatcherProvider,
    private val router: TravelNoticesRouter,
) : ViewModel() {
    /**
     * The defaults mean no cards, none chosen, statuses hidden until the display options allow
     * them, and not saving.
     */
    data class ViewState(
        val cards: List<Card> = emptyList(),
        val selectedCardIds: Set<CardId> = emptySet(),
        val canShowCardStatuses: Boolean = false,
        val isSaving: Boolean = false,
    )

    /**
     * Starts from the default state; every change goes through update with a copy.
     */
    val viewState = NonNullMutableLiveData(ViewState())
    val message = SingleLiveEvent<Int>()

    init {
        /**
         * canShowCardStatuses follows each display-options value as it arrives.
         */
        observeTravelNoticesDisplayOptionsUseCase.observe().observeWithViewModel(this, dispatchers) { options ->
            viewState.update { it.copy(canShowCardStatuses = options.canShowCardStatuses) }
        }
        /**
         * Eligible cards are loaded once on the io dispatcher, and only the card of each result is
         * kept.
         */
        viewModelScope.launch {
            val cards = withContext(dispatchers.io) { getCardsEligibleForTravelNoticesUseCase.run(Unit) }.map { it.card }
            viewState.update { it.copy(cards = cards) }
        }
    }

    /**
     * The chosen ids form a set: checking twice adds one id, and unchecking an unchosen id changes
     * nothing.
     */
    fun onCardChecked(cardId: CardId, isChecked: Boolean) = viewState.update {
        it.copy(selectedCardIds = if (isChecked) it.selectedCardIds + cardId else it.selectedCardIds - cardId)
    }

    /**
     * The checks run in order: a save in flight is ignored silently, then no chosen card, then a
     * date TravelNoticeDates cannot parse, each with its own message.
     */
    fun onSaveClicked(startDate: String, endDate: String, comment: String) {
        val state = viewState.value
        val start = TravelNoticeDates.parse(startDate)
        val end = TravelNoticeDates.parse(endDate)
        when {
            state.isSaving -> return
            state.selectedCardIds.isEmpty() -> return message.setValue(R.string.travel_notice_choose_card)
            start == null || end == null -> return message.setValue(R.string.travel_notice_enter_dates)
        }
        // The when above returns if either date is null, so the !! calls cannot throw. Each chosen
        // card that is still listed gets its own notice with the same dates and the trimmed
        // comment.
        val data = state.cards.filter { it.id in state.selectedCardIds }.map { card ->
            TravelNoticeCreateOrUpdateData(card, TravelNotice(card.id, comment.trim(), start!!, end!!))
        }
        // isSaving makes later taps return early until the call ends.
        viewState.update { it.copy(isSaving = true) }
        viewModelScope.launch {
            val result = withContext(dispatchers.io) { createTravelNoticesUseCase.run(CreateTravelNoticesUseCase.Params(data)) }
            viewState.update { it.copy(isSaving = false) }
            // Any failure only adds a message; the router goes back whether or not all notices
            // were created.
            if (result.failures.isNotEmpty()) message.value = R.string.travel_notice_not_created
            router.back()
        }
    }
}
