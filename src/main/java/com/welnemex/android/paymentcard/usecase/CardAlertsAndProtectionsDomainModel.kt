/*
 * Bundles a card and its user with either that card's advanced rules or the
 * AdvancedCardRulesAreLoading marker in their place.
 */
package com.welnemex.android.paymentcard.usecase

import arrow.core.Either
import com.welnemex.android.paymentcard.model.AdvancedCardRules
import com.welnemex.android.paymentcard.model.Card
import com.welnemex.android.user.model.UserVo

data class CardAlertsAndProtectionsDomainModel(
    val card: Card,
    val advancedCardRules: Either<AdvancedCardRulesAreLoading, AdvancedCardRules>,
    val user: UserVo,
)
