/*
 * Produces the web-socket base endpoint String by looking up the untagged Environment and deriving
 * the endpoint from it. The lookup and the derivation are repeated on every invocation.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.common.network.Environment
import com.welnemex.conversations.common.network.getWebSocketBaseEndpoint
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object WebSocketBaseEndpointBinding: (NoArgBindingKodein<*>) -> String {

    override fun invoke(provider: NoArgBindingKodein<*>): String {

        val environment: Environment = (provider as DKodeinAware).dkodein.Instance(TT(WebSocketBaseEndpointEnvironmentTypeRef()), null)

        // The result depends only on which Environment the container supplies; this binding adds
        // no other input.
        return environment.getWebSocketBaseEndpoint()
    }

}
