/*
 * What the activity detail screen renders: its texts, status, history rows, up to two action
 * buttons and any progress or confirmation dialog. Nullable fields hide their view when they are
 * null.
 */
package com.welnemex.zelle.ui.activity.detail

import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState

interface ActivityDetailViewState {
    val isLoading: Boolean
    val title: StringProvider
    val status: StatusViewState?
    val amount: StringProvider
    val otherPartyText: StringProvider
    val enrolledAsText: StringProvider?
    val token: String?
    val historyStates: List<HistoryItemViewState>
    /**
     * A button's label and an action. The screen shows the label, and hides the button when the
     * pair is null.
     */
    val action1: Pair<StringProvider, () -> Unit>?
    val action2: Pair<StringProvider, () -> Unit>?
    val progressViewState: StringProvider?
    val dialogViewState: ConfirmationDialogViewState?
}

data class StatusViewState(
    @AttrRes val statusColor: Int,
    @DrawableRes val statusIcon: Int,
    val statusText: StringProvider,
)

/** A row of the activity's history: a status change, or a labelled detail below them. */
sealed class HistoryItemViewState {
    data class TimelineEntry(
        @AttrRes val statusColor: Int,
        val statusChange: StringProvider,
        val errorDescription: StringProvider?,
    ) : HistoryItemViewState()

    data class TimelineNote(
        val label: StringProvider,
        val value: String,
    ) : HistoryItemViewState()
}
