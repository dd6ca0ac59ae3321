/*
 * This is the read-only contract for what the recipient details screen renders. A null dialog or
 * progress value means that element has no state to show.
 */
package com.welnemex.zelle.ui.managerecipients.viewrecipient

import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.zelle.ui.common.viewmodels.viewstate.AvatarViewState

interface ViewRecipientViewState {
    val avatar: AvatarViewState
    val name: String
    val token: String
    val dialogViewState: ConfirmationDialogViewState?
    val progressViewState: StringProvider?
}
