/*
 * Starts a sync for one local user without waiting for it. It checks that user's session, takes
 * that session's syncRunner and runs executeSync on the IO dispatcher in GlobalScope, which no
 * lifecycle cancels.
 */
package com.welnemex.grip.sync

import android.content.Context
import com.welnemex.android.sync.usecase.SyncUtil
import com.welnemex.grip.GripApplication
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Runs the user's sync in the background, through the session's SyncRunner.
 */
class SyncServiceSyncUtil(
    private val context: Context,
    private val localUserId: UUID,
) : SyncUtil {

    override fun sync() {
        // The cast throws if the application context is not a GripApplication.
        val application = context.applicationContext as GripApplication
        if (!application.isUserSessionActive(localUserId)) return
        val syncRunner = application.userSessionManager.requireComponent(localUserId).syncRunner
        GlobalScope.launch(Dispatchers.IO) { syncRunner.executeSync() }
    }
}
