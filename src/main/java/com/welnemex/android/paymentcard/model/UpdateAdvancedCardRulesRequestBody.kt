/*
 * Request body for chosen notify and block delivery options plus card configuration.
 */
package com.welnemex.android.paymentcard.model

import kotlinx.serialization.Serializable

/**
 * Sets hold each option string once.
 */
@Serializable
data class UpdateAdvancedCardRulesRequestBody(
    val selectedNotifyDeliveryOptions: Set<String>,
    val selectedBlockDeliveryOptions: Set<String>,
    val configurations: NetworkAdvancedCardConfiguration,
)
