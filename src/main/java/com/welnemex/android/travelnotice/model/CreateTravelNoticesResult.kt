/*
 * Create outcomes per card: successes get saved, failures kept in memory.
 */
package com.welnemex.android.travelnotice.model

data class CreateTravelNoticesResult(
    val successes: List<TravelNoticeCreateOrUpdateData>,
    val failures: List<TravelNoticeCreateOrUpdateData>,
)
