/*
 * Type token that keeps the Logger type at runtime for SyncLayerBinding.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.common.util.Logger
import org.kodein.di.TypeReference

internal class SyncLayerLoggerTypeRef : TypeReference<Logger>()
