/*
 * Opens WebViewViewModel for a page and checks the extra headers it prepares. open writes a
 * freshly issued JWT and the user's passcode secret and interval into a token data source backed
 * by a database with a random id. It then builds the model from the factory and, idling the main
 * looper, waits until urlPrepared emits. The StubServer then judges the headers: the Authorization
 * value must map back to the user and the TOTPCode must verify.
 */
package com.welnemex.grip.webview

import android.os.Looper
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.database.TestSchedulers
import com.welnemex.android.database.databaseManager
import com.welnemex.android.database.network.SqliteTokenDao
import com.welnemex.android.database.network.SqliteTokenLocalDataSource
import com.welnemex.android.database.network.TokenTable
import com.welnemex.android.network.totp.TimeBasedPasscodeConfiguration
import com.welnemex.android.network.totp.TimeBasedPasscodeGenerator
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.stub.server.StubServer
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * An institution page the bank signs the user into is opened with the session's token and a
 * fresh time-based passcode, which the bank's server accepts; any other page gets neither.
 */
@RunWith(RobolectricTestRunner::class)
class WebViewHeadersTest {

    private val server = StubServer.start()
    private val user = server.store.users.first()
    private val table = TokenTable(TestSchedulers)
    /**
     * The random id keeps each test's token database apart.
     */
    private val tokens = SqliteTokenLocalDataSource(SqliteTokenDao(databaseManager(UUID.randomUUID(), listOf(table)), table))
    private val dispatchers = object : DispatcherProvider {
        override val io = Dispatchers.IO
        override val ui = Dispatchers.Main
    }
    private val factory = WebViewViewModel.Factory(
        GetJwtUseCase(tokens),
        GetTimeBasedPasscodeConfigurationUseCase(tokens),
        TimeBasedPasscodeGenerator(),
        dispatchers,
    )

    @After
    fun tearDown() = server.stop()

    private fun open(configuration: WebViewConfiguration): WebViewUrlData {
        // The token and passcode settings are in place before the model is built, so the first
        // prepared URL can carry them.
        tokens.updateJwt(server.store.auth.issueToken(user), System.currentTimeMillis())
        tokens.updateTimeBasedPasscodeConfiguration(TimeBasedPasscodeConfiguration(user.totpSecret, user.totpInterval))
        // A new ViewModelStore per call gives each open its own model.
        val viewModel = ViewModelProvider(ViewModelStore(), factory.create(configuration))[WebViewViewModel::class.java]
        var prepared: WebViewUrlData? = null
        viewModel.urlPrepared.observeForever { prepared = it }
        // Waits up to 10,000 ms; prepared!! then fails the test with a null-pointer error if
        // nothing was emitted.
        val deadline = System.currentTimeMillis() + 10_000
        while (prepared == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return prepared!!
    }

    @Test
    fun aPageTheBankSignsIntoGetsTheTokenAndAPasscodeTheServerAccepts() {
        // The flag set here marks the page as one the app signs the user into.
        val page = open(WebViewConfiguration("https://bank.example/statements", "Statements", authenticatedByWelnemex = true))

        assertEquals("https://bank.example/statements", page.url)
        assertEquals(user, server.store.auth.userForToken(page.additionalHeaders["Authorization"]))
        // getValue throws if the TOTPCode header is missing, so the test fails instead of
        // verifying null.
        assertTrue(server.store.auth.verifyTimeBasedPasscode(user, page.additionalHeaders.getValue("TOTPCode")))
    }

    @Test
    fun anyOtherPageIsOpenedWithoutTheSessionsSecrets() {
        // Only a URL is given, so the sign-in flag takes its default; the page must then get an
        // empty header map.
        val page = open(WebViewConfiguration("https://example.org/rates"))

        assertEquals(emptyMap<String, String>(), page.additionalHeaders)
    }
}
