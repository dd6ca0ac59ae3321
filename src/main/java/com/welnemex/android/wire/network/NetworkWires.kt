/*
 * Wraps a list of wires in a single object under the key wires.
 */
package com.welnemex.android.wire.network

import kotlinx.serialization.Serializable

@Serializable
data class NetworkWires(
    val wires: List<NetworkWire>,
)
