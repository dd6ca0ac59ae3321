/*
 * Server shapes of a payee, and the mapping between them and the domain Payee. The type string
 * picks a PayeeType case; only CompanyCheck, CompanyElectronic and PersonCheck keep the account
 * and name-on-bill fields.
 */
package com.welnemex.android.payee

import com.welnemex.android.payee.model.Payee
import com.welnemex.android.payee.model.PayeeId
import com.welnemex.android.payee.model.PayeeType
import com.welnemex.android.payee.model.PayeeVisibility
import org.joda.time.LocalDate

data class NetworkPayeesResponse(val payees: List<NetworkPayee>)

/** A payee as the server sends it; [type] names a [PayeeType] case. */
data class NetworkPayee(
    val id: String,
    val name: String,
    val nickname: String,
    val type: String,
    val subscriberAcctIdWithPayee: String?,
    val nameOnBill: String?,
    val visibility: String,
    val lastPaidDate: String?,
    val phoneNumber: String?,
    val activated: Boolean,
)

/** The fields a create or edit sends. */
data class NetworkPayeeRequest(
    val name: String,
    val nickname: String,
    val type: String,
    val subscriberAcctIdWithPayee: String?,
    val nameOnBill: String?,
    val phoneNumber: String?,
)

data class NetworkPayeeError(val type: String?, val userFriendlyMessage: String?)

/**
 * Unknown type strings become NotRecognizedByClient, and an unmatched visibility becomes VISIBLE.
 * Matching is by exact enum name, so "HIDDEN" hides the payee but "hidden" shows it. lastPaidDate
 * is parsed with Joda's LocalDate.parse, which throws on a malformed date and so fails the whole
 * mapping.
 */
fun NetworkPayee.toDomain(): Payee = Payee(
    id = PayeeId(id),
    name = name,
    nickname = nickname,
    payeeType = when (type) {
        "CompanyCheck" -> PayeeType.CompanyCheck(subscriberAcctIdWithPayee, nameOnBill)
        "CompanyElectronic" -> PayeeType.CompanyElectronic(subscriberAcctIdWithPayee, nameOnBill)
        "PersonCheck" -> PayeeType.PersonCheck(subscriberAcctIdWithPayee, nameOnBill)
        "PersonElectronic" -> PayeeType.PersonElectronic
        "P2PEmail" -> PayeeType.P2PEmail
        "P2PSMS" -> PayeeType.P2PSMS
        else -> PayeeType.NotRecognizedByClient
    },
    visibility = PayeeVisibility.values().firstOrNull { it.name == visibility } ?: PayeeVisibility.VISIBLE,
    lastPaidDate = lastPaidDate?.let({ LocalDate.parse(it) }),
    phoneNumber = phoneNumber,
    isActivated = activated,
)

/** The name of the payee type as the server spells it. */
fun PayeeType.networkName(): String = when (this) {
    is PayeeType.CompanyCheck -> "CompanyCheck"
    is PayeeType.CompanyElectronic -> "CompanyElectronic"
    is PayeeType.PersonCheck -> "PersonCheck"
    // Objects are matched by equality and data classes by type. Because the when names every case
    // of the sealed class, adding a PayeeType fails to compile until it is listed here. The
    // account fields are not part of the name.
    PayeeType.PersonElectronic -> "PersonElectronic"
    PayeeType.P2PEmail -> "P2PEmail"
    PayeeType.P2PSMS -> "P2PSMS"
    PayeeType.NotRecognizedByClient -> "NotRecognizedByClient"
}
