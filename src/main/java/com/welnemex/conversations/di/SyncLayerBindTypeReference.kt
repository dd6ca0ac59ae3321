/*
 * Captures SyncLayer as a Kodein TypeReference so the type survives erasure.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.SyncLayer
import org.kodein.di.TypeReference

class SyncLayerBindTypeReference : TypeReference<SyncLayer>()
