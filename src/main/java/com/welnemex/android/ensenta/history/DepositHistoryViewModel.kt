/*
 * Loads the history as soon as the view model is made and keeps the outcome in state. refresh
 * repeats the load, first dropping back to Loading. A successful list is sorted newest first and
 * stamped with the time the result arrived.
 */
package com.welnemex.android.ensenta.history

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.ensenta.model.Deposit
import com.welnemex.android.ensenta.navigation.EnsentaDestinations
import com.welnemex.android.ensenta.navigation.EnsentaScreens
import com.welnemex.android.ensenta.persistence.EnsentaTimeProvider
import com.welnemex.android.ensenta.usecase.GetDepositHistoryResult
import com.welnemex.android.utils.SingleUseCase
import java.time.Instant

/** The deposits made through Ensenta, newest first, as of the time they were fetched. */
class DepositHistoryViewModel(
    private val getDepositHistoryUseCase: SingleUseCase<Unit, GetDepositHistoryResult>,
    private val ensentaTimeProvider: EnsentaTimeProvider,
) : ViewModel() {
    sealed class State {
        object Loading : State()
        data class Loaded(val deposits: List<Deposit>, val asOf: Instant) : State()
        object Failure : State()
    }

    val state = MutableLiveData<State>(State.Loading)
    val navigation = NavigationLiveEvent()

    init {
        refresh()
    }

    fun refresh() {
        state.value = State.Loading
        getDepositHistoryUseCase.execute(Unit) { result ->
            state.value = when (result) {
                is GetDepositHistoryResult.Success ->
                    State.Loaded(result.deposits.sortedByDescending { it.createdAtDateTime }, ensentaTimeProvider.now())
                // Every failure, whatever its cause, shows as the same Failure state.
                GetDepositHistoryResult.Failure -> State.Failure
            }
        }
    }

    /**
     * Opens the deposit flow, which starts at account selection.
     */
    fun onNewDeposit() = navigation.navigate(EnsentaScreens.History.toDepositFlow, EnsentaDestinations.EnsentaDepositFlow.Args)

    override fun onCleared() = getDepositHistoryUseCase.clear()
}
