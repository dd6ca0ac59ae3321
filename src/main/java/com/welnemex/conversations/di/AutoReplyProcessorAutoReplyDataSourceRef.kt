package com.welnemex.conversations.di

import com.welnemex.conversations.autoReply.persistence.AutoReplyDataSource
import org.kodein.di.TypeReference

/**
 * AutoReplyDataSource
 */
private class AutoReplyProcessorAutoReplyDataSourceRef : TypeReference<AutoReplyDataSource>()
