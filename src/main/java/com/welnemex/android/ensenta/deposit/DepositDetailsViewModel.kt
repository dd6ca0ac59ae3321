/*
 * Holds the deposit in progress as LiveData and turns actions on its checks into navigation or a
 * remote delete. start seeds the deposit only when none is set yet, so later calls keep any checks
 * already removed. A successful delete drops that item number from the latest deposit; any other
 * result is emitted once through error.
 */
package com.welnemex.android.ensenta.deposit

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.ensenta.navigation.EnsentaScreens
import com.welnemex.android.ensenta.usecase.DeleteBatchItemResult
import com.welnemex.android.ensenta.usecase.DeleteBatchItemUseCase
import kotlinx.coroutines.launch

/**
 * The batch being made: its checks and total. From here a check is added, corrected or removed,
 * and the batch is submitted.
 */
class DepositDetailsViewModel(
    private val deleteBatchItemUseCase: DeleteBatchItemUseCase,
) : ViewModel() {
    val deposit = MutableLiveData<EnsentaDepositInProgress>()
    val error = SingleLiveEvent<DeleteBatchItemResult>()
    val navigation = NavigationLiveEvent()

    fun start(deposit: EnsentaDepositInProgress) {
        if (this.deposit.value == null) this.deposit.value = deposit
    }

    fun onRemoveCheck(itemNumber: Int) {
        val current = deposit.value ?: return
        // With no batch id the removal returns without calling the use case.
        val batchId = current.batchId ?: return
        viewModelScope.launch {
            when (val result = deleteBatchItemUseCase.deleteBatchItem(batchId, itemNumber)) {
                DeleteBatchItemResult.Success ->
                    deposit.value = (deposit.value ?: current).let { latest -> latest.copy(checks = latest.checks.filter { it.itemNumber != itemNumber }) }
                else -> error.value = result
            }
        }
    }

    fun onAddCheck() = go(EnsentaScreens.DepositDetails.toAddSubsequentCheck) { it }

    fun onUpdateCheck(itemNumber: Int) = go(EnsentaScreens.DepositDetails.toUpdateCheck) {
        EnsentaScreens.UpdateCheck.Args(it, itemNumber)
    }

    fun onSubmit() = go(EnsentaScreens.DepositDetails.toSubmit) { it }

    /**
     * Does nothing until start has set a deposit; args builds the Parcelable passed with the
     * action.
     */
    private fun go(action: Int, args: (EnsentaDepositInProgress) -> android.os.Parcelable) {
        deposit.value?.let { navigation.navigate(action, args(it)) }
    }
}
