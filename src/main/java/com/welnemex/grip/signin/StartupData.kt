package com.welnemex.grip.signin

import arrow.core.Option
import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.android.user.model.UserVo
import com.welnemex.android.user.persistence.UserManager

/** What the sign-in flow needs to pick its first screen. */
data class StartupData(
    val primaryInstitution: Option<PrimaryInstitution>,
    val user: UserVo?,
    val signedInUserEntries: List<UserManager.UserEntry>,
)
