/*
 * Stores whether the local user is enrolled in Zelle as one boolean in that user's scoped
 * preferences, read and written through an entry that the base class creates.
 */
package com.welnemex.grip.zelle

import android.content.Context
import com.welnemex.android.sharedpreferences.framework.UserScopedSharedPreferencesManager
import com.welnemex.zelle.core.enrollment.persistence.EnrollmentStatusStorage
import java.util.UUID

/** The local user's Zelle enrollment status, kept in his own preferences file. */
class SharedPreferenceEnrollmentStatusStorage(
    context: Context,
    localUserId: UUID,
) : UserScopedSharedPreferencesManager(context, localUserId), EnrollmentStatusStorage {
    /**
     * The entry defaults to false, so a user with nothing stored counts as not enrolled.
     */
    private val entry = createEntry(KEY_ENROLLMENT_STATUS, false)

    override var enrollmentStatus: Boolean
        get() = entry.get()
        set(value) = entry.set(value)

    private companion object {
        const val KEY_ENROLLMENT_STATUS = "zelle_enrollment_status"
    }
}
