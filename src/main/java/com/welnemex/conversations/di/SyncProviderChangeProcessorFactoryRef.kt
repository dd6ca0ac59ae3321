package com.welnemex.conversations.di

import com.welnemex.conversations.sync.ChangeProcessorFactory
import org.kodein.di.TypeReference

/**
 * ChangeProcessorFactory
 */
private class SyncProviderChangeProcessorFactoryRef : TypeReference<ChangeProcessorFactory>()
