package com.welnemex.android.database.framework.listener

/**
 * Told when the per-user database could not be opened or created.
 */
interface OnDatabaseNotCreatedListener {
    fun onDatabaseNotCreated()
}
