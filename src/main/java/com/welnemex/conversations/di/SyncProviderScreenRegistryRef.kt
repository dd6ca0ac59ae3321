package com.welnemex.conversations.di

import com.welnemex.conversations.sync.ScreenRegistry
import org.kodein.di.TypeReference

/**
 * ScreenRegistry
 */
private class SyncProviderScreenRegistryRef : TypeReference<ScreenRegistry>()
