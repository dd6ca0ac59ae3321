/*
 * A merchant identified by its server id, with a display name.
 */
package com.welnemex.android.merchant.model

data class Merchant(
    val welnemexId: String,
    val name: String,
)
