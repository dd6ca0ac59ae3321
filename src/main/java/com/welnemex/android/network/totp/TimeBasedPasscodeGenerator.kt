/*
 * Produces the six-digit passcode for the current time step. generateCode divides the injected
 * clock by the interval to get a counter. codeAt keys HMAC-SHA1 with the decoded secret, signs the
 * counter and truncates the hash.
 */
package com.welnemex.android.network.totp

import java.nio.ByteBuffer
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Time-based one-time passcodes (RFC 6238: HMAC-SHA1, six digits) from a Base32 secret.
 */
class TimeBasedPasscodeGenerator(
    private val currentTimeMillis: () -> Long = System::currentTimeMillis,
) {
    /**
     * At 59,000 ms and interval 30 the counter is 1; an interval of 0 throws ArithmeticException.
     */
    fun generateCode(secret: String, interval: Int): String =
        codeAt(secret, currentTimeMillis() / 1000 / interval)

    private fun codeAt(secret: String, counter: Long): String {
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(SecretKeySpec(base32Decode(secret), "HmacSHA1"))
        val hash = mac.doFinal(ByteBuffer.allocate(8).putLong(counter).array())
        // The last byte's low four bits choose where four hash bytes are read, and masking drops
        // their sign bit.
        val offset = hash.last().toInt() and 0x0f
        val binary = ByteBuffer.wrap(hash, offset, 4).int and 0x7fffffff
        return (binary % 1_000_000).toString().padStart(6, '0')
    }

    private fun base32Decode(secret: String): ByteArray {
        val alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567"
        val bytes = mutableListOf<Byte>()
        var buffer = 0
        var bits = 0
        secret.uppercase().filter { it != '=' && !it.isWhitespace() }.forEach { char ->
            val value = alphabet.indexOf(char)
            require(value >= 0) { "Not a Base32 secret" }
            buffer = (buffer shl 5) or value
            bits += 5
            if (bits >= 8) {
                bits -= 8
                bytes.add((buffer shr bits).toByte())
            }
        }
        return bytes.toByteArray()
    }
}
