package com.welnemex.android.network

/**
 * The certificate pins of the bank's hosts. The bank's certificates are not part of this project,
 * so no pin is listed and pinning enforces nothing.
 */
object CertUtil {
    val ALL_VALID_PINS: Array<String> = arrayOf()
}
