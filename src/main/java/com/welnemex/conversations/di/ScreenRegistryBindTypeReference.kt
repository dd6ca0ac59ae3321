/*
 * Captures ScreenRegistry as a Kodein TypeReference so the type survives erasure.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.ScreenRegistry
import org.kodein.di.TypeReference

class ScreenRegistryBindTypeReference : TypeReference<ScreenRegistry>()
