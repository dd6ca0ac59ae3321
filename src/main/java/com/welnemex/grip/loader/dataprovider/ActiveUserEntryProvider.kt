package com.welnemex.grip.loader.dataprovider

import com.welnemex.android.user.persistence.UserManager
import com.welnemex.grip.loader.DataProvidedLoader
import javax.inject.Inject

/**
 * The entry of the active local user; throws when no user is active.
 */
class ActiveUserEntryProvider @Inject constructor(
    private val userManager: UserManager,
) : DataProvidedLoader.DataProvider<UserManager.UserEntry> {

    override fun provideData(): UserManager.UserEntry =
        userManager.activeUser.orNull() ?: throw IllegalStateException("No active user")
}
