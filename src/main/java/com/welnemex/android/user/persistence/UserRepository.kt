/*
 * Wraps the user observables of UserManager with distinctUntilChanged, so a subscriber sees an
 * entry or a list only when it differs from the previous emission.
 */
package com.welnemex.android.user.persistence

import arrow.core.Option
import io.reactivex.Observable
import java.util.UUID

/**
 * Observable view of the local users kept by [UserManager].
 */
class UserRepository(private val userManager: UserManager) {

    fun getUserEntry(localUserId: UUID): Observable<Option<UserManager.UserEntry>> =
        userManager.observeUser(localUserId).distinctUntilChanged()

    fun getSignedInUserEntries(): Observable<List<UserManager.UserEntry>> =
        userManager.observeSignedInUsers().distinctUntilChanged()
}
