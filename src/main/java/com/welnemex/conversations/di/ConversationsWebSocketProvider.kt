/*
 * Assembles the ConversationsWebSocket from eleven Kodein bindings. Unlike the other providers, it
 * takes a NoArgSimpleBindingKodein. Several of the lookups share a plain type, such as String,
 * Boolean or Int, so only their tags tell them apart.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.common.persistence.UserRepository
import com.welnemex.conversations.common.util.DateTimeFactory
import com.welnemex.conversations.common.util.Logger
import com.welnemex.conversations.sync.network.ConversationsWebSocket
import com.google.gson.Gson
import io.ktor.client.HttpClient
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

internal object ConversationsWebSocketProvider : (NoArgSimpleBindingKodein<*>) -> ConversationsWebSocket {
    override fun invoke(provider: NoArgSimpleBindingKodein<*>): ConversationsWebSocket {
        // Dependencies are resolved in this order; the constructor takes isTestRun before ioContext.
        val client = provider.instance<HttpClient>()
        // Because String is a common type, the "hostURL" tag is what selects the right value.
        val hostURL = provider.instance<String>("hostURL")
        val gson = provider.instance<Gson>()
        val userRepository = provider.instance<UserRepository>()
        val dateTimeFactory = provider.instance<DateTimeFactory>()
        val logger = provider.instance<Logger>()
        // This lookup and the "isTestRun" lookup both resolve a Boolean, so swapping their tags or
        // their argument positions would still compile but silently mix up the two flags.
        val verboseLogs = provider.instance<Boolean>("verboseHttpLogs")
        val ioContext = provider.instance<CoroutineContext>("io")
        val port = provider.instance<Int>("port")
        // The "cancellation" Job is resolved by its tag and handed to the socket along with the
        // other dependencies.
        val cancellation = provider.instance<Job>("cancellation")
        val isTestRun = provider.instance<Boolean>("isTestRun")
        // Every argument is positional, and verboseLogs and isTestRun sit next to each other as
        // Booleans.
        return ConversationsWebSocket(
                client,
                hostURL,
                gson,
                userRepository,
                dateTimeFactory,
                logger,
                verboseLogs,
                isTestRun,
                ioContext,
                port,
                cancellation
        )
    }
}
