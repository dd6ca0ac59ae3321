/*
 * Checks two things. First, ConnectionState.getCommand, which turns internet, server status,
 * pending items, an attempt in flight and an on-screen flag into CONNECT, DISCONNECT or NOTHING.
 * Second, the reconnection wait policy as syncModule binds it, across its free attempts, growing
 * waits and reset.
 */
package com.welnemex.conversations

import com.welnemex.conversations.di.syncModule
import com.welnemex.conversations.sync.ConnectionCommand
import com.welnemex.conversations.sync.ConnectionState
import com.welnemex.conversations.sync.ReconnectionWaitTimePolicy
import com.welnemex.conversations.sync.model.ServerConnectionStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.instance

/** When the sync layer opens or closes the socket (S1), and how long it waits between attempts. */
class SocketConnectionRulesTest {
    private val disconnected = ServerConnectionStatus.Disconnected(0)

    /**
     * The defaults describe an idle case: online, disconnected, nothing on screen, pending or
     * connecting. The constructor's argument order differs from this parameter order.
     */
    private fun state(
        status: ServerConnectionStatus = disconnected,
        internet: Boolean = true,
        onScreen: Boolean = false,
        pending: Boolean = false,
        connecting: Boolean = false,
    ) = ConnectionState(internet, status, pending, connecting, onScreen)

    @Test
    fun socketIsWantedWhileAScreenShowsOrItemsWaitAndThereIsInternet() {
        assertEquals(ConnectionCommand.CONNECT, state(onScreen = true).getCommand())
        assertEquals(ConnectionCommand.CONNECT, state(pending = true).getCommand())
        // Without internet nothing is attempted, even with a screen showing.
        assertEquals(ConnectionCommand.NOTHING, state(onScreen = true, internet = false).getCommand())
        // An attempt already in flight holds back a second CONNECT.
        assertEquals(ConnectionCommand.NOTHING, state(onScreen = true, connecting = true).getCommand())
        // Connected with nothing on screen or pending closes the socket.
        assertEquals(ConnectionCommand.DISCONNECT, state(status = ServerConnectionStatus.Connected).getCommand())
        // A visible screen keeps an open socket open.
        assertEquals(ConnectionCommand.NOTHING, state(status = ServerConnectionStatus.Connected, onScreen = true).getCommand())
    }

    @Test
    fun aServerRefusalIsNotRetried() {
        // This status blocks reconnection even though a screen wants the socket.
        val refused = state(status = ServerConnectionStatus.DisconnectedAndShouldNotReconnect(0), onScreen = true)

        assertEquals(ConnectionCommand.NOTHING, refused.getCommand())
    }

    @Test
    fun backoffStartsAfterTheFreeAttemptsGrowsAndResets() {
        // The policy comes from a container built from syncModule alone.
        val policy = Kodein { import(syncModule()) }.direct.instance<ReconnectionWaitTimePolicy>()

        // Six waits: three free attempts, then three backoff ones.
        val waits = List(6) { policy.nextWaitTime() }
        policy.reset()

        // The first three attempts wait 0 ms.
        assertEquals(listOf(0L, 0L, 0L), waits.take(3))
        // 1 s, 2 s, 4 s, each spread by up to half either way.
        listOf(1000L, 2000L, 4000L).zip(waits.drop(3)).forEach { (base, wait) ->
            assertTrue("$wait around $base", wait in base / 2..base * 3 / 2)
        }
        // After reset, the next wait is 0 again, like the first free attempt.
        assertEquals(0L, policy.nextWaitTime())
    }
}
