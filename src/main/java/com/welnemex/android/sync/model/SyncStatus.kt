/*
 * The state of a whole sync or of one kind of synced data.
 */
package com.welnemex.android.sync.model

enum class SyncStatus {
    RUNNING,
    UPDATED,
    ERROR,
}
