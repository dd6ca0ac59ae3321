/*
 * Builds and takes apart GetCardAlertsAndProtectionsResult values across its three wrapper cases.
 * The extension functions on each payload type wrap it in the matching case. fold hands the
 * payload to exactly one of three handlers. The nullable properties pull out a single case's
 * payload.
 */
package com.welnemex.android.paymentcard.usecase

public fun CardNotFound.GetCardAlertsAndProtectionsResult_cardNotFound(): GetCardAlertsAndProtectionsResult = GetCardAlertsAndProtectionsResult_CardNotFound(this)

public fun CardRuleNotFound.GetCardAlertsAndProtectionsResult_cardRuleNotFound(): GetCardAlertsAndProtectionsResult = GetCardAlertsAndProtectionsResult_CardRuleNotFound(this)

public fun CardAlertsAndProtectionsDomainModel.GetCardAlertsAndProtectionsResult_cardAlertsAndProtectionsDomainModel():
    GetCardAlertsAndProtectionsResult = GetCardAlertsAndProtectionsResult_CardAlertsAndProtectionsDomainModel(this)

public inline fun <RESULT> GetCardAlertsAndProtectionsResult.fold(
  cardNotFound: (CardNotFound) -> RESULT,
  cardRuleNotFound: (CardRuleNotFound) -> RESULT,
  cardAlertsAndProtectionsDomainModel: (CardAlertsAndProtectionsDomainModel) -> RESULT,
): RESULT {
  // The when has no else branch, so a new result subclass needs its own branch here.
  return when (this) {
    is GetCardAlertsAndProtectionsResult_CardNotFound -> cardNotFound(value)
    is GetCardAlertsAndProtectionsResult_CardRuleNotFound -> cardRuleNotFound(value)
    is GetCardAlertsAndProtectionsResult_CardAlertsAndProtectionsDomainModel ->
        cardAlertsAndProtectionsDomainModel(
      value,
    )
  }
}

/**
 * Each of these properties returns null unless the result is the matching case, so cardNotFound on
 * a CardRuleNotFound result is null.
 */
public val GetCardAlertsAndProtectionsResult.cardNotFound: CardNotFound?
  get() = (this as? GetCardAlertsAndProtectionsResult_CardNotFound)?.value

public val GetCardAlertsAndProtectionsResult.cardRuleNotFound: CardRuleNotFound?
  get() = (this as? GetCardAlertsAndProtectionsResult_CardRuleNotFound)?.value

public val GetCardAlertsAndProtectionsResult.cardAlertsAndProtectionsDomainModel:
    CardAlertsAndProtectionsDomainModel?
  get() = (this as? GetCardAlertsAndProtectionsResult_CardAlertsAndProtectionsDomainModel)?.value
