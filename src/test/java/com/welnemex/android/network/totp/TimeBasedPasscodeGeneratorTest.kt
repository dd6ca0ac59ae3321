package com.welnemex.android.network.totp

import org.junit.Assert.assertEquals
import org.junit.Test

/** The passcode sent with every request: RFC 6238's SHA-1 test values, kept to six digits. */
class TimeBasedPasscodeGeneratorTest {
    // Base32 of the RFC's ASCII secret "12345678901234567890".
    private val secret = "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ"

    private fun codeAt(seconds: Long) = TimeBasedPasscodeGenerator { seconds * 1000 }.generateCode(secret, 30)

    @Test
    fun codesMatchTheStandardsValuesWithLeadingZerosKept() {
        assertEquals("287082", codeAt(59))
        assertEquals("081804", codeAt(1111111109))
        assertEquals("005924", codeAt(1234567890))
    }
}
