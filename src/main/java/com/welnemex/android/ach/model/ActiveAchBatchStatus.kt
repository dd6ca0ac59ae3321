/*
 * Entries are parcelled by name, so the exact spelling of Pending_Approval must stay.
 */
package com.welnemex.android.ach.model

@Suppress("EnumEntryName")
enum class ActiveAchBatchStatus {
    Pending_Approval,
    Ready,
    Processed,
    Initiated,
    Unknown,
}
