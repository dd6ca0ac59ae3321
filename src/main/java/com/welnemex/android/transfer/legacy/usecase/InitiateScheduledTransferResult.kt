/*
 * Outcome reported for creating a scheduled transfer.
 */
package com.welnemex.android.transfer.legacy.usecase

enum class InitiateScheduledTransferResult {
    TASK_FINISHED,
    FAILED_TO_INITIATE,
    NEEDS_HIGH_RISK_AUTH,
}
