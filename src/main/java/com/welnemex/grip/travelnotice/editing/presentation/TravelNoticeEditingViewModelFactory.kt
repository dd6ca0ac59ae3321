/*
 * Builds and runs the editing screen of one card's travel notice.
 * TravelNoticeEditingViewModelFactory holds the dependencies and hands a subset of them to each
 * new TravelNoticeEditingViewModel through viewModelFactory. When it is created, the view model
 * loads the card and its notice on the IO dispatcher and sends the router back if that gives
 * nothing. Saving parses the typed dates first, and both saving and deleting go through save,
 * which blocks a second run, calls the use case off the main thread and goes back on success. Bad
 * dates and failures come out as string resource ids on message.
 */
package com.welnemex.grip.travelnotice.editing.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.Some
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase
import com.welnemex.android.paymentcard.model.CardId
import com.welnemex.android.travelnotice.model.CardWithTravelNotice
import com.welnemex.android.travelnotice.model.TravelNotice
import com.welnemex.android.travelnotice.model.TravelNoticeCreateOrUpdateData
import com.welnemex.android.travelnotice.model.UpdateTravelNoticeResult
import com.welnemex.android.travelnotice.usecase.DeleteTravelNoticesUseCase
import com.welnemex.android.travelnotice.usecase.GetCardWithTravelNoticeUseCase
import com.welnemex.android.travelnotice.usecase.ObserveTravelNoticesDisplayOptionsUseCase
import com.welnemex.android.travelnotice.usecase.UpdateTravelNoticeUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.grip.R
import com.welnemex.grip.travelnotice.navigation.TravelNoticesRouter
import com.welnemex.grip.travelnotice.presentation.TravelNoticeDates
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** What the editing screen of one card's travel notice is made with. */
class TravelNoticeEditingViewModelFactory(
    val cardId: CardId,
    val observeTravelNoticesDisplayOptionsUseCase: ObserveTravelNoticesDisplayOptionsUseCase,
    val requirePrimaryInstitutionUseCase: RequirePrimaryInstitutionUseCase,
    val getCardWithTravelNoticeUseCase: GetCardWithTravelNoticeUseCase,
    val updateTravelNoticeUseCase: UpdateTravelNoticeUseCase,
    val deleteTravelNoticesUseCase: DeleteTravelNoticesUseCase,
    val router: TravelNoticesRouter,
    val dispatchers: DispatcherProvider,
) {
    fun create() = viewModelFactory {
        TravelNoticeEditingViewModel(cardId, getCardWithTravelNoticeUseCase, updateTravelNoticeUseCase, deleteTravelNoticesUseCase, router, dispatchers)
    }
}

/** One card's travel notice: its dates and comment changed and saved, or the notice deleted. */
class TravelNoticeEditingViewModel(
    private val cardId: CardId,
    private val getCardWithTravelNoticeUseCase: GetCardWithTravelNoticeUseCase,
    private val updateTravelNoticeUseCase: UpdateTravelNoticeUseCase,
    private val deleteTravelNoticesUseCase: DeleteTravelNoticesUseCase,
    private val router: TravelNoticesRouter,
    private val dispatchers: DispatcherProvider,
) : ViewModel() {
    /**
     * notice is null until the load finishes, and the fragment draws nothing of the notice until
     * then. isSaving is true from the start of save until its change returns.
     */
    data class ViewState(val notice: CardWithTravelNotice? = null, val isSaving: Boolean = false)

    /**
     * Every change below copies the current state, so the notice and isSaving fields change
     * independently.
     */
    val viewState = NonNullMutableLiveData(ViewState())
    /**
     * Holds string resource ids for one-off messages. It is set with setValue on the main thread,
     * and with postValue from inside change, which runs on dispatchers.io.
     */
    val message = SingleLiveEvent<Int>()

    init {
        viewModelScope.launch {
            // The lookup runs on dispatchers.io and its result is handled back in viewModelScope.
            // Some fills the state, and anything else leaves the screen without a notice ever
            // shown.
            when (val notice = withContext(dispatchers.io) { getCardWithTravelNoticeUseCase.run(cardId) }) {
                is Some -> viewState.update { it.copy(notice = notice.value) }
                else -> router.back()
            }
        }
    }

    fun onSaveClicked(startDate: String, endDate: String, comment: String) {
        // Before the load ends there is no notice, so a tap does nothing.
        val notice = viewState.value.notice ?: return
        val start = TravelNoticeDates.parse(startDate)
        val end = TravelNoticeDates.parse(endDate)
        // Both dates must parse as MM/dd/yyyy, since TravelNoticeDates.parse gives null otherwise.
        // For example, a month of 13 stops here with the enter-dates message and nothing is saved.
        if (start == null || end == null) return message.setValue(R.string.travel_notice_enter_dates)
        save {
            // The comment is trimmed and the card comes from the loaded notice. The dates are the
            // parsed start-of-day values in UTC.
            val data = TravelNoticeCreateOrUpdateData(notice.card, TravelNotice(cardId, comment.trim(), start, end))
            when (updateTravelNoticeUseCase.run(UpdateTravelNoticeUseCase.Params(data))) {
                is UpdateTravelNoticeResult.Success -> true
                // A failure keeps the user on the screen with the not-saved message. The Success
                // case's contents are not read.
                UpdateTravelNoticeResult.Failure -> false.also { message.postValue(R.string.travel_notice_not_saved) }
            }
        }
    }

    fun onDeleteClicked() = save {
        // Deletes this card's notice through the multi-card delete with a one-item list. It counts
        // as done only when failedCardIds is empty; otherwise the not-deleted message shows and
        // the screen stays.
        deleteTravelNoticesUseCase.run(DeleteTravelNoticesUseCase.Params(listOf(cardId))).failedCardIds.isEmpty()
            .also { if (!it) message.postValue(R.string.travel_notice_not_deleted) }
    }

    /** Runs [change] once at a time; the screen goes back when it succeeds. */
    private fun save(change: suspend () -> Boolean) {
        // The guard and the flag set here run before the coroutine starts, so a second call in
        // between sees isSaving true and returns.
        if (viewState.value.isSaving) return
        viewState.update { it.copy(isSaving = true) }
        viewModelScope.launch {
            // change runs on dispatchers.io, which is why it posts its messages instead of setting
            // them.
            val done = withContext(dispatchers.io) { change() }
            // isSaving is cleared before going back, so the buttons are enabled again when a
            // failure keeps the screen open.
            viewState.update { it.copy(isSaving = false) }
            if (done) router.back()
        }
    }
}
