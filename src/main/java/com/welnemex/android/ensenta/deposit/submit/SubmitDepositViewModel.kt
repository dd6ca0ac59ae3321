/*
 * Runs one submit of a deposit's accepted checks and keeps its progress in state, which moves from
 * Ready to Submitting to Done, with the result and the time it arrived. The fragment reads state
 * and navigation, and onDone moves on to the history flow.
 */
package com.welnemex.android.ensenta.deposit.submit

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.ensenta.deposit.EnsentaDepositInProgress
import com.welnemex.android.ensenta.navigation.EnsentaDestinations
import com.welnemex.android.ensenta.navigation.EnsentaScreens
import com.welnemex.android.ensenta.persistence.EnsentaTimeProvider
import com.welnemex.android.ensenta.usecase.SubmitBatchResult
import com.welnemex.android.ensenta.usecase.SubmitBatchUseCaseParams
import com.welnemex.android.utils.SingleUseCase
import java.time.Instant

/** Submits the batch's accepted checks as one deposit, and shows the receipt or why it was refused. */
class SubmitDepositViewModel(
    private val submitBatchUseCase: SingleUseCase<SubmitBatchUseCaseParams, SubmitBatchResult>,
    private val ensentaTimeProvider: EnsentaTimeProvider,
) : ViewModel() {
    sealed class State {
        object Ready : State()
        object Submitting : State()
        data class Done(val result: SubmitBatchResult, val at: Instant) : State()
    }

    val state = MutableLiveData<State>(State.Ready)
    val navigation = NavigationLiveEvent()

    fun onSubmit(deposit: EnsentaDepositInProgress) {
        // Without a batch the call does nothing, and state stays as it was.
        val batch = deposit.batch ?: return
        val itemNumbers = deposit.checks.filter { it.accepted }.map { it.itemNumber }
        // Nothing is sent when no check was accepted or while a submit is already running. After
        // Done a new submit is allowed, which lets a failed one be retried.
        if (itemNumbers.isEmpty() || state.value == State.Submitting) return
        // Set before execute, so a second tap that comes before the result meets the guard above.
        state.value = State.Submitting
        submitBatchUseCase.execute(SubmitBatchUseCaseParams(batch, itemNumbers)) { result ->
            state.value = State.Done(result, ensentaTimeProvider.now())
        }
    }

    fun onDone() = navigation.navigate(EnsentaScreens.SubmitDeposit.toHistory, EnsentaDestinations.EnsentaHistoryFlow.Args)

    override fun onCleared() = submitBatchUseCase.clear()
}
