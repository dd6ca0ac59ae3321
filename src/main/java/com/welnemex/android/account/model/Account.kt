package com.welnemex.android.account.model

import arrow.core.Option
import com.google.gson.annotations.JsonAdapter
import com.welnemex.android.account.network.AccountDeserializer
import com.welnemex.android.institution.model.Institution
import java.math.BigDecimal

/**
 * An account of the user, at the primary institution or aggregated from another one.
 */
@JsonAdapter(AccountDeserializer::class)
data class Account(
    val id: AccountId,
    val name: String,
    val type: AccountType,
    val institution: Institution,
    val numbers: String,
    val accountHolderName: Option<String>,
    val balance: BigDecimal,
    val availableBalance: Option<BigDecimal>,
    val accountStatus: AccountStatus?,
    val aggregationStatus: AccountAggregationStatus?,
    val paymentDueDate: Option<Long>,
    val minimumPaymentDue: Option<BigDecimal>,
    val availableUntilDate: Option<Long>,
    val hasRewards: Boolean,
    val showInApp: Boolean,
    val canCreatePayments: Boolean,
    val sortIndex: Option<Int>,
    val lowFundsAlertEnabled: Boolean,
    val lowFundsAlertThreshold: BigDecimal,
    val showBalanceAndActivity: Boolean,
)

/**
 * Listed in the app: shown by the user's choice and of a type the app groups.
 */
val Account.isEnabledDisplayAccount: Boolean
    get() = showInApp && type.toDisplayTypeOrNull() != null
