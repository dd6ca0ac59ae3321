/*
 * The texts and avatar the send-money confirmation screen shows, each text a StringProvider that
 * is resolved against a context when drawn; only enrolledAsText may be null.
 */
package com.welnemex.zelle.ui.sendmoney.confirmation

import com.welnemex.android.common.ui.StringProvider
import com.welnemex.zelle.ui.common.viewmodels.viewstate.AvatarViewState

interface SendMoneyConfirmationViewState {
    val amountText: StringProvider
    val avatarViewState: AvatarViewState
    val sentToText: StringProvider

    /** Null hides the enrolled-as line. */
    val enrolledAsText: StringProvider?
    val hintText: StringProvider
    val confirmationText: StringProvider
}
