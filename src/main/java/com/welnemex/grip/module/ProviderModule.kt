/*
 * Provides the session graph's per-user stores and managers. Each one is keyed by the session's
 * localUserId, as a file name, a preferences name or a constructor argument. Singleton bindings
 * live as long as one user's session graph. The unscoped ones wrap those singletons or are rebuilt
 * on each injection.
 */
package com.welnemex.grip.module

import android.content.Context
import com.welnemex.android.conversations.ConversationsSyncLayer
import com.welnemex.android.database.framework.AndroidDatabaseManager
import com.welnemex.android.database.payment.PaymentsConfigurationTable
import com.welnemex.android.database.payment.SqlitePaymentsConfigurationLocalDataSource
import com.welnemex.android.document.persistence.DocumentDisclosureManager
import com.welnemex.android.institution.persistence.DeveloperOptionsManager
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.payment.persistence.PaymentsConfigurationLocalDataSource
import com.welnemex.android.settings.persistence.PushNotificationManager
import com.welnemex.android.sharedpreferences.SharedPreferencesDeveloperOptionsManager
import com.welnemex.android.user.persistence.UserManager
import com.welnemex.android.useragreement.persistence.EulaManager
import com.welnemex.android.useragreement.persistence.FileEulaManager
import com.welnemex.android.utils.SchedulerProvider
import com.welnemex.conversations.sync.usecase.SendSyncServiceCommandUseCase
import com.welnemex.grip.GripApplication
import com.welnemex.grip.institution.EulaDataStore
import com.welnemex.grip.manager.HasSeparateBillPayManager
import com.welnemex.grip.notification.OneSignalPushNotificationManager
import dagger.Module
import dagger.Provides
import java.util.UUID
import javax.inject.Named
import javax.inject.Provider
import javax.inject.Singleton
import kotlinx.coroutines.SupervisorJob

/** The session's stores and managers, each kept per local user. */
@Module
class ProviderModule {

    /** The application context, for the classes that ask for a plain Context. */
    @Provides
    fun context(@ForApplication context: Context): Context = context

    /**
     * One instance per session graph; the debug flag is read from the application once, when it is
     * created.
     */
    @Provides
    @Singleton
    fun developerOptionsManager(
        @ForApplication context: Context,
        @Named("localUserId") localUserId: UUID,
        application: GripApplication,
    ): DeveloperOptionsManager = SharedPreferencesDeveloperOptionsManager(context, localUserId, application.isDebug())

    @Provides
    @Singleton
    fun eulaManager(@ForApplication context: Context, @Named("localUserId") localUserId: UUID): EulaManager =
        FileEulaManager(context, localUserId)

    /**
     * Unscoped: a new wrapper on each injection, all sharing the session's single EulaManager.
     */
    @Provides
    fun eulaDataStore(eulaManager: EulaManager): EulaDataStore = EulaDataStore(eulaManager)

    /**
     * Preferences file is named by the user's id string; the push-notification manager below opens
     * the same file, so the two must keep distinct keys.
     */
    @Provides
    @Singleton
    fun hasSeparateBillPayManager(
        @ForApplication context: Context,
        @Named("localUserId") localUserId: UUID,
    ): HasSeparateBillPayManager =
        HasSeparateBillPayManager(context.getSharedPreferences(localUserId.toString(), Context.MODE_PRIVATE))

    @Provides
    @Singleton
    fun documentDisclosureManager(): DocumentDisclosureManager = DocumentDisclosureManager()

    /**
     * Unscoped, so each injection gets a new data source over the shared database manager and
     * table.
     */
    @Provides
    fun paymentsConfigurationLocalDataSource(
        databaseManager: AndroidDatabaseManager,
        table: PaymentsConfigurationTable,
    ): PaymentsConfigurationLocalDataSource = SqlitePaymentsConfigurationLocalDataSource(databaseManager, table)

    /**
     * Reads and writes the same per-user preferences file as the bill-pay manager above.
     */
    @Provides
    @Singleton
    fun oneSignalPushNotificationManager(
        @ForApplication context: Context,
        @Named("localUserId") localUserId: UUID,
        userManager: UserManager,
    ): OneSignalPushNotificationManager = OneSignalPushNotificationManager(
        context.getSharedPreferences(localUserId.toString(), Context.MODE_PRIVATE),
        userManager,
    )

    /**
     * Binds the interface to the singleton above, so both types reach one instance and share its
     * state.
     */
    @Provides
    fun pushNotificationManager(manager: OneSignalPushNotificationManager): PushNotificationManager = manager

    /** Started and stopped with the session; its own job ends its work when stopped. */
    @Provides
    @Singleton
    fun conversationsSyncLayer(
        sendSyncServiceCommandUseCase: Provider<SendSyncServiceCommandUseCase>,
        userManager: UserManager,
        schedulers: SchedulerProvider,
        @Named("localUserId") localUserId: UUID,
        observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
    ): ConversationsSyncLayer = ConversationsSyncLayer(
        { sendSyncServiceCommandUseCase.get() },
        userManager,
        schedulers,
        localUserId,
        observePrimaryInstitutionUseCase,
        SupervisorJob(),
    )
}
