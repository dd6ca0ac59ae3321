/*
 * Lists what the request-money confirmation screen shows, each text supplied through a
 * context-aware provider.
 */
package com.welnemex.zelle.ui.requestmoney.confirmation

import com.welnemex.android.common.ui.StringProvider
import com.welnemex.zelle.ui.common.viewmodels.viewstate.AvatarViewState

interface RequestMoneyConfirmationViewState {
    val amountText: StringProvider
    val avatarViewState: AvatarViewState
    val requestToText: StringProvider
    /**
     * Null means the screen hides the enrollment line.
     */
    val enrolledAsText: StringProvider?

    val hintText: StringProvider
    val confirmationText: StringProvider
}
