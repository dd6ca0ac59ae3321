/*
 * Stores whether the user acknowledged the Regulation D notice as one boolean entry of a
 * user-scoped preferences manager. The property's getter and setter go straight to that entry.
 */
package com.welnemex.grip.zelle

import android.content.Context
import com.welnemex.android.sharedpreferences.framework.UserScopedSharedPreferencesManager
import com.welnemex.zelle.core.common.persistence.RegDUserSettingsStorage
import java.util.UUID

/** The local user's Regulation D settings, kept in his own preferences file. */
class SharedPreferenceRegDStorage(
    context: Context,
    localUserId: UUID,
) : UserScopedSharedPreferencesManager(context, localUserId), RegDUserSettingsStorage {
    private val entry = createEntry(KEY_REG_D_NOTICE_ACKNOWLEDGED, false)

    override var regDNoticeAcknowledged: Boolean
        get() = entry.get()
        set(value) = entry.set(value)

    private companion object {
        // Renaming this key leaves values stored under the old key unread.
        const val KEY_REG_D_NOTICE_ACKNOWLEDGED = "zelle_reg_d_notice_acknowledged"
    }
}
