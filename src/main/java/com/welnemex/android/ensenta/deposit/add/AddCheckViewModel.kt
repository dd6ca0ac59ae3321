/*
 * Validates the entry, creates a batch when none is held, then adds the check. Progress is
 * published as Idle, Sending or Error through state, and a success sends a navigation event
 * carrying the new deposit. The images come from the images holder, which the screen fills from
 * the camera, and both sides must be present before anything is sent.
 */
package com.welnemex.android.ensenta.deposit.add

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.ensenta.deposit.CheckImages
import com.welnemex.android.ensenta.deposit.EnsentaDepositInProgress
import com.welnemex.android.ensenta.model.Batch
import com.welnemex.android.ensenta.navigation.EnsentaScreens
import com.welnemex.android.ensenta.usecase.AddBatchItemResult
import com.welnemex.android.ensenta.usecase.AddBatchItemUseCaseParams
import com.welnemex.android.ensenta.usecase.CreateBatchResult
import com.welnemex.android.ensenta.usecase.CreateBatchUseCaseParams
import com.welnemex.android.utils.SingleUseCase
import java.math.BigDecimal

/**
 * The first check of a deposit: creates the batch on the chosen account, then adds the check to it.
 * A batch once created is kept, so a retry after a failed check adds to the same batch.
 */
class AddCheckViewModel(
    private val createBatchUseCase: SingleUseCase<CreateBatchUseCaseParams, CreateBatchResult>,
    private val addBatchItemUseCase: SingleUseCase<AddBatchItemUseCaseParams, AddBatchItemResult>,
) : ViewModel() {
    val images = CheckImages()
    val state = MutableLiveData<CheckEntryState>(CheckEntryState.Idle)
    val navigation = NavigationLiveEvent()
    private var batch: Batch? = null

    fun onAddCheck(deposit: EnsentaDepositInProgress, amount: BigDecimal?, note: String?) {
        val front = images.front
        val back = images.back
        when {
            // A null, zero or negative amount is refused before the images are checked, so when
            // both are missing the amount error is the one shown. For example, 0.00 has signum 0
            // and is refused.
            amount == null || amount.signum() <= 0 -> state.value = CheckEntryState.Error(CheckEntryError.MISSING_AMOUNT)
            front == null || back == null -> state.value = CheckEntryState.Error(CheckEntryError.MISSING_IMAGES)
            else -> {
                state.value = CheckEntryState.Sending
                val created = batch
                if (created != null) {
                    addCheck(deposit, created, amount, front, back)
                } else {
                    // The note goes only with batch creation, so a note changed after the batch
                    // exists is never sent.
                    createBatchUseCase.execute(CreateBatchUseCaseParams(note, deposit.accountIndex)) { result ->
                        when (result) {
                            is CreateBatchResult.Success -> {
                                batch = result.batch
                                addCheck(deposit, result.batch, amount, front, back)
                            }
                            CreateBatchResult.EnsentaSessionExpired -> state.value = CheckEntryState.Error(CheckEntryError.SESSION_EXPIRED)
                            CreateBatchResult.Failure -> state.value = CheckEntryState.Error(CheckEntryError.FAILURE)
                        }
                    }
                }
            }
        }
    }

    /**
     * after maps the result to either the next deposit or an error. state returns to Idle on
     * success or becomes Error otherwise, and navigation happens only when there is a next
     * deposit.
     */
    private fun addCheck(deposit: EnsentaDepositInProgress, batch: Batch, amount: BigDecimal, front: ByteArray, back: ByteArray) {
        addBatchItemUseCase.execute(AddBatchItemUseCaseParams(batch, amount, front, back)) { result ->
            val (next, error) = deposit.after(result, batch.id, amount)
            state.value = error?.let { CheckEntryState.Error(it) } ?: CheckEntryState.Idle
            next?.let { navigation.navigate(EnsentaScreens.AddCheck.toDepositDetails, it) }
        }
    }

    /**
     * Both use cases are cleared, since either may have been started from this view model.
     */
    override fun onCleared() {
        createBatchUseCase.clear()
        addBatchItemUseCase.clear()
    }
}
