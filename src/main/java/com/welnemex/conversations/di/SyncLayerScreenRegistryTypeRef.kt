/*
 * Type token that keeps the ScreenRegistry type at runtime for SyncLayerBinding.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.ScreenRegistry
import org.kodein.di.TypeReference

internal class SyncLayerScreenRegistryTypeRef : TypeReference<ScreenRegistry>()
