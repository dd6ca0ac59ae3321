package com.welnemex.android.paymentcard.model

/** Represents different possible updateCardStatus error outcomes */
sealed class UpdateCardStatusFailure {
  /**
   * This is a single shared instance carrying no details, and the only failure case.
   */
  object GenericError : UpdateCardStatusFailure()
}
