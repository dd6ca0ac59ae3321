/*
 * Validates only the amount, since images are optional here. It sends the item number, the amount
 * and any newly taken images for the batch. On success it navigates to the details screen with the
 * deposit's check replaced. On failure it shows the error through state.
 */
package com.welnemex.android.ensenta.deposit.add

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.ensenta.deposit.CheckImages
import com.welnemex.android.ensenta.navigation.EnsentaScreens
import com.welnemex.android.ensenta.usecase.UpdateBatchItemResult
import com.welnemex.android.ensenta.usecase.UpdateBatchItemUseCaseParams
import com.welnemex.android.utils.SingleUseCase
import java.math.BigDecimal

/** Corrects a check of the batch: a new amount, and new images where they were taken again. */
class UpdateCheckViewModel(
    private val updateBatchItemUseCase: SingleUseCase<UpdateBatchItemUseCaseParams, UpdateBatchItemResult>,
) : ViewModel() {
    val images = CheckImages()
    val state = MutableLiveData<CheckEntryState>(CheckEntryState.Idle)
    val navigation = NavigationLiveEvent()

    fun onUpdateCheck(args: EnsentaScreens.UpdateCheck.Args, amount: BigDecimal?) {
        // With no batch the call returns and state stays as it was.
        val batch = args.deposit.batch ?: return
        if (amount == null || amount.signum() <= 0) {
            state.value = CheckEntryState.Error(CheckEntryError.MISSING_AMOUNT)
            return
        }
        state.value = CheckEntryState.Sending
        // images.front and images.back are null unless that side was taken on this screen.
        updateBatchItemUseCase.execute(UpdateBatchItemUseCaseParams(batch, args.itemNumber, amount, images.front, images.back)) { result ->
            when (result) {
                is UpdateBatchItemResult.Success -> {
                    state.value = CheckEntryState.Idle
                    navigation.navigate(
                        EnsentaScreens.UpdateCheck.toDepositDetails,
                        args.deposit.withCheck(args.itemNumber, amount, result.result),
                    )
                }
                UpdateBatchItemResult.EnsentaSessionExpired -> state.value = CheckEntryState.Error(CheckEntryError.SESSION_EXPIRED)
                UpdateBatchItemResult.Failure -> state.value = CheckEntryState.Error(CheckEntryError.FAILURE)
            }
        }
    }

    override fun onCleared() = updateBatchItemUseCase.clear()
}
