package com.welnemex.android.settings.persistence

import android.content.Context
import com.welnemex.android.sharedpreferences.framework.UserScopedSharedPreferencesManager
import io.reactivex.Observable
import java.util.UUID

/**
 * The security settings of one local user: whether the user's account offers two-factor
 * authentication, as last learned from the enrollments fetch, so the security list can show its
 * row before the next fetch answers.
 */
class SecurityPreferencesManager(context: Context, localUserId: UUID) :
    UserScopedSharedPreferencesManager(context, localUserId) {

    private val twoFactorAvailable = createEntry("securityPreferences.twoFactorAvailable", false)

    var isTwoFactorAvailable: Boolean
        get() = twoFactorAvailable.get()
        set(value) = twoFactorAvailable.set(value)

    fun observeTwoFactorAvailable(): Observable<Boolean> = twoFactorAvailable.observe()
}
