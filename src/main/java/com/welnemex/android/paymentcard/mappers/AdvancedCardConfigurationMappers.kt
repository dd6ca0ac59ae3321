/*
 * Converts an advanced card configuration between its network form and its domain form, in both
 * directions. Every field is nullable, and a null value stays null. Going to the domain form,
 * string states pass through toRuleType, and rule lists drop any entry whose state does not parse.
 * Going to the network form, every entry is kept, so a round trip can shrink the lists but never
 * grow them.
 */
package com.welnemex.android.paymentcard.mappers

import com.welnemex.android.paymentcard.model.AdvancedCardConfiguration
import com.welnemex.android.paymentcard.model.NetworkAdvancedCardConfiguration

/**
 * Maps a [com.welnemex.android.paymentcard.model.NetworkAdvancedCardConfiguration] class to its domain
 * model representation [com.welnemex.android.paymentcard.model.AdvancedCardConfiguration].
 */
internal fun NetworkAdvancedCardConfiguration.toDomain(): AdvancedCardConfiguration {
    // toRuleType accepts only "NOTIFY", "BLOCK" or "NONE". A value of "block" becomes null, just
    // like an absent one. A list of three rules where one has state "PAUSE" comes back with two
    // entries.
    return AdvancedCardConfiguration(
        allTransactions = allTransactions?.toRuleType(),
        international = international?.toRuleType(),
        transactionTypes = transactionTypes?.mapNotNull { it.toDomain() },
        merchantTypes = merchantTypes?.mapNotNull { it.toDomain() },
        spendingLimitByMonth = spendingLimitByMonth?.toDomain(),
        spendingLimitByTransaction = spendingLimitByTransaction?.toDomain()
    )
}

/**
 * Maps an [com.welnemex.android.paymentcard.model.AdvancedCardConfiguration] class to its network
 * model representation [com.welnemex.android.paymentcard.model.NetworkAdvancedCardConfiguration].
 */
internal fun AdvancedCardConfiguration.toNetwork(): NetworkAdvancedCardConfiguration {
    // Here map keeps each list the same length, and every enum value becomes its upper-case
    // string.
    return NetworkAdvancedCardConfiguration(
        allTransactions = allTransactions?.toNetwork(),
        international = international?.toNetwork(),
        transactionTypes = transactionTypes?.map { it.toNetwork() },
        merchantTypes = merchantTypes?.map { it.toNetwork() },
        spendingLimitByMonth = spendingLimitByMonth?.toNetwork(),
        spendingLimitByTransaction = spendingLimitByTransaction?.toNetwork()
    )
}
