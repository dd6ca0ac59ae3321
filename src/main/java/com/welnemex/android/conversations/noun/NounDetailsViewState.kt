/*
 * Derives the display fields of a noun detail screen from an optional noun, the conversation
 * abilities and the requested local navigation. Navigation data is kept only when hasAbility
 * allows its kind, and isSnapshot follows from whatever value is kept. Snapshot text, title, icon
 * and button text each classify the noun with the NounInfoCreator checks for a Welnemex
 * transaction, account or payment. Each then picks the matching resource or configuration entry.
 */
package com.welnemex.android.conversations.noun

import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.conversations.WelnemexNounConfigurationStorage
import com.welnemex.android.conversations.R
import com.welnemex.android.institution.model.AllConversationsAbilities
import com.welnemex.android.utils.DateFormatUtil
import com.welnemex.conversations.noun.model.Noun

/**
 * View state for one noun's detail screen. Title, icon, snapshot text and button text are all
 * empty or null when the noun is absent or is not a Welnemex transaction, account or payment.
 */
data class NounDetailsViewState(
  val nounDetails: Option<Noun>,
  private val conversationAbilities: AllConversationsAbilities,
  private val localNavigationData: LocalNavigationData
) {
  /**
   * Navigation whose noun kind is switched off in conversationAbilities is replaced by the result
   * of Unit.LocalNavigationData_unit(), so the screen never keeps navigation for a disabled kind.
   */
  val localNavigation = if (hasAbility(localNavigationData)) localNavigationData else Unit.LocalNavigationData_unit()
  /**
   * True only when the navigation data kept above has a non-null unit.
   */
  val isSnapshot = localNavigation.unit != null

  /** Text describing the kind of snapshot shown, including the noun's date. */
  val snapshotText by lazy {
    when (nounDetails) {
      None -> "".asStringProvider()
      is Some -> {
        // Formatted in UTC from the noun's timestamp. Because the property is lazy, this runs only
        // on first read. For example, a Some account noun yields account_snapshot filled with this
        // date.
        val date =
          DateFormatUtil.getSingleDateFormatUTC(nounDetails.value.timestamp.time)
        when {
          NounInfoCreator.isWelnemexTransaction(nounDetails.value) ->
            StringProvider.stringProviderForResource(R.string.transaction_snapshot, date)
          NounInfoCreator.isWelnemexAccount(nounDetails.value) ->
            StringProvider.stringProviderForResource(R.string.account_snapshot, date)
          NounInfoCreator.isWelnemexPayment(nounDetails.value) ->
            StringProvider.stringProviderForResource(R.string.payments_snapshot, date)
          else -> "".asStringProvider()
        }
      }
    }
  }

  /**
   * A count of 1 picks the singular form of the configuration's plural label. The three checks
   * exclude each other because each needs a different type string.
   */
  val title = when (nounDetails) {
    None -> "".asStringProvider()
    is Some -> when {
      NounInfoCreator.isWelnemexTransaction(nounDetails.value) ->
        StringProvider.stringProviderForQuantityResource(WelnemexNounConfigurationStorage.TRANSACTION_NOUN_CONFIGURATION.label, 1)
      NounInfoCreator.isWelnemexAccount(nounDetails.value) ->
        StringProvider.stringProviderForQuantityResource(WelnemexNounConfigurationStorage.ACCOUNT_NOUN_CONFIGURATION.label, 1)
      NounInfoCreator.isWelnemexPayment(nounDetails.value) ->
        StringProvider.stringProviderForQuantityResource(WelnemexNounConfigurationStorage.PAYMENT_NOUN_CONFIGURATION.label, 1)
      else -> "".asStringProvider()
    }
  }

  val icon = when (nounDetails) {
    None -> null
    is Some -> when {
      NounInfoCreator.isWelnemexTransaction(nounDetails.value) ->
        WelnemexNounConfigurationStorage.TRANSACTION_NOUN_CONFIGURATION.icon
      NounInfoCreator.isWelnemexAccount(nounDetails.value) ->
        WelnemexNounConfigurationStorage.ACCOUNT_NOUN_CONFIGURATION.icon
      NounInfoCreator.isWelnemexPayment(nounDetails.value) ->
        WelnemexNounConfigurationStorage.PAYMENT_NOUN_CONFIGURATION.icon
      else -> null
    }
  }

  /**
   * Holds a string resource id rather than a provider, or null when no button applies.
   */
  val detailsButtonText = when (val noun = nounDetails.orNull()) {
    null -> null
    else -> when {
      NounInfoCreator.isWelnemexTransaction(noun) -> R.string.view_transaction_details
      NounInfoCreator.isWelnemexAccount(noun) -> R.string.view_account_details
      NounInfoCreator.isWelnemexPayment(noun) -> R.string.view_payment_details
      else -> null
    }
  }

  /**
   * The when is an expression, so it must cover every LocalNavigationData kind.
   * LocalNavigationData_Unit is always allowed, and the others follow their ability flag.
   */
  private fun hasAbility(data: LocalNavigationData): Boolean {
    return when (data) {
      is LocalNavigationData_Unit -> true
      is LocalNavigationData_TransactionIdData -> conversationAbilities.transactionNounsEnabled
      is LocalNavigationData_AccountId -> conversationAbilities.accountNounsEnabled
      is LocalNavigationData_PartialPayment -> conversationAbilities.billPayEnabled
    }
  }
}
