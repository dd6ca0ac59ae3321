/*
 * Provides the passcode and in-app biometric authentication pieces. The passcode view-state,
 * verification and success use cases feed PasscodeViewModelFactory, and UserAuthRepository is
 * bound to PasscodeManager. Every provider here is unscoped, so each injection gets a new object;
 * the exception is UserAuthRepository, which resolves to whatever the PasscodeManager binding
 * yields.
 */
package com.welnemex.grip.module.di

import android.content.Context
import com.welnemex.android.auth.presentation.PasscodeViewModelFactory
import com.welnemex.android.auth.presentation.UserAuthViewModelFactory
import com.welnemex.android.auth.usecase.ObservePasscodeViewStateUseCase
import com.welnemex.android.auth.usecase.PasscodeSuccessUseCase
import com.welnemex.android.changeprocessor.SyncLayer
import com.welnemex.android.common.ui.BiometricUtil
import com.welnemex.android.conversations.ConversationsSyncLayer
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.network.taskmanager.TaskManager
import com.welnemex.android.passcode.usecase.VerifyPasscodeUseCase
import com.welnemex.android.persistence.InAppBiometricAuthManager
import com.welnemex.android.persistence.UserAuthRepository
import com.welnemex.android.sync.usecase.SyncUtil
import com.welnemex.android.user.persistence.UserManager
import com.welnemex.android.user.persistence.UserProfileManager
import com.welnemex.android.user.usecase.PostUserActivityUseCase
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DateUtil
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SchedulerProvider
import com.welnemex.grip.manager.PasscodeManager
import com.welnemex.grip.manager.SharedPreferencesInAppBiometricAuthManager
import com.welnemex.grip.module.ForApplication
import dagger.Module
import dagger.Provides
import java.util.UUID
import javax.inject.Named

@Module
class AuthDi {

    /**
     * Needs a UUID qualified with the exact name localUserId, so an unqualified UUID binding will
     * not satisfy it. It also takes UserAuthRepository, which resolves to PasscodeManager.
     */
    @Provides
    fun observePasscodeViewStateUseCase(
        @Named("localUserId") localUserId: UUID,
        observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        userManager: UserManager,
        userAuthRepository: UserAuthRepository,
        schedulerProvider: SchedulerProvider
    ): ObservePasscodeViewStateUseCase =
        ObservePasscodeViewStateUseCase(
            localUserId,
            observePrimaryInstitutionUseCase,
            userManager,
            userAuthRepository,
            schedulerProvider
        )

    /**
     * Verification gets the current user through RequireCurrentUserUseCase, while the view-state
     * use case is given the named local user id instead.
     */
    @Provides
    fun verifyPasscodeUseCase(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        userAuthRepository: UserAuthRepository,
        dispatcherProvider: DispatcherProvider
    ): VerifyPasscodeUseCase =
        VerifyPasscodeUseCase(
            requireCurrentUserUseCase,
            userAuthRepository,
            dispatcherProvider
        )


    /**
     * The authRepository parameter is the UserAuthRepository binding under another name. Dagger
     * matches by type, not by parameter name, so this use case also receives the PasscodeManager.
     */
    @Provides
    fun passcodeSuccessUseCase(
        postUserActivityUseCase: PostUserActivityUseCase,
        authRepository: UserAuthRepository,
        conversationsSyncLayer: ConversationsSyncLayer,
        syncLayer: SyncLayer,
        syncUtil: SyncUtil,
        taskManager: TaskManager,
        currentTimeProvider: DateUtil.CurrentTimeProvider,
        dispatcherProvider: DispatcherProvider
    ): PasscodeSuccessUseCase =
        PasscodeSuccessUseCase(
            postUserActivityUseCase,
            authRepository,
            conversationsSyncLayer,
            syncLayer,
            syncUtil,
            taskManager,
            currentTimeProvider,
            dispatcherProvider
        )

    /**
     * Takes UserManager directly and again indirectly through the view-state use case. The three
     * use cases are built fresh for each factory by the providers above.
     */
    @Provides
    fun passcodeViewModelFactory(
        biometricUtil: BiometricUtil,
        inAppBiometricAuthManager: InAppBiometricAuthManager,
        userProfileManager: UserProfileManager,
        userManager: UserManager,
        observePasscodeViewStateUseCase: ObservePasscodeViewStateUseCase,
        verifyPasscodeUseCase: VerifyPasscodeUseCase,
        passcodeSuccessUseCase: PasscodeSuccessUseCase
    ): PasscodeViewModelFactory =
        PasscodeViewModelFactory(
            biometricUtil,
            inAppBiometricAuthManager,
            userProfileManager,
            userManager,
            observePasscodeViewStateUseCase,
            verifyPasscodeUseCase,
            passcodeSuccessUseCase
        )

    /**
     * Exposes PasscodeManager as its UserAuthRepository interface without wrapping it. Whether all
     * consumers of UserAuthRepository share one instance therefore depends on how PasscodeManager
     * itself is bound.
     */
    @Provides
    fun userAuthRepository(
        passcodeManager: PasscodeManager
    ) : UserAuthRepository = passcodeManager

    @Provides
    fun userAuthViewModelFactory(
        userAuthRepository: UserAuthRepository
    ): UserAuthViewModelFactory =
        UserAuthViewModelFactory(userAuthRepository)

    /**
     * The SharedPreferences-backed implementation gets the application-qualified Context and the
     * same named local user id as the view-state use case.
     */
    @Provides
    fun inAppBiometricAuthManager(
        @ForApplication context: Context,
        @Named("localUserId") localUserId: UUID
    ): InAppBiometricAuthManager =
        SharedPreferencesInAppBiometricAuthManager(context, localUserId)
}
