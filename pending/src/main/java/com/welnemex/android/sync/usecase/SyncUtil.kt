package com.welnemex.android.sync.usecase

/** Starts a full sync of the signed-in user's data in the background. */
interface SyncUtil {
    fun sync()
}
