/*
 * Each change to the ACH batch flow's model state is a function from the old state to the new one,
 * so the view model can apply changes in order without mutating anything. Screen-changing updates
 * set the step, loading flag and error dialog together, which also clears a stale dialog or
 * spinner. Detail-only changes go through updateDetail, which leaves the state untouched when no
 * batch detail is loaded.
 */
package com.welnemex.grip.smallbusiness.achbatch

import com.welnemex.android.ach.model.AchBatchDetail
import com.welnemex.android.ach.model.AchBatchOverview
import com.welnemex.android.ach.model.AchOffsetAccount
import org.joda.time.LocalDate

/**
 * Applied to the current state to give the next one. As plain functions they compose, as
 * showApproving does with updateDetail.
 */
typealias AchBatchStateUpdate = (AchBatchesModelState) -> AchBatchesModelState

/** Each function returns the change from one model state to the next. */
object AchBatchStateUpdates {

    /**
     * Clears the detail and success so the list starts fresh after an approval. effectiveDates is
     * kept here because showAchBatchDetail later takes its default selection from it.
     */
    fun showAchBatchList(batches: List<AchBatchOverview>, effectiveDates: List<LocalDate>): AchBatchStateUpdate = {
        it.copy(step = AchBatchStep.BATCH_LIST, isLoading = false, achBatchList = batches,
            effectiveDates = effectiveDates, renderableAchBatchDetail = null, errorDialog = null, success = null)
    }

    fun showListProgress(): AchBatchStateUpdate = { it.copy(step = AchBatchStep.BATCH_LIST, isLoading = true, errorDialog = null) }

    /**
     * Leaves step untouched, so the error dialog appears over whichever screen asked for the load.
     */
    fun showLoadBatchListError(): AchBatchStateUpdate = {
        it.copy(isLoading = false, errorDialog = AchBatchErrorDialog(AchBatchErrorType.LOAD_LIST, null))
    }

    /**
     * Moves to the detail step before its data arrives and drops any earlier detail, so a stale
     * batch isn't shown while loading.
     */
    fun showDetailProgress(): AchBatchStateUpdate = {
        it.copy(step = AchBatchStep.BATCH_DETAIL, isLoading = true, renderableAchBatchDetail = null, errorDialog = null)
    }

    /** The first offered effective date, and the first offset account when offsets are allowed, start selected. */
    fun showAchBatchDetail(batch: AchBatchDetail): AchBatchStateUpdate = {
        it.copy(step = AchBatchStep.BATCH_DETAIL, isLoading = false, errorDialog = null,
            renderableAchBatchDetail = RenderableAchBatchDetail(
                detail = batch,
                resetAmountToZero = false,
                selectedEffectiveDate = it.effectiveDates.firstOrNull(),
                selectedOffsetAccount = if (batch.offsetAllowed) batch.offsetAccounts.firstOrNull() else null,
                isApproving = false,
                isSelectingOffsetAccount = false,
            ))
    }

    fun showLoadBatchDetailError(): AchBatchStateUpdate = {
        it.copy(isLoading = false, errorDialog = AchBatchErrorDialog(AchBatchErrorType.LOAD_DETAIL, null))
    }

    fun updateResetAmountToZero(resetAmount: Boolean): AchBatchStateUpdate = updateDetail { it.copy(resetAmountToZero = resetAmount) }

    fun showOffsetAccountSelection(): AchBatchStateUpdate = updateDetail { it.copy(isSelectingOffsetAccount = true) }

    fun selectOffsetAccount(offsetAccount: AchOffsetAccount): AchBatchStateUpdate =
        updateDetail { it.copy(selectedOffsetAccount = offsetAccount, isSelectingOffsetAccount = false) }

    fun dismissOffsetAccountSelection(): AchBatchStateUpdate = updateDetail { it.copy(isSelectingOffsetAccount = false) }

    fun selectEffectiveDate(effectiveDate: LocalDate): AchBatchStateUpdate = updateDetail { it.copy(selectedEffectiveDate = effectiveDate) }

    /**
     * Marks the detail approving, which makes canApprove false and blocks a second submit, and
     * shows the spinner. With no detail loaded, only the loading flag and dialog change.
     */
    fun showApproving(): AchBatchStateUpdate = { state ->
        updateDetail { it.copy(isApproving = true) }(state).copy(isLoading = true, errorDialog = null)
    }

    fun cancelApproving(): AchBatchStateUpdate = { state ->
        updateDetail { it.copy(isApproving = false) }(state).copy(isLoading = false)
    }

    fun showApprovalSuccess(message: String, confirmationNumber: String?): AchBatchStateUpdate = {
        it.copy(step = AchBatchStep.SUCCESS, isLoading = false, errorDialog = null,
            success = AchBatchApprovalSuccess(message, confirmationNumber))
    }

    /** The detail stays approving, so the dialog's retry knows to resubmit. */
    fun showApprovalError(message: String?): AchBatchStateUpdate = {
        it.copy(isLoading = false, errorDialog = AchBatchErrorDialog(AchBatchErrorType.APPROVAL, message))
    }

    fun hideDialog(): AchBatchStateUpdate = { it.copy(errorDialog = null) }

    fun navigateBackToAchBatchList(): AchBatchStateUpdate = {
        it.copy(step = AchBatchStep.BATCH_LIST, isLoading = false, renderableAchBatchDetail = null, errorDialog = null)
    }

    fun finish(): AchBatchStateUpdate = { it.copy(finish = true) }

    /**
     * Example: with renderableAchBatchDetail null, selectOffsetAccount(x) returns the same state,
     * so a selection arriving after the detail was left is ignored.
     */
    private fun updateDetail(change: (RenderableAchBatchDetail) -> RenderableAchBatchDetail): AchBatchStateUpdate = { state ->
        state.renderableAchBatchDetail?.let { state.copy(renderableAchBatchDetail = change(it)) } ?: state
    }
}
