/*
 * Models a failed travel notice deletion, with one generic error case.
 */
package com.welnemex.android.travelnotice.model

sealed class DeleteTravelNoticeFailure {
    object GenericError : DeleteTravelNoticeFailure()
}
