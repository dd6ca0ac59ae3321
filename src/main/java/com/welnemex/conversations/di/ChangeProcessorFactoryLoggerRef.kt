package com.welnemex.conversations.di

import com.welnemex.conversations.common.util.Logger
import org.kodein.di.TypeReference

/**
 * Logger
 */
private class ChangeProcessorFactoryLoggerRef : TypeReference<Logger>()
