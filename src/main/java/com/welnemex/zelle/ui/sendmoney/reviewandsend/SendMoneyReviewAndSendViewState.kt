/*
 * Everything the review step draws, as read-only values; SendMoneyReviewAndSendModelState
 * implements it, so each emitted state is drawn directly. A null enrolledAsText, estimateText or
 * dialog means that part shows nothing.
 */
package com.welnemex.zelle.ui.sendmoney.reviewandsend

import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.zelle.ui.common.viewmodels.viewstate.AvatarViewState

interface SendMoneyReviewAndSendViewState {
    val isLoading: Boolean
    val amountText: StringProvider
    val avatarViewState: AvatarViewState
    val sentToText: StringProvider
    val enrolledAsText: StringProvider?
    val sentAtText: StringProvider
    val fundingAccountText: StringProvider
    val estimateText: String?
    val sendEnabled: Boolean
    val showSendAnimation: Boolean
    val buttonText: StringProvider
    val dialog: ConfirmationDialogViewState?
}
