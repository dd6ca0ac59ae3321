/*
 * Dagger module that exposes objects built outside the graph as injectable bindings and derives a
 * few more from them. These objects are the application, the task listeners, the component
 * provider, the local user id and the user managers. The module also pulls in GripLibRootModule.
 * Some bindings are @Singleton, while others, such as the current user, are resolved again on each
 * injection. The local user id is bound under the name "localUserId", and both the signed-in-user
 * detector and the current-user lookup take it from there.
 */
package com.welnemex.grip.module

import android.app.Application
import android.content.ContentResolver
import android.content.Context
import android.net.ConnectivityManager
import arrow.core.Option
import com.welnemex.android.device.persistence.DeviceProvider
import com.welnemex.android.device.persistence.PushNotificationInfoProvider
import com.welnemex.android.network.taskmanager.OnTasksCancelledListener
import com.welnemex.android.network.taskmanager.OnTasksCompletedListener
import com.welnemex.android.signin.persistence.ExistingSignedInUserDetector
import com.welnemex.android.user.model.UserVo
import com.welnemex.android.user.persistence.UserManager
import com.welnemex.android.user.persistence.UserProfileManager
import com.welnemex.android.utils.orElseThrow
import com.welnemex.grip.GripLibApplication
import dagger.Module
import dagger.Provides
import java.util.UUID
import javax.inject.Named
import javax.inject.Singleton

@Module(includes = [GripLibRootModule::class])
class GripLibModule(
  private val application: GripLibApplication,
  private val onTasksCancelledListener: OnTasksCancelledListener,
  private val onTasksCompletedListener: OnTasksCompletedListener,
  private val componentProvider: ComponentProvider,
  private val localUserId: UUID,
  private val userManager: UserManager,
  private val userProfileManager: UserProfileManager
) {
  @Provides
  @JvmName("getApplication\$application_productionHeartcuRelease")
  internal fun getApplication(): GripLibApplication {
    return application
  }

  @Provides
  @JvmName("getContentResolver\$application_productionHeartcuRelease")
  internal fun getContentResolver(): ContentResolver {
    return application.contentResolver
  }

  @Provides
  fun userProfileManager(): UserProfileManager {
    return userProfileManager
  }

  /**
   * Bound under the ForApplication qualifier. It returns the application context, not the
   * application itself. This module binds no unqualified Context.
   */
  @ForApplication
  @Provides
  @Singleton
  @JvmName("provideContext\$application_productionHeartcuRelease")
  internal fun provideContext(): Context {
    return application.applicationContext
  }

  @Provides
  @Singleton
  @JvmName("provideApplication\$application_productionHeartcuRelease")
  internal fun provideApplication(): Application {
    return application
  }

  /**
   * Takes the qualified context from provideContext and is unscoped, so the system service is
   * fetched on each injection.
   */
  @Provides
  @JvmName("provideConnectivityManager\$application_productionHeartcuRelease")
  internal fun provideConnectivityManager(@ForApplication context: Context): ConnectivityManager {
    return context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
  }

  /**
   * As a singleton, the one detector keeps the local user id from its first provision and the
   * userManager held by this module.
   */
  @Provides
  @Singleton
  @JvmName("provideOnUserDetailsUpdatedListener\$application_productionHeartcuRelease")
  internal fun provideOnUserDetailsUpdatedListener(
    @Named("localUserId") id: UUID
  ): ExistingSignedInUserDetector {
    // A user without a welnemexId never matches and yields None. Otherwise the match is looked up
    // under the local user id, and only the first component of the match is returned.
    return object : ExistingSignedInUserDetector {
      override fun findExistingSignedInUserWithUserId(user: UserVo): Option<UUID> {
        return Option.fromNullable(user.welnemexId)
          .flatMap { welnemexId ->
            userManager.findExistingSignedInUserWithUserId(id, welnemexId)
          }
          .map { it.component1() }
      }
    }
  }

  @Provides
  @Singleton
  @JvmName("provideDeviceProvider\$application_productionHeartcuRelease")
  internal fun provideDeviceProvider(): DeviceProvider {
    return application.deviceProvider
  }

  @Provides
  @Singleton
  @JvmName("providePushNotificationInfoProvider\$application_productionHeartcuRelease")
  internal fun providePushNotificationInfoProvider(): PushNotificationInfoProvider {
    return application.pushNotificationInfoProvider
  }

  /**
   * The return type is inferred from the constructor property, so the bound type is whatever the
   * constructor declares.
   */
  @Provides
  @Singleton
  @JvmName("provideOnTasksCancelledListener\$application_productionHeartcuRelease")
  internal fun provideOnTasksCancelledListener() = onTasksCancelledListener

  @Provides
  @Singleton
  @JvmName("provideOnTasksCompletedListener\$application_productionHeartcuRelease")
  internal fun provideOnTasksCompletedListener() = onTasksCompletedListener

  /**
   * Unscoped, but it always returns the same constructor value. Every injection site must carry
   * the "localUserId" name, as provideCurrentUser does.
   */
  @Provides
  @Named("localUserId")
  @JvmName("provideLocalUserId\$application_productionHeartcuRelease")
  internal fun provideLocalUserId(): UUID {
    return localUserId
  }

  @Provides
  @Singleton
  @JvmName("provideComponentProvider\$application_productionHeartcuRelease")
  internal fun provideComponentProvider() = componentProvider

  /**
   * Unscoped, so each injection queries userManager again with the local user id.
   */
  @Provides
  @JvmName("provideCurrentUser\$application_productionHeartcuRelease")
  internal fun provideCurrentUser(
    @Named("localUserId")
    id: UUID
  ): UserManager.UserEntry {
    // When no entry exists for the id, injection fails with this IllegalStateException instead of
    // supplying an empty value.
    return userManager.getUser(id).orElseThrow { IllegalStateException("No user found for the local user id") }
  }
}
