/*
 * Immutable UI state for the screen that asks about a noun, keyed by the kind of LocalNounId it
 * concerns. A loading flag and string resource IDs are derived from the constructor values.
 */
package com.welnemex.android.conversations.noun

import arrow.core.Option

import com.welnemex.android.conversations.R
import com.welnemex.conversations.conversation.model.Conversation
import com.welnemex.conversations.noun.model.NounInfo

data class AskUsAboutThisNounViewState(
  val localNounId: LocalNounId,
  val step: Step,
  val conversations: Option<List<Conversation>>,
  val institutionPhoneNumber: Option<String>,
  val nounInfo: Option<NounInfo>,
) {
  enum class Step {
    METHOD,
    SELECT_A_CONVERSATION,
  }

  /**
   * True while either Option is None; Some(emptyList()) for conversations counts as loaded, so an
   * empty result still ends loading.
   */
  val isLoading =
    conversations.isEmpty() ||
      nounInfo.isEmpty()

  /**
   * Body properties like this are set at construction, take no part in equals or as copy
   * parameters, and are recomputed by copy. Each when lists the three LocalNounId subtypes with no
   * else branch.
   */
  val title: Int =
    when (localNounId) {
      is LocalNounId_TransactionId -> R.string.ask_us_about_this_transaction
      is LocalNounId_AccountId -> R.string.ask_us_about_this_account
      is LocalNounId_PaymentId -> R.string.ask_us_about_this_payment
    }

  val description: Int =
    when (localNounId) {
      is LocalNounId_TransactionId -> R.string.ask_us_about_this_transaction_message
      is LocalNounId_AccountId -> R.string.ask_us_about_this_account_message
      is LocalNounId_PaymentId -> R.string.ask_us_about_this_payment_message
    }

  val selectAConversationDescription: Int =
    when (localNounId) {
      is LocalNounId_TransactionId -> R.string.select_a_conversation_transaction_message
      is LocalNounId_AccountId -> R.string.select_a_conversation_account_message
      is LocalNounId_PaymentId -> R.string.select_a_conversation_payment_message
    }
}
