/*
 * Type token that keeps the DateTimeFactory type at runtime for SyncLayerBinding.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.common.util.DateTimeFactory
import org.kodein.di.TypeReference

internal class SyncLayerDateTimeFactoryTypeRef : TypeReference<DateTimeFactory>()
