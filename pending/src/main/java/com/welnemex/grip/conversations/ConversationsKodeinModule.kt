package com.welnemex.grip.conversations

import com.welnemex.conversations.di.CoreConfigurationModule
import com.welnemex.conversations.di.coreConfigurationModule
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
    import(coreConfigurationModule(CoreConfigurationModule(WelnemexConversationsAppDependencies(application, provider))))
}
