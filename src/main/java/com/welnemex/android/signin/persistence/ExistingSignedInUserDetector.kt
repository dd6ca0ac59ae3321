package com.welnemex.android.signin.persistence

import arrow.core.Option
import com.welnemex.android.user.model.UserVo
import java.util.UUID

interface ExistingSignedInUserDetector {
    /**
     * The local id of another local user already signed in as [user], if any.
     */
    fun findExistingSignedInUserWithUserId(user: UserVo): Option<UUID>
}
