/*
 * A singleton error value with no detail, for a failed cards fetch.
 */
package com.welnemex.android.paymentcard.usecase

object FetchCardsError
