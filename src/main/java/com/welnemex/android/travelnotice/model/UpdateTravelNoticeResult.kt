/*
 * Success carries the card and notice the repository then stores; Failure carries nothing.
 */
package com.welnemex.android.travelnotice.model

sealed class UpdateTravelNoticeResult {
    data class Success(val updateData: TravelNoticeCreateOrUpdateData) : UpdateTravelNoticeResult()
    object Failure : UpdateTravelNoticeResult()
}
