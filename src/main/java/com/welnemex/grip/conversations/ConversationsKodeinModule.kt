/*
 * Builds the Kodein module named "WelnemexMobileConversations". It brings in the SDK's core
 * configuration, app configuration, persistence, network, sync and use case modules. The
 * application and the session component provider are wrapped in dependency objects for the
 * configuration and persistence modules. The session component is passed as a function, not as an
 * object, so it is fetched only when that function is called.
 */
package com.welnemex.grip.conversations

import com.welnemex.conversations.di.CoreConfigurationModule
import com.welnemex.conversations.di.CorePersistenceModule
import com.welnemex.conversations.di.appConfigurationModule
import com.welnemex.conversations.di.coreConfigurationModule
import com.welnemex.conversations.di.networkModule
import com.welnemex.conversations.di.persistenceModule
import com.welnemex.conversations.di.syncModule
import com.welnemex.conversations.di.useCaseModule
import com.welnemex.grip.GripApplication
import com.welnemex.grip.di.UserSessionComponent
import org.kodein.di.Kodein

/**
 * The conversations container of one user session: the host's configuration and storage handed
 * to the SDK's modules.
 */
fun welnemexMobileConversationsKodeinModule(
    application: GripApplication,
    provider: () -> UserSessionComponent,
): Kodein.Module = Kodein.Module(name = "WelnemexMobileConversations") {
    // A single dependencies object is shared by the core configuration and app configuration
    // modules.
    val appDependencies = WelnemexConversationsAppDependencies(application, provider)
    import(coreConfigurationModule(CoreConfigurationModule(appDependencies)))
    import(appConfigurationModule(appDependencies))
    import(persistenceModule(CorePersistenceModule(WelnemexPersistenceDependencies(provider))))
    import(networkModule())
    import(syncModule())
    import(useCaseModule())
}
