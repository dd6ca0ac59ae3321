package com.welnemex.grip.user.enrollment

import androidx.lifecycle.LiveData
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.common.ui.dialog.DialogButton

/** The first enrollment screen: the new user says who they are (member number, account, email, phone). */
interface SignInUserLookupViewModel {
    val viewState: LiveData<out SignInUserLookupViewState>
    fun onUserLookupIdentifierUpdated(identifier: String)
    fun onUserLookupAccountNumberUpdated(accountNumber: String)
    fun onUserLookupEmailUpdated(email: String)
    fun onUserLookupPhoneUpdated(phone: String)
    fun onUserLookupNextClicked()
    fun onUserLookupUpClicked()
    fun onUserLookupErrorAcknowledged()
    fun onUserLookupDialogClicked(type: DialogButton)
    fun onUserLookupDialogCancelled()
}

interface SignInUserLookupViewState {
    val userLookupState: SignInUserLookupModelState
}

/** Which lookup dialog is showing, so its buttons lead to sign-in, recovery or a call. */
enum class UserLookupDialogType {
    ALREADY_ENROLLED,
    ALREADY_ENROLLED_WITH_RECOVERY,
    CONTACT_US,
    DEFAULT,
}

/** [sanitizedPhoneNumber] is [phone] with its digits only, as the lookup request sends it. */
data class SignInUserLookupModelState(
    val showingProgress: Boolean,
    val bannerError: StringProvider?,
    val dialogError: ConfirmationDialogViewState?,
    val dialogType: UserLookupDialogType,
    val identifier: String,
    val accountNumber: String,
    val email: String,
    val phone: String,
    val sanitizedPhoneNumber: String,
    val authyErrorMessages: List<String>?,
) {
    val nextEnabled: Boolean
        get() = !showingProgress && identifier.isNotBlank() && accountNumber.isNotBlank()
}
