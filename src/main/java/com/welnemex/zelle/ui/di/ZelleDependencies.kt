package com.welnemex.zelle.ui.di

import com.welnemex.android.utils.DateUtil
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.zelle.core.common.persistence.AccountsSync
import com.welnemex.zelle.core.common.persistence.InstitutionDataSource
import com.welnemex.zelle.core.common.persistence.RegDUserSettingsStorage
import com.welnemex.zelle.core.common.persistence.UserIdStorage
import com.welnemex.zelle.core.common.persistence.UsernameDataSource
import com.welnemex.zelle.core.enrollment.persistence.EnrollmentStatusStorage
import com.welnemex.zelle.core.token.data.AccountDataSource
import okhttp3.Response
import retrofit2.Retrofit

/**
 * Stores the token a Zelle response carries: given the time its request was made and the response,
 * answers whether the response held one.
 */
typealias TokenDataSource = (timestamp: Long, response: Response) -> Boolean

/** What the app hands the Zelle screens. */
class ZelleDependencies(
    val dispatcherProvider: DispatcherProvider,
    val retrofit: Retrofit,
    val zelleTimeProvider: DateUtil.CurrentTimeProvider,
    val enrollmentStatusDataSource: EnrollmentStatusStorage,
    val regDUserSettingsDataSource: RegDUserSettingsStorage,
    val tokenDataSource: TokenDataSource,
    val userIdDataSource: UserIdStorage,
    val accountDataSource: AccountDataSource,
    val institutionDataSource: InstitutionDataSource,
    val usernameDataSource: UsernameDataSource,
    val zelleSyncUtil: AccountsSync,
)
