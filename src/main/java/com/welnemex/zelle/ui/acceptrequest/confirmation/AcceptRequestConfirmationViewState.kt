/*
 * Read-only contract the confirmation step renders, with text resolved against a context; only
 * enrolledAsText may be null, which hides its row.
 */
package com.welnemex.zelle.ui.acceptrequest.confirmation

import com.welnemex.android.common.ui.StringProvider
import com.welnemex.zelle.ui.common.viewmodels.viewstate.AvatarViewState

interface AcceptRequestConfirmationViewState {
    val amountText: StringProvider

    val avatarViewState: AvatarViewState

    val sentToText: StringProvider

    val enrolledAsText: StringProvider?

    val hintText: StringProvider

    val confirmationText: StringProvider
}
