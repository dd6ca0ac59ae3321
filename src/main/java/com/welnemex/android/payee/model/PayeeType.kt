/*
 * The kinds of payee. The three check or company kinds keep the account with the payee and the
 * name on the bill; the rest carry nothing.
 */
package com.welnemex.android.payee.model

sealed class PayeeType {
    data class CompanyCheck(val subscriberAcctIdWithPayee: String?, val nameOnBill: String?) : PayeeType()
    data class CompanyElectronic(val subscriberAcctIdWithPayee: String?, val nameOnBill: String?) : PayeeType()
    data class PersonCheck(val subscriberAcctIdWithPayee: String?, val nameOnBill: String?) : PayeeType()
    object PersonElectronic : PayeeType()
    object P2PEmail : PayeeType()
    object P2PSMS : PayeeType()
    object NotRecognizedByClient : PayeeType()
}
