/*
 * Validates the amount and images in the same order as the first-check screen, then adds the check
 * to the deposit's existing batch. The work runs as a coroutine in viewModelScope, which is
 * cancelled when the view model is cleared. The result is reported through state and navigation.
 */
package com.welnemex.android.ensenta.deposit.add

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.ensenta.deposit.CheckImages
import com.welnemex.android.ensenta.deposit.EnsentaDepositInProgress
import com.welnemex.android.ensenta.deposit.add.usecase.AddSubsequentCheckUseCase
import com.welnemex.android.ensenta.navigation.EnsentaScreens
import com.welnemex.android.ensenta.usecase.AddBatchItemUseCaseParams
import java.math.BigDecimal
import kotlinx.coroutines.launch

/** Another check for a batch that already holds one. */
class AddSubsequentCheckViewModel(
    private val addSubsequentCheckUseCase: AddSubsequentCheckUseCase,
) : ViewModel() {
    val images = CheckImages()
    val state = MutableLiveData<CheckEntryState>(CheckEntryState.Idle)
    val navigation = NavigationLiveEvent()

    fun onAddCheck(deposit: EnsentaDepositInProgress, amount: BigDecimal?) {
        // Without a batch there is nothing to add to. The call returns without touching state, so
        // the screen stays as it was.
        val batch = deposit.batch ?: return
        val front = images.front
        val back = images.back
        when {
            amount == null || amount.signum() <= 0 -> state.value = CheckEntryState.Error(CheckEntryError.MISSING_AMOUNT)
            front == null || back == null -> state.value = CheckEntryState.Error(CheckEntryError.MISSING_IMAGES)
            else -> {
                state.value = CheckEntryState.Sending
                viewModelScope.launch {
                    val result = addSubsequentCheckUseCase.addSubsequentCheck(AddBatchItemUseCaseParams(batch, amount, front, back))
                    // batch.id is passed so the next deposit keeps the same batch id.
                    val (next, error) = deposit.after(result, batch.id, amount)
                    state.value = error?.let { CheckEntryState.Error(it) } ?: CheckEntryState.Idle
                    next?.let { navigation.navigate(EnsentaScreens.AddSubsequentCheck.toDepositDetails, it) }
                }
            }
        }
    }
}
