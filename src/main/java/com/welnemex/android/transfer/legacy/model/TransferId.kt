/*
 * Typed wrapper around a scheduled transfer's id string.
 */
package com.welnemex.android.transfer.legacy.model

data class TransferId(val id: String)
