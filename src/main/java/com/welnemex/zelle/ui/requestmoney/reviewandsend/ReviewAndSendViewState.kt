/*
 * Describes what the review screen shows. Text values are StringProviders that the fragment
 * resolves with a Context, and a nullable member being null means that line, error or dialog is
 * absent.
 */
package com.welnemex.zelle.ui.requestmoney.reviewandsend

import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.zelle.ui.common.viewmodels.viewstate.AvatarViewState

interface ReviewAndSendViewState {
    val amountText: StringProvider
    val avatarViewState: AvatarViewState
    val requestToText: StringProvider
    /**
     * Null hides the enrolled-as line.
     */
    val enrolledAsText: StringProvider?
    val requestAtText: StringProvider
    val noteText: String?
    val noteTextError: StringProvider?
    val sendEnabled: Boolean
    /**
     * Shown as-is under the form.
     */
    val hintText: StringProvider
    val buttonText: StringProvider
    /**
     * While true, the fragment shows the progress view and disables the send button, whatever
     * sendEnabled says.
     */
    val showSendAnimation: Boolean
    /**
     * Null means no dialog is requested.
     */
    val dialog: ConfirmationDialogViewState?
}
