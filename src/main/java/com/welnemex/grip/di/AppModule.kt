/*
 * Provides the two app-wide objects: a UserManager built on the application, and a
 * UserSessionManager. The UserSessionManager receives that UserManager, the application and a
 * private SharedPreferences file named by SESSION_PREFERENCES.
 */
package com.welnemex.grip.di

import android.content.Context
import com.welnemex.android.user.persistence.UserManager
import com.welnemex.grip.GripApplication
import com.welnemex.grip.UserSessionManager
import dagger.Module
import dagger.Provides

@Module
class AppModule {

    @Provides
    @ApplicationScope
    fun provideUserManager(application: GripApplication): UserManager = UserManager(application)

    @Provides
    @ApplicationScope
    fun provideUserSessionManager(userManager: UserManager, application: GripApplication): UserSessionManager =
        UserSessionManager(userManager, application, application.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE))

    private companion object {
        const val SESSION_PREFERENCES = "user_sessions"
    }
}
