/*
 * Type token that keeps the ChangeProcessorFactory type at runtime for SyncLayerBinding.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.ChangeProcessorFactory
import org.kodein.di.TypeReference

internal class SyncLayerChangeProcessorFactoryTypeRef : TypeReference<ChangeProcessorFactory>()
