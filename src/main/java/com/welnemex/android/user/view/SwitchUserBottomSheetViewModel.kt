/*
 * Turns the signed-in user entries of UserManager into rows for the switch-user sheet, and
 * forwards a selection or an add request to UserProfileManager. The subscription starts in init,
 * subscribes on the io scheduler and writes rows on the ui scheduler. It lasts until the view
 * model is cleared.
 */
package com.welnemex.android.user.view

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.persistence.UserManager
import com.welnemex.android.user.persistence.UserProfileManager
import com.welnemex.android.utils.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import java.util.UUID

/**
 * The signed-in users of this device, for switching between them or adding another.
 */
class SwitchUserBottomSheetViewModel(
    private val userProfileManager: UserProfileManager,
    private val userManager: UserManager,
    schedulerProvider: SchedulerProvider,
) : ViewModel() {

    /** One row per signed-in user; [isActive] marks the one the app shows now. */
    data class UserItem(val localId: UUID, val userId: UserId?, val username: String, val isActive: Boolean)

    /**
     * Starts as an empty list, so observers have a value before the first emission.
     */
    val users = MutableLiveData<List<UserItem>>(emptyList())
    private val disposables = CompositeDisposable()

    init {
        disposables.add(
            userManager.observeSignedInUsers()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe { entries ->
                    val active = userManager.activeUserId.orNull()
                    // A missing server id gives a null userId, and a missing username gives an
                    // empty string. For example, an entry with no username whose local id is the
                    // active one becomes UserItem(id, null, "", true).
                    users.value = entries.map { entry ->
                        UserItem(
                            localId = entry.localId(),
                            userId = entry.userId().orNull()?.let(::UserId),
                            username = entry.username().orNull().orEmpty(),
                            isActive = entry.localId() == active,
                        )
                    }
                }
        )
    }

    fun onUserSelected(localId: UUID) {
        // A switch to the already active user is skipped; when there is no active id, every
        // selection switches.
        if (localId != userManager.activeUserId.orNull()) userProfileManager.switchUser(localId)
    }

    fun onAddUserClicked() = userProfileManager.addUser()

    override fun onCleared() {
        // Disposes the signed-in-users subscription, so it no longer writes to users.
        disposables.clear()
        super.onCleared()
    }

    class Factory(
        private val userProfileManager: UserProfileManager,
        private val userManager: UserManager,
        private val schedulerProvider: SchedulerProvider,
    ) : ViewModelProvider.Factory {
        /**
         * The cast to T is unchecked, hence the suppression.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            SwitchUserBottomSheetViewModel(userProfileManager, userManager, schedulerProvider) as T
    }
}
