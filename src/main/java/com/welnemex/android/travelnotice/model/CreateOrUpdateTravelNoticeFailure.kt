/*
 * Models a failed create-or-update of a travel notice, with one generic case.
 */
package com.welnemex.android.travelnotice.model

sealed class CreateOrUpdateTravelNoticeFailure {
    object GenericError : CreateOrUpdateTravelNoticeFailure()
}
