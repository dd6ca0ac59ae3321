/*
 * Declares read-only properties only, with no logic: three flags, display texts, an avatar and
 * funding-account details for a review screen.
 */
package com.welnemex.zelle.ui.acceptrequest.review

import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.zelle.ui.common.viewmodels.viewstate.AvatarViewState
import com.welnemex.zelle.ui.itemselection.ItemSelectionViewState

interface AcceptRequestReviewViewState {
    val sendEnabled: Boolean
    val isLoading: Boolean
    val showSendAnimation: Boolean

    val buttonText: StringProvider
    /**
     * This dialog, the note, its error, the estimate, the notice, the enrolment text and the
     * account selection are nullable, so every reader must handle null.
     */
    val dialog: ConfirmationDialogViewState?
    val amountText: StringProvider
    val noteText: String?
    val noteTextError: StringProvider?
    val estimateText: String?
    val regDNotice: String?

    val avatarViewState: AvatarViewState
    val sentToText: StringProvider
    val enrolledAsText: StringProvider?
    val sentAtText: StringProvider

    val fundingAccountText: StringProvider
    val accountSelection: ItemSelectionViewState?
}
