/*
 * Keeps the organize screen's editable state. init combines the stored configuration with the
 * available cards. The first combined value fills the list; later values refresh only the offered
 * cards and the saved copy. The move, remove and add handlers edit only viewState. onSave builds a
 * DashboardConfiguration from the edited list and the latest stored settings, runs the update off
 * the main thread, then fires dismiss or showSaveError.
 */
package com.welnemex.android.dashboard.presentation.organize

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.dashboard.model.DashboardCard
import com.welnemex.android.dashboard.model.DashboardCardConfiguration
import com.welnemex.android.dashboard.model.DashboardCardId
import com.welnemex.android.dashboard.model.DashboardCardSize
import com.welnemex.android.dashboard.model.DashboardCardType
import com.welnemex.android.dashboard.model.DashboardConfiguration
import com.welnemex.android.dashboard.usecase.ObserveAvailableDashboardCardsUseCase
import com.welnemex.android.dashboard.usecase.ObserveUserDashboardConfigurationUseCase
import com.welnemex.android.dashboard.usecase.UpdateUserDashboardConfigurationUseCase
import com.welnemex.android.dashboard.usecase.UserDashboardCardConfiguration
import com.welnemex.android.dashboard.usecase.UserDashboardConfiguration
import com.welnemex.android.utils.DispatcherProvider
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The organize screen and its add-card dialog: the user's cards in order, the offered cards not on
 * the dashboard yet, and the changes the user makes before saving them. The ad card is placed by
 * the app, so it is neither listed nor saved.
 */
class OrganizeDashboardViewModel(
    observeUserDashboardConfigurationUseCase: ObserveUserDashboardConfigurationUseCase,
    private val updateUserDashboardConfigurationUseCase: UpdateUserDashboardConfigurationUseCase,
    observeAvailableDashboardCardsUseCase: ObserveAvailableDashboardCardsUseCase,
    private val dispatchers: DispatcherProvider,
) : ViewModel() {
    /**
     * Starts empty and not saving until the first combined value arrives.
     */
    val viewState = NonNullMutableLiveData(OrganizeDashboardViewState(emptyList(), emptyList(), isSaving = false))
    val dismiss = SingleLiveEvent<Unit>()
    val showSaveError = SingleLiveEvent<Unit>()

    /**
     * The latest stored configuration. It is null until the first emission, which is how that
     * emission is recognized and why onSave does nothing before it.
     */
    private var saved: UserDashboardConfiguration? = null

    init {
        // combine emits once both flows have emitted, then again whenever either one emits.
        combine(
            observeUserDashboardConfigurationUseCase.observe(),
            observeAvailableDashboardCardsUseCase.observe(),
        ) { configuration, available -> configuration to available }
            .observeWithViewModel(this, dispatchers) { (configuration, available) ->
                val firstEmission = saved == null
                // Updated on every emission, so a save keeps the newest account mode and other
                // stored settings.
                saved = configuration
                viewState.update { state ->
                    // The user's unsaved order is kept when the stored configuration changes meanwhile.
                    val cards = if (firstEmission) configuration.cards.filterNot { it.card.type == DashboardCardType.AD } else state.cards
                    // Offered cards are those not already in the list kept, matched by id, and
                    // never the ad card.
                    state.copy(cards = cards, availableCards = available.filter { card -> cards.none { it.card.id == card.id } && card.type != DashboardCardType.AD })
                }
            }
    }

    /**
     * Removes the item at from, then inserts it at to in the shortened list: moving from 0 to 2 in
     * [A, B, C] gives [B, C, A]. Indices outside the list throw.
     */
    fun onCardMoved(from: Int, to: Int) {
        viewState.update { state ->
            state.copy(cards = state.cards.toMutableList().apply { add(to, removeAt(from)) })
        }
    }

    fun onCardRemoved(id: DashboardCardId) {
        // An id not in the list leaves the state unchanged; a removed card goes back to the end of
        // the offered cards.
        viewState.update { state ->
            val removed = state.cards.firstOrNull { it.card.id == id } ?: return@update state
            state.copy(cards = state.cards - removed, availableCards = state.availableCards + removed.card)
        }
    }

    /** The card is added at the end, at its default size. */
    fun onCardAdded(card: DashboardCard) {
        // The added card is taken off the offered list by id.
        viewState.update { state ->
            state.copy(
                cards = state.cards + UserDashboardCardConfiguration(card, card.defaultSize()),
                availableCards = state.availableCards.filterNot { it.id == card.id },
            )
        }
    }

    fun onSave() {
        // Nothing is saved before the stored configuration has arrived.
        val configuration = saved ?: return
        val state = viewState.value
        // Only card ids and sizes come from the edited list; mode, shiftLastPositionRight and
        // isDefaultConfig are copied from the stored configuration.
        val updated = DashboardConfiguration(
            cards = state.cards.map { DashboardCardConfiguration(it.card.id, it.size) },
            mode = configuration.accountMode,
            shiftLastPositionRight = configuration.shiftLastPositionRight,
            isDefaultConfig = configuration.isDefaultConfig,
        )
        // isSaving is raised before the coroutine starts and lowered once the use case returns,
        // whatever the result.
        viewState.update { it.copy(isSaving = true) }
        viewModelScope.launch {
            // The update runs on the io dispatcher; the rest of the coroutine resumes in
            // viewModelScope's main context.
            val result = withContext(dispatchers.io) { updateUserDashboardConfigurationUseCase.run(updated) }
            viewState.update { it.copy(isSaving = false) }
            when (result) {
                // Success fires dismiss once; failure fires showSaveError and leaves the edits in
                // place.
                UpdateUserDashboardConfigurationUseCase.Result.SUCCESS -> dismiss.call()
                UpdateUserDashboardConfigurationUseCase.Result.FAILURE -> showSaveError.call()
            }
        }
    }

    /**
     * Standard cards carry their own default size, ad cards are small and plugin cards large; the
     * when is exhaustive over the sealed DashboardCard type.
     */
    private fun DashboardCard.defaultSize(): DashboardCardSize = when (this) {
        is DashboardCard.DashboardStandardCard -> defaultSize
        is DashboardCard.DashboardAdCard -> DashboardCardSize.SMALL
        is DashboardCard.DashboardPluginCard -> DashboardCardSize.LARGE
    }
}

/**
 * cards is the user's ordered list with sizes; availableCards holds the cards offered in the add
 * dialog.
 */
data class OrganizeDashboardViewState(
    val cards: List<UserDashboardCardConfiguration>,
    val availableCards: List<DashboardCard>,
    val isSaving: Boolean,
)
