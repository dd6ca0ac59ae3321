/*
 * Subscribes to the repository's passcode stream as soon as it is created. Each emission allows
 * deep links only when no passcode is needed, and fires showPasscode when one is.
 */
package com.welnemex.android.auth.presentation

import androidx.lifecycle.ViewModel
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.persistence.UserAuthRepository
import com.welnemex.android.utils.addTo
import com.welnemex.android.utils.subscribeByDefault
import io.reactivex.disposables.CompositeDisposable

class UserAuthViewModel constructor(
    private val userAuthRepository: UserAuthRepository
) : ViewModel() {
    /** Whether or not we can respond to deep links. */
    var canConsumeDeepLink = false

    /** Event that triggers showing the passcode. */
    val showPasscode = SingleLiveEvent<Unit>()

    val disposable = CompositeDisposable()

    init {
        refreshPasscodeState()
    }

    fun refreshPasscodeState() {
        // clear disposes the earlier subscription but keeps the container usable, so repeated
        // refreshes never leave two subscriptions running.
        disposable.clear()
        userAuthRepository.observeShouldShowPasscode()
            .subscribeByDefault { shouldShowPasscode ->
                canConsumeDeepLink = !shouldShowPasscode
                if (shouldShowPasscode) {
                    showPasscode.call()
                }
            }
            .addTo(disposable)
    }

    override fun onCleared() {
        super.onCleared()
        // Unlike clear, dispose makes the container dispose anything added later, so a refresh
        // after onCleared would end at once.
        disposable.dispose()
    }
}
