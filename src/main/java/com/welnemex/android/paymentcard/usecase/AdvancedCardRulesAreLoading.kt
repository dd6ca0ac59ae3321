/*
 * Data-free marker used as the Left case of advancedCardRules.
 */
package com.welnemex.android.paymentcard.usecase

object AdvancedCardRulesAreLoading
