/*
 * Type token that keeps the Environment type at runtime for WebSocketBaseEndpointBinding.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.common.network.Environment
import org.kodein.di.TypeReference

internal class WebSocketBaseEndpointEnvironmentTypeRef : TypeReference<Environment>()
