/*
 * Supplies the signed-in user entries to a DataProvidedLoader. Its UserManager is injected from
 * the application component as each instance is built.
 */
package com.welnemex.grip.loader.dataprovider

import com.welnemex.android.user.persistence.UserManager
import com.welnemex.grip.GripApplication
import com.welnemex.grip.loader.DataProvidedLoader
import javax.inject.Inject

/**
 * Every local user that is signed in, for the user-selection list.
 */
class AllSignedInUserEntriesProvider : DataProvidedLoader.DataProvider<List<UserManager.UserEntry>> {

    @Inject
    lateinit var userManager: UserManager

    init {
        GripApplication.injectableComponent.inject(this)
    }

    /**
     * blockingFirst waits on the calling thread for the first emitted list, so this belongs on a
     * loader's background thread.
     */
    override fun provideData(): List<UserManager.UserEntry> = userManager.observeSignedInUsers().blockingFirst()
}
