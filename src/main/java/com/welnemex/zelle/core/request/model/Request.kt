/*
 * Domain types for a Zelle money request, in the same shape as the payment types: the request with
 * requestor and responder, its history, and the detail and activity views.
 */
package com.welnemex.zelle.core.request.model

import android.os.Parcelable
import com.welnemex.zelle.core.common.model.Party
import java.math.BigDecimal
import java.time.LocalDate
import java.util.Date
import kotlinx.parcelize.Parcelize

/**
 * Parcelable, so a request id can be put into a Bundle or Intent extras; the other types here are
 * not.
 */
@Parcelize
data class RequestId(val value: String) : Parcelable

/**
 * UNKNOWN is the fallback for any status string that toRequestStatus does not match exactly.
 */
enum class RequestStatus { SUCCESS, PENDING, FAILURE, CANCELED, EXPIRED, REJECTED, RETRIED, UNKNOWN }

/** Which side of a request the signed-in user is on. */
enum class RequestParty { REQUESTOR, RESPONDER }

data class Request(
    val id: RequestId,
    val requestor: Party,
    val responder: Party,
    val amount: BigDecimal,
    val requestStatus: RequestStatus,
    val note: String?,
    val expirationDate: Date?,
    val confirmationId: String,
)

data class RequestHistoryItem(
    val status: RequestStatus,
    val date: LocalDate,
    val description: String,
    val note: String?,
)

data class RequestDetail(
    val party: RequestParty,
    val request: Request,
    val history: List<RequestHistoryItem>,
)

/** A request as the activity overview lists it. */
data class RequestActivity(
    val party: RequestParty,
    val request: Request,
)
