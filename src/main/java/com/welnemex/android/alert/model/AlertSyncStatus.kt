/*
 * The possible values of Alert.syncStatus, one per alert.
 */
package com.welnemex.android.alert.model

enum class AlertSyncStatus {
    NONE,
    READ,
    DELETE,
}
