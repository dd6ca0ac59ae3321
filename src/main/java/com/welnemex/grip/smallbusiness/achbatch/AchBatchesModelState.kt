package com.welnemex.grip.smallbusiness.achbatch

import com.welnemex.android.ach.model.AchBatchDetail
import com.welnemex.android.ach.model.AchBatchOverview
import com.welnemex.android.ach.model.AchOffsetAccount
import org.joda.time.LocalDate

/** The screen of the ACH batch approval flow being shown. */
enum class AchBatchStep { BATCH_LIST, BATCH_DETAIL, SUCCESS }

/** Which load or request failed; the error dialog's retry repeats it. */
enum class AchBatchErrorType { LOAD_LIST, LOAD_DETAIL, APPROVAL }

data class AchBatchErrorDialog(val type: AchBatchErrorType, val message: String?)

data class AchBatchApprovalSuccess(val message: String, val confirmationNumber: String?)

/** A loaded batch with the choices the user makes before approving it. */
data class RenderableAchBatchDetail(
    val detail: AchBatchDetail,
    val resetAmountToZero: Boolean,
    val selectedEffectiveDate: LocalDate?,
    val selectedOffsetAccount: AchOffsetAccount?,
    val isApproving: Boolean,
    val isSelectingOffsetAccount: Boolean,
) {
    /** Approval needs an effective date, and an offset account when the batch allows one. */
    val canApprove: Boolean
        get() = !isApproving && selectedEffectiveDate != null &&
            (!detail.offsetAllowed || detail.offsetAccounts.isEmpty() || selectedOffsetAccount != null)
}

/** What the ACH batch screens show. */
interface AchBatchesViewState {
    val step: AchBatchStep
    val isLoading: Boolean
    val achBatchList: List<AchBatchOverview>
    val effectiveDates: List<LocalDate>
    val renderableAchBatchDetail: RenderableAchBatchDetail?
    val errorDialog: AchBatchErrorDialog?
    val success: AchBatchApprovalSuccess?
    val finish: Boolean

    val showEmptyList: Boolean
        get() = step == AchBatchStep.BATCH_LIST && !isLoading && achBatchList.isEmpty()
}

data class AchBatchesModelState(
    override val step: AchBatchStep,
    override val isLoading: Boolean,
    override val achBatchList: List<AchBatchOverview>,
    override val effectiveDates: List<LocalDate>,
    override val renderableAchBatchDetail: RenderableAchBatchDetail?,
    override val errorDialog: AchBatchErrorDialog?,
    override val success: AchBatchApprovalSuccess?,
    override val finish: Boolean,
) : AchBatchesViewState
