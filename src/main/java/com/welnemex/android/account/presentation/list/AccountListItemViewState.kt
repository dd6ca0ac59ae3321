/*
 * Holds everything one account row shows, and derives its visual fields once, at construction,
 * from the sync status and the display account type. While a sync is RUNNING, the balance and its
 * label drop to 0.25 alpha and progress is shown. Any other status keeps them at full opacity.
 */
package com.welnemex.android.account.presentation.list

import com.welnemex.android.account.R
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.model.DisplayAccountType
import com.welnemex.android.account.model.LastUpdatedChronometerViewState
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.sync.model.SyncStatus

data class AccountListItemViewState(
    val id: AccountId,
    val nameAccessibilityPrefix: Int,
    val nameAccessibilitySuffix: StringProvider,
    val subtextViewState: Triple<LastUpdatedChronometerViewState?, LastUpdatedChronometerViewState?, LastUpdatedChronometerViewState?>,
    val balance: StringProvider,
    val balanceLabel: StringProvider,
    val accountName: StringProvider,
    val syncStatus: SyncStatus,
    val displayAccountType: DisplayAccountType?,
    val accountNumbers: String,
) {
    /**
     * These are computed in the constructor, so copy() with a new syncStatus also recomputes alpha
     * and progress.
     */
    private val isRunning = syncStatus == SyncStatus.RUNNING
    val balanceAlpha = if (isRunning) TRANSPARENT else OPAQUE
    val balanceLabelAlpha = if (isRunning) TRANSPARENT else OPAQUE
    val showProgress = isRunning

    /**
     * Only CREDIT and CASH have their own icons. A null type, BORROWED and INVESTMENTS all share
     * the other-account icon.
     */
    val accountIcon = when (displayAccountType) {
        null -> R.drawable.icon_other_account
        DisplayAccountType.CREDIT -> R.drawable.icon_credit_account
        DisplayAccountType.CASH -> R.drawable.icon_circle_dollar_24
        DisplayAccountType.BORROWED -> R.drawable.icon_other_account
        DisplayAccountType.INVESTMENTS -> R.drawable.icon_other_account
    }

    companion object {
        private const val OPAQUE = 1f
        private const val TRANSPARENT = .25f
    }
}
