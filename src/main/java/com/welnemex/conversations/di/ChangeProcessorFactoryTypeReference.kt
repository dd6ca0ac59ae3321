/*
 * Captures ChangeProcessorFactory as a runtime type, which TT wraps when it is bound.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.ChangeProcessorFactory
import org.kodein.di.TypeReference

public class ChangeProcessorFactoryTypeReference : TypeReference<ChangeProcessorFactory>()
