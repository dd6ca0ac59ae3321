/*
 * Immutable snapshot of what the activity detail screen shows, exposed through
 * ActivityDetailViewState, plus the activityId and the raw dialog that the interface does not
 * carry.
 */
package com.welnemex.zelle.ui.activity.detail

import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.zelle.core.activity.model.ActivityId

data class ActivityDetailModalState(
    val activityId: ActivityId,
    override val isLoading: Boolean,
    override val title: StringProvider,
    override val status: StatusViewState?,
    override val amount: StringProvider,
    override val otherPartyText: StringProvider,
    override val enrolledAsText: StringProvider?,
    override val token: String?,
    override val historyStates: List<HistoryItemViewState>,
    override val action1: Pair<StringProvider, () -> Unit>?,
    override val action2: Pair<StringProvider, () -> Unit>?,
    val dialog: Dialog?,
    override val progressViewState: StringProvider?
) : ActivityDetailViewState {
    /**
     * Computed on construction, so copy() with another dialog recomputes it; a null dialog gives
     * null, meaning no confirmation dialog is shown.
     */
    override val dialogViewState: ConfirmationDialogViewState? =
        dialog?.state
}
