/*
 * NORMAL for a stored notice; FAILED_CREATION for a failed, memory-only one.
 */
package com.welnemex.android.travelnotice.model

enum class CardWithTravelNoticeStatus {
    NORMAL,
    FAILED_CREATION,
}
