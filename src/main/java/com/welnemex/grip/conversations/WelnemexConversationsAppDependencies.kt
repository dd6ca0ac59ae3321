/*
 * Supplies the conversations module with its app-level configuration by implementing
 * AppConfigurationProvider, where each value is a lambda with a DKodeinAware receiver that builds
 * or reads the value when it is invoked. Flags come straight from GripApplication. The HTTP
 * client, event bus, task manager and noun storage sources come from the UserSessionComponent that
 * provider returns at call time, so session-bound objects are looked up on each invocation rather
 * than captured at construction.
 */
package com.welnemex.grip.conversations

import android.content.Context

import com.welnemex.android.conversations.WelnemexNounConfigurationStorage
import com.welnemex.android.conversations.DefaultConversationsApiErrorHandler
import com.welnemex.android.conversations.TaskManagerNetworkRegistry
import com.welnemex.conversations.common.network.ConversationsApiErrorHandler
import com.welnemex.conversations.common.network.Environment
import com.welnemex.conversations.common.network.NetworkTaskRegistry
import com.welnemex.conversations.common.util.Logger
import com.welnemex.conversations.di.AppConfigurationProvider
import com.welnemex.conversations.di.NounConfigurationStorage
import com.welnemex.conversations.di.NounTextsProvider
import com.welnemex.grip.GripApplication
import com.welnemex.grip.R
import com.welnemex.grip.di.UserSessionComponent

import io.ktor.client.HttpClient

import org.kodein.di.DKodeinAware

/**
 * provider is called only inside the lambdas, never here, so constructing this class needs no
 * active session component.
 */
class WelnemexConversationsAppDependencies(
    private val application: GripApplication,
    private val provider: () -> UserSessionComponent,
) : AppConfigurationProvider {
    override val appContext: DKodeinAware.() -> Context = { application }
    override val appIconResource: DKodeinAware.() -> Int = { R.mipmap.ic_launcher }
    override val applicationId: DKodeinAware.() -> String = { "org.example.mobile" }
    override val certificatePinningEnabled: DKodeinAware.() -> Boolean = { application.isCertificatePinningEnabled }
    /**
     * Wraps the session's bus, so API errors go to whatever bus the current session component
     * holds when this lambda runs.
     */
    override val conversationsApiErrorHandler: DKodeinAware.() -> ConversationsApiErrorHandler =
        { DefaultConversationsApiErrorHandler(provider().bus) }
    override val environment: DKodeinAware.() -> Environment = { Environment.PRODUCTION }
    override val httpClient: DKodeinAware.() -> HttpClient = { provider().httpClient }
    override val isTestRun: DKodeinAware.() -> Boolean = { application.isApplicationTestRun }
    /**
     * A new WelnemexConversationsLogger is built on every invocation of this lambda.
     */
    override val logger: DKodeinAware.() -> Logger = { WelnemexConversationsLogger() }
    override val networkTaskRegistry: DKodeinAware.() -> NetworkTaskRegistry =
        { TaskManagerNetworkRegistry(provider().taskManager) }
    override val nounConfigurationStorage: DKodeinAware.() -> NounConfigurationStorage = {
        WelnemexNounConfigurationStorage(provider().conversationsAbilitiesDao, provider().institutionLocalDataSource)
    }
    override val nounTextsProvider: DKodeinAware.() -> NounTextsProvider = { WelnemexNounTextsProvider() }
    override val verboseHttpLogs: DKodeinAware.() -> Boolean = { application.isDebug() }
}
