/*
 * Holds the immutable state that SendingPaymentDialog.render reads, keeping text as providers that
 * are resolved at render time.
 */
package com.welnemex.zelle.ui.common.dialog

import com.welnemex.android.common.ui.StringProvider
import com.welnemex.zelle.ui.common.viewmodels.viewstate.AvatarViewState

/**
 * enrolledAsText is the only nullable field, and a null value hides its row.
 */
data class SendingPaymentDialogViewState(
        val titleText: StringProvider,
        val amountText: StringProvider,
        val avatarViewState: AvatarViewState,
        val sentToText: StringProvider,
        val enrolledAsText: StringProvider?,
        val sentAtText: StringProvider
)
