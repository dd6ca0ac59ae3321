/*
 * A three-way result: CardNotFound, CardRuleNotFound, or a CardAlertsAndProtectionsDomainModel.
 */
package com.welnemex.android.paymentcard.usecase

import com.welnemex.android.coproduct.Coproduct
import com.welnemex.android.coproduct.Coproduct3

@Coproduct
sealed class GetCardAlertsAndProtectionsResult : Coproduct3<CardNotFound, CardRuleNotFound, CardAlertsAndProtectionsDomainModel>
