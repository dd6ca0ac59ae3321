/*
 * Type token that keeps the UserDataSource type at runtime for container lookups.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.common.persistence.UserDataSource
import org.kodein.di.TypeReference

internal class SyncBinding8UserDataSourceTypeRef : TypeReference<UserDataSource>()
