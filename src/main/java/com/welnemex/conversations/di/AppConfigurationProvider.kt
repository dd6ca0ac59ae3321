/*
 * Declares what a host app must supply to the conversations library, each as a lambda with a
 * DKodeinAware receiver so it can resolve other container bindings while building its value.
 * CoreConfigurationModule passes seven of these on as core configuration: logger, certificate
 * pinning, environment, error handler, task registry, verbose logging and HTTP client.
 */
package com.welnemex.conversations.di

import android.content.Context

import com.welnemex.conversations.common.network.ConversationsApiErrorHandler
import com.welnemex.conversations.common.network.Environment
import com.welnemex.conversations.common.network.NetworkTaskRegistry
import com.welnemex.conversations.common.util.Logger

import io.ktor.client.HttpClient

import org.kodein.di.DKodeinAware

interface AppConfigurationProvider {
    val appContext: DKodeinAware.() -> Context
    val applicationId: DKodeinAware.() -> String

    val appIconResource: DKodeinAware.() -> Int

    val logger: DKodeinAware.() -> Logger
    val certificatePinningEnabled: DKodeinAware.() -> Boolean
    val environment: DKodeinAware.() -> Environment
    val conversationsApiErrorHandler: DKodeinAware.() -> ConversationsApiErrorHandler
    val networkTaskRegistry: DKodeinAware.() -> NetworkTaskRegistry
    val verboseHttpLogs: DKodeinAware.() -> Boolean
    val httpClient: DKodeinAware.() -> HttpClient

    val nounConfigurationStorage: DKodeinAware.() -> NounConfigurationStorage
    val nounTextsProvider: DKodeinAware.() -> NounTextsProvider

    val isTestRun: DKodeinAware.() -> Boolean
    /**
     * The only member with a default; unless it is overridden, the returned lambda ignores its
     * receiver and yields DefaultDialogVisibilityProvider without constructing anything.
     */
    fun dialogVisibilityProvider(): DKodeinAware.() -> DialogVisibilityProvider = { DefaultDialogVisibilityProvider }
}
