/*
 * Logging extensions that write to the implementer's logger and return their receiver unchanged,
 * so they can sit inside call chains.
 */
package com.welnemex.conversations.sync.network

import com.welnemex.conversations.common.util.Logger
import io.ktor.http.cio.websocket.CloseReason

internal interface ConversationsWebSocketLoggingHelpers {
    val logger: Logger
    val verboseLogs: Boolean

    /**
     * A null receiver skips the first also and is logged by the second; the result is the receiver
     * itself.
     */
    fun CloseReason?.logCloseReason() =
        this?.also {
            logger.log("WebSocked connection closed ${it.code} - ${it.message}")
        }
            .also {
                if (it == null) {
                    logger.log("WebSocked connection closed reason null")
                }
            }

    /**
     * Logs the frame text only when verboseLogs is true, otherwise a redacted placeholder.
     */
    fun String.logTextFrame() =
        also {
            if (verboseLogs) {
                logger.log("WebSocket Text $it")
            } else {
                logger.log("WebSocket Text [REDACTED]")
            }
        }

}
