/*
 * Builds an Account from a SafeJsonNode field by field. Text values are parsed into BigDecimal,
 * Long or Int, and status names are matched against the enums. A product type string is mapped to
 * an AccountType. Missing optional text becomes an empty Option, a missing threshold becomes zero,
 * and a missing masked number becomes an empty string.
 */
package com.welnemex.android.account.network

import arrow.core.toOption
import com.welnemex.android.account.model.Account
import com.welnemex.android.account.model.AccountAggregationStatus
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.model.AccountStatus
import com.welnemex.android.account.model.AccountType
import com.welnemex.android.institution.model.Institution
import com.welnemex.android.network.JsonNodeDeserializer
import com.welnemex.android.network.SafeJsonNode
import java.math.BigDecimal

/**
 * Reads an account as the server sends it. Absent flags read as false, absent optional values as
 * empty; the server's hideInApp becomes showInApp.
 */
class AccountDeserializer : JsonNodeDeserializer<Account>(Account::class.java) {
    /**
     * The id is read from a nested "id" object. A status string that matches no enum name, or is
     * absent, gives null. A sortIndex or date that is not a whole number makes toInt or toLong
     * throw NumberFormatException.
     */
    override fun deserialize(node: SafeJsonNode): Account =
        Account(
            id = AccountId(node.get("id").getText("id")),
            name = node.getText("name"),
            type = accountType(node.getText("type")),
            institution = node.getElement("institution", Institution::class.java),
            numbers = node.getText("maskedAccountNumber").orEmpty(),
            accountHolderName = node.getText("accountHolderName").toOption(),
            balance = BigDecimal(node.getText("balance")),
            availableBalance = node.getText("availableBalance")?.let(::BigDecimal).toOption(),
            accountStatus = node.getText("accountStatus")?.let { status ->
                AccountStatus.values().firstOrNull { it.name == status }
            },
            aggregationStatus = node.getText("aggregationStatus")?.let { status ->
                AccountAggregationStatus.values().firstOrNull { it.name == status }
            },
            paymentDueDate = node.getText("paymentDueDate")?.toLong().toOption(),
            minimumPaymentDue = node.getText("minimumPaymentDue")?.let(::BigDecimal).toOption(),
            availableUntilDate = node.getText("availableUntilDate")?.toLong().toOption(),
            hasRewards = node.flag("hasRewards"),
            showInApp = !node.flag("hideInApp"),
            canCreatePayments = node.flag("canCreatePayments"),
            sortIndex = node.getText("sortIndex")?.toInt().toOption(),
            lowFundsAlertEnabled = node.flag("lowFundsAlertEnabled"),
            lowFundsAlertThreshold = node.getText("lowFundsAlertThreshold")?.let(::BigDecimal) ?: BigDecimal.ZERO,
            showBalanceAndActivity = node.flag("showBalanceAndActivity"),
        )

    /**
     * String.toBoolean is true only for "true" in any letter case. So "TRUE" on hideInApp gives
     * showInApp false, while "yes" or an absent key reads as false.
     */
    private fun SafeJsonNode.flag(key: String): Boolean = getText(key)?.toBoolean() ?: false

    /**
     * The server names product types (CHECKING, CREDIT_CARD, LOAN…) or the client's own kinds.
     */
    private fun accountType(type: String?): AccountType = when (type) {
        "DEPOSIT", "CHECKING", "SAVINGS", "MONEY_MARKET", "CERTIFICATE" -> AccountType.DEPOSIT
        "LINE_OF_CREDIT", "CREDIT_CARD" -> AccountType.LINE_OF_CREDIT
        "DEBT", "LOAN", "MORTGAGE" -> AccountType.DEBT
        "INVESTMENT", "BROKERAGE", "RETIREMENT" -> AccountType.INVESTMENT
        else -> AccountType.UNKNOWN
    }
}
