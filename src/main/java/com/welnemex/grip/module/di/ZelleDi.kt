/*
 * Builds the Zelle feature's entry point. App-side storage, account, user, institution and token
 * sources are gathered into one ZelleDependencies value, whose builder lambda goes to
 * application.zelleFragmentFactory. The enrollment status storage is its own singleton keyed by
 * the local user id, and that same instance is placed in those dependencies, so other consumers
 * share its state. Both providers rely on the qualifier names "localUserId" and "baseUrl" matching
 * the component's bindings.
 */
package com.welnemex.grip.module.di

import com.welnemex.android.account.persistence.AccountEntitlementsDao
import com.welnemex.android.account.persistence.AccountLocalDataSource
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource
import com.welnemex.android.network.persistence.TokenLocalDataSource
import com.welnemex.android.sync.usecase.SyncUtil
import com.welnemex.android.user.persistence.UserLocalDataSource
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DateUtil
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.grip.GripApplication
import com.welnemex.grip.account.AccountUtil
import com.welnemex.grip.loader.dataprovider.InstitutionBalanceSettingsDataProvider
import com.welnemex.grip.zelle.SharedPreferenceEnrollmentStatusStorage
import com.welnemex.grip.zelle.SharedPreferenceRegDStorage
import com.welnemex.grip.zelle.ZelleSyncUtil
import com.welnemex.grip.zelle.persistence.WelnemexInstitutionDataSource
import com.welnemex.grip.zelle.persistence.SqliteAccountDataSource
import com.welnemex.grip.zelle.persistence.SqliteUserIdStorage
import com.welnemex.grip.zelle.persistence.SqliteUserNameStorage
import com.welnemex.zelle.core.common.network.retrofit
import com.welnemex.zelle.core.enrollment.persistence.EnrollmentStatusStorage
import com.welnemex.zelle.ui.di.ZelleDependencies
import com.welnemex.zelle.ui.di.ZelleFragmentFactory
import com.welnemex.zelle.ui.di.zelleFragmentFactory

import dagger.Module
import dagger.Provides

import java.util.UUID

import javax.inject.Named
import javax.inject.Singleton

import okhttp3.OkHttpClient

@Module
class ZelleDi {

    @Singleton
    @Provides
    fun enrollmentStatusStorage(
        application: GripApplication,
        @Named("localUserId") localUserId: UUID
    ): EnrollmentStatusStorage {
        return SharedPreferenceEnrollmentStatusStorage(application, localUserId)
    }

    @Singleton
    @Provides
    fun provideZelleFragmentFactory(
        application: GripApplication,
        okHttpClient: OkHttpClient,
        @Named("baseUrl") baseUrl: String,
        dispatcherProvider: DispatcherProvider,
        tokenLocalDataSource: TokenLocalDataSource,
        userLocalDataSource: UserLocalDataSource,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        accountLocalDataSource: AccountLocalDataSource,
        accountEntitlementsDao: AccountEntitlementsDao,
        accountUtil: AccountUtil,
        institutionLocalDataSource: InstitutionLocalDataSource,
        balanceSettingsDataProvider: InstitutionBalanceSettingsDataProvider,
        timeProvider: DateUtil.CurrentTimeProvider,
        @Named("localUserId") localUserId: UUID,
        syncUtil: SyncUtil,
        enrollmentStatusStorage: EnrollmentStatusStorage
    ): ZelleFragmentFactory {
        return application.zelleFragmentFactory {
            // Everything here is constructed inside the lambda, so the Retrofit instance and the
            // storage wrappers exist only when the lambda runs. Unlike enrollmentStatusStorage,
            // the RegD storage is a new object on each run.
            ZelleDependencies(
                dispatcherProvider = dispatcherProvider,
                retrofit = retrofit(baseUrl, okHttpClient, dispatcherProvider),
                zelleTimeProvider = timeProvider,
                enrollmentStatusDataSource = enrollmentStatusStorage,
                regDUserSettingsDataSource = SharedPreferenceRegDStorage(application, localUserId),
                // Saves the JWT from the Authorization header; reports whether one was present
                tokenDataSource = { timestamp, response ->
                    var updated = false
                    response.headers["Authorization"]?.let { jwt ->
                        tokenLocalDataSource.updateJwt(jwt, timestamp)
                        // The flag is set only inside let, so a response without the header stores
                        // nothing and yields false. When the header is present, its raw value and
                        // the given timestamp go to updateJwt before true is returned.
                        updated = true
                    }
                    updated
                },
                userIdDataSource = SqliteUserIdStorage(requireCurrentUserUseCase),
                accountDataSource = SqliteAccountDataSource(
                    accountLocalDataSource = accountLocalDataSource,
                    accountEntitlementsDao = accountEntitlementsDao,
                    accountUtil = accountUtil,
                    institutionLocalDataSource = institutionLocalDataSource,
                    balanceSettingsDataProvider = balanceSettingsDataProvider
                ),
                institutionDataSource = WelnemexInstitutionDataSource("Example Community Bank"),
                usernameDataSource = SqliteUserNameStorage(userLocalDataSource),
                zelleSyncUtil = ZelleSyncUtil(syncUtil)
            )
        }
    }
}
