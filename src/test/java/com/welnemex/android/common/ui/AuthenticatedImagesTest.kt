/*
 * Checks the headers AuthenticatedGlideUrlFactory puts on an image URL, using a token store backed
 * by a real SQLite table. The passcode generator's clock is fixed, so the expected code is a
 * constant. A further test checks how IconResolver maps server icon names to drawables.
 */
package com.welnemex.android.common.ui

import androidx.core.content.ContextCompat
import com.welnemex.android.common.ui.icons.IconResolver
import com.welnemex.android.database.TestSchedulers
import com.welnemex.android.database.databaseManager
import com.welnemex.android.database.network.SqliteTokenDao
import com.welnemex.android.database.network.SqliteTokenLocalDataSource
import com.welnemex.android.database.network.TokenTable
import com.welnemex.android.network.ApiServiceVariables
import com.welnemex.android.network.totp.TimeBasedPasscodeConfiguration
import com.welnemex.android.network.totp.TimeBasedPasscodeGenerator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class AuthenticatedImagesTest {

    private val table = TokenTable(TestSchedulers)
    /**
     * A random UUID gives each test instance its own database, which closeDatabase closes after
     * the test.
     */
    private val database = databaseManager(UUID.randomUUID(), listOf(table))
    private val tokens = SqliteTokenLocalDataSource(SqliteTokenDao(database, table))

    // RFC 6238's SHA-1 secret ("12345678901234567890") at 59 seconds.
    private val factory = AuthenticatedGlideUrlFactory(tokens, TimeBasedPasscodeGenerator { 59_000L })

    @After
    fun closeDatabase() = database.closeDatabase()

    @Test
    fun `an image request carries the stored token, the current passcode and the app's user agent`() {
        // The URL is made before the token and passcode configuration are stored, yet its headers
        // contain them, so the headers reflect the store when they are read.
        val url = factory.createAuthenticatedUrl("http://127.0.0.1/images/check-front.png")
        tokens.updateJwt("jwt-of-jordan", 1)
        // A 30-second period with the clock at 59 seconds places the passcode in the second time
        // step.
        tokens.updateTimeBasedPasscodeConfiguration(TimeBasedPasscodeConfiguration("GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ", 30))

        assertEquals("http://127.0.0.1/images/check-front.png", url.toStringUrl())
        assertEquals(
            mapOf("Authorization" to "jwt-of-jordan", "TOTPCode" to "287082", "User-Agent" to ApiServiceVariables.getUserAgent()),
            url.headers,
        )
    }

    @Test
    fun `without a passcode configuration no passcode is sent`() {
        tokens.updateJwt("jwt-of-jordan", 1)

        // With only a token stored, the TOTPCode header is left out entirely instead of being sent
        // empty.
        assertEquals(setOf("Authorization", "User-Agent"), factory.createAuthenticatedUrl("http://127.0.0.1/a.png").headers.keys)
    }

    @Test
    fun `a server icon name gives its drawable, and an unknown name the information icon`() {
        val resolver = IconResolver()
        val context = RuntimeEnvironment.getApplication()

        assertEquals(R.drawable.icon_delete_24, resolver.getDrawableResource("delete-outline"))
        // Only the case differs from the previous name, and the result is the fallback icon, so
        // the lookup is case-sensitive.
        assertEquals(R.drawable.icon_information_24, resolver.getDrawableResource("Delete-Outline"))
        // The resolved id must load as a real drawable in the app's resources.
        assertNotNull(ContextCompat.getDrawable(context, resolver.getDrawableResource("receipt-outline")))
    }
}
