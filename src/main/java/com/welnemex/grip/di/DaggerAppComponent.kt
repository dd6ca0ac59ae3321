/*
 * Implements AppComponent around two DoubleCheck providers. Each app-level manager is created on
 * its first get() and then reused by inject and by every session builder this component hands out.
 * Builder requires the application before build. Each build creates a new AppModule, so two
 * components never share module state.
 */
package com.welnemex.grip.di

import com.welnemex.android.user.persistence.UserManager
import com.welnemex.grip.GripApplication
import com.welnemex.grip.UserSessionManager
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions
import javax.inject.Provider

/**
 * [AppComponent] written out by hand in the form Dagger's processor gives it: scoped bindings are
 * held once per component, and each user's session graph is a [UserSessionComponentImpl].
 */
class DaggerAppComponent private constructor(
    private val application: GripApplication,
    appModule: AppModule,
) : AppComponent {

    private val userManagerProvider: Provider<UserManager> =
        DoubleCheck.provider(Provider { appModule.provideUserManager(application) })

    private val userSessionManagerProvider: Provider<UserSessionManager> =
        DoubleCheck.provider(Provider { appModule.provideUserSessionManager(userManagerProvider.get(), application) })

    override fun inject(application: GripApplication) {
        application.userManager = userManagerProvider.get()
        application.userSessionManager = userSessionManagerProvider.get()
    }

    /**
     * Each call returns a new session builder. All of them share this component's application and
     * its memoized UserManager provider, so every session sees one UserManager.
     */
    override fun userSessionComponentBuilder(): UserSessionComponent.Builder =
        UserSessionComponentImpl.Builder(application, userManagerProvider)

    class Builder internal constructor() : AppComponent.Builder {
        private var application: GripApplication? = null

        override fun application(application: GripApplication): Builder {
            this.application = Preconditions.checkNotNull(application)
            return this
        }

        override fun build(): AppComponent {
            Preconditions.checkBuilderRequirement(application, GripApplication::class.java)
            return DaggerAppComponent(application!!, AppModule())
        }
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
