/*
 * Wraps a wire's id string; equal strings give equal ids.
 */
package com.welnemex.android.wire.model

data class WireId(val id: String)
