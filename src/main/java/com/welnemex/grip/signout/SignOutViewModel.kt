/*
 * Runs the sign-out of a local user and exposes its progress and failures as dialog state for the
 * screen. deleteUser looks the user up and, if it is found, launches a coroutine that shows
 * progress, asks the application to delete the device and user remotely, and then either removes
 * the user locally or stores a failure whose buttons carry retry or dismiss strategies. Every
 * state change goes through performUpdate, using partially applied update functions from the
 * SignOutViewState companion. Dialog clicks read those stored strategies back, either to retry
 * with the same user and reason or to clear the error.
 */
package com.welnemex.grip.signout

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import arrow.core.None
import arrow.core.Some
import arrow.core.partially1
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.deeplink.DeepLink
import com.welnemex.android.deeplink.SignInDeepLink
import com.welnemex.android.device.model.DeleteDeviceError
import com.welnemex.android.user.model.SignOutReason
import com.welnemex.android.user.persistence.UserManager
import com.welnemex.android.utils.Logs
import com.welnemex.android.utils.orElseThrow
import com.welnemex.grip.GripApplication
import com.welnemex.grip.R
import io.reactivex.disposables.CompositeDisposable
import java.util.UUID
import kotlinx.coroutines.launch

/**
 * ViewModel responsible for the business logic of deleting a user's data from the local device.
 */
class SignOutViewModel(
    private val gripApplication: GripApplication,
    private val userManager: UserManager,
) : AndroidViewModel(gripApplication) {

    // region state

    val viewState = NonNullMutableLiveData(SignOutViewState(null, null, null, null))

    /**
     * Fires after a successful deletion for an unauthorized sign-out while automatic time updates are disabled.
     */
    val autoTimeIntent = SingleLiveEvent<Unit>()

    private val disposables = CompositeDisposable()

    // endregion

    /**
     * Implicitly deletes the active user unless a specific [localUserId] to delete is passed in.
     */
    fun deleteUser(
        localUserId: UUID = activeLocalUserId,
        reason: SignOutReason,
        deepLink: Either<SignInDeepLink, DeepLink>? = null
    ) {
        // A user unknown to userManager maps to null. That skips the remote request and falls
        // through to the elvis branch, which removes the user locally at once and shows no
        // progress or error state.
        when (val user = userManager.getUser(localUserId)) {
            None -> null
            is Some -> user.value.username
        }?.let { username ->
            viewModelScope.launch {
                // Progress is set before the request starts, and each outcome below replaces it,
                // either with a failure dialog or by clearing the error.
                performUpdate(showProgress(StringProvider.stringProviderForResource(R.string.removing_profile)))

                Logs.logMessage("Requesting Device and User delete for localId: $localUserId,  reason: $reason")

                // Left carries the deletion error and leads to an error dialog that keeps the
                // user. Right means the remote deletion worked, so the user is then removed
                // locally.
                gripApplication.requestUserDeletion(localUserId).fold(
                    ifLeft = { error: DeleteDeviceError ->
                        when (error) {
                            // Only the generic failure also receives the username.
                            DeleteDeviceError.GenericFailure -> {
                                performUpdate(
                                    showGenericFailure(
                                        localUserId,
                                        username,
                                        reason,
                                        reason.isUserInitiated()
                                    )
                                )
                            }

                            DeleteDeviceError.NetworkError -> {
                                performUpdate(
                                    showNetworkFailure(
                                        localUserId,
                                        reason,
                                        reason.isUserInitiated()
                                    )
                                )
                            }
                        }
                    },
                    ifRight = {
                        // Unauthorized sign-outs with automatic time updates disabled ask for automatic time.
                        if (reason is SignOutReason.Unauthorized && !reason.autoTimeUpdatesEnabled) {
                            // This event is raised before removeUser and the state update that
                            // follow it.
                            autoTimeIntent.call()
                        }

                        gripApplication.removeUser(localUserId, reason, deepLink)
                        performUpdate(clearError())
                    }
                )
            }
        } ?: gripApplication.removeUser(localUserId, reason, deepLink)
    }

    // region user input

    fun onDialogClicked(type: DialogButton) {
        // Only the positive and negative buttons act here; any other button leaves the state as it
        // is.
        when (type) {
            DialogButton.POSITIVE -> onDialogPositiveClicked()
            DialogButton.NEGATIVE -> onDialogNegativeClicked()
            else -> Unit
        }
    }

    private fun onDialogPositiveClicked() {
        // The strategy comes from a failure state, and a retry reuses the user id and reason
        // stored in it.
        when (val button = viewState.value.positiveButtonStrategy) {
            // Trying again to delete the device and user.
            is SignOutErrorPositiveButtonStrategy.RetryDelete ->
                deleteUser(button.localUserId, button.reason)
            else -> Unit
        }
    }

    private fun onDialogNegativeClicked() {
        // Only a Dismiss strategy clears the error; any other strategy, including none, leaves the
        // dialog state unchanged.
        when (viewState.value.negativeButtonStrategy) {
            // Dismissing the error.
            is SignOutErrorNegativeButtonStrategy.Dismiss ->
                performUpdate(clearError())
            else -> Unit
        }
    }

    /**
     * Cancelling clears the error whatever strategies the dialog held.
     */
    fun onDialogCancelled() {
        performUpdate(clearError())
    }

    // endregion

    override fun onCleared() {
        super.onCleared()
        // Releases anything collected in disposables once the view model is destroyed.
        disposables.dispose()
    }

    /**
     * Applies [update] to the current view state.
     */
    private fun performUpdate(update: (SignOutViewState) -> SignOutViewState) {
        // The coroutine in deleteUser runs on viewModelScope's main dispatcher, so this LiveData
        // write happens on the main thread.
        viewState.value = update(viewState.value)
    }

    /**
     * partially1 fixes the message as the first argument of showProgressUpdate, which leaves a
     * function from the current state to the next.
     */
    private fun showProgress(message: StringProvider): (SignOutViewState) -> SignOutViewState =
        with(SignOutViewState.Companion) {
            ::showProgressUpdate.partially1(message)
        }

    private fun clearError(): (SignOutViewState) -> SignOutViewState =
        with(SignOutViewState.Companion) {
            ::clearErrorUpdate
        }

    /**
     * Each partially1 fixes the next leading argument. The order here (userInitiated, username,
     * localUserId, reason) must therefore match the parameter order of showGenericFailureUpdate,
     * not this method's own parameter order.
     */
    @Suppress("LongParameterList")
    private fun showGenericFailure(
        localUserId: UUID,
        username: String,
        reason: SignOutReason,
        userInitiated: Boolean
    ): (SignOutViewState) -> SignOutViewState =
        with(SignOutViewState.Companion) {
            ::showGenericFailureUpdate.partially1(userInitiated)
                .partially1(username)
                .partially1(localUserId)
                .partially1(reason)
        }

    /**
     * The fixed order here is localUserId, reason, userInitiated, and it must match the leading
     * parameters of showNetworkFailureUpdate.
     */
    private fun showNetworkFailure(
        localUserId: UUID,
        reason: SignOutReason,
        userInitiated: Boolean
    ): (SignOutViewState) -> SignOutViewState =
        with(SignOutViewState.Companion) {
            ::showNetworkFailureUpdate.partially1(localUserId)
                .partially1(reason)
                .partially1(userInitiated)
        }

    /**
     * Only RemoveRequested, RecoveryRequested, ForgotPasscode and SignOut count as user-initiated.
     * Because the when has no else branch, any new SignOutReason subtype must be placed in one of
     * these groups before this compiles.
     */
    private fun SignOutReason.isUserInitiated(): Boolean = when (this) {
        is SignOutReason.RemoveRequested,
        is SignOutReason.RecoveryRequested,
        is SignOutReason.ForgotPasscode,
        is SignOutReason.SignOut -> true
        is SignOutReason.Unauthorized,
        is SignOutReason.ExceededPasscodeAttempts,
        is SignOutReason.AccountLocked,
        is SignOutReason.ExistingUser,
        is SignOutReason.IncompleteSignIn,
        is SignOutReason.DatabaseNotCreated -> false
    }
    
    /**
     * This is evaluated while the view model is built, so constructing it with no active user
     * throws IllegalStateException. Calls to deleteUser without a localUserId use this captured
     * id, even if the active user changes later.
     */
    private val activeLocalUserId: UUID =
        userManager.activeUserId.orElseThrow { IllegalStateException("No active user") }

    class Factory(
        private val gripApplication: GripApplication,
        private val userManager: UserManager,
    ) {
        /**
         * modelClass is ignored and the cast is unchecked, so this factory is only meant to
         * produce SignOutViewModel.
         */
        fun create(): ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    SignOutViewModel(gripApplication, userManager) as T
            }
    }
}
