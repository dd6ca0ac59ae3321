/*
 * Binds the biometric and Smart Lock helpers to the application Context and supplies the factories
 * for SignOutViewModel and AccountLockedViewModel. Nothing here is scoped, so each request builds
 * a new object.
 */
package com.welnemex.grip.module

import android.content.Context

import com.welnemex.android.common.ui.BiometricUtil
import com.welnemex.android.common.ui.SmartLockUtil
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.user.persistence.UserManager
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.grip.GripApplication
import com.welnemex.grip.signout.SignOutViewModel
import com.welnemex.grip.sync.AccountLockedViewModel
import com.welnemex.grip.util.fingerprint.AndroidBiometricUtil

import dagger.Module
import dagger.Provides

/**
 * Open, as are signOutViewModelFactory and accountLockedViewModel, so a subclass can replace those
 * two providers. The biometric and Smart Lock providers stay final.
 */
@Module
open class SecurityModule {

    @Provides
    fun provideBiometricUtil(@ForApplication context: Context): BiometricUtil {
        return AndroidBiometricUtil(context)
    }

    @Provides
    open fun signOutViewModelFactory(
        application: GripApplication,
        userManager: UserManager
    ): SignOutViewModel.Factory {
        return SignOutViewModel.Factory(application, userManager)
    }

    @Provides
    open fun accountLockedViewModel(
        application: GripApplication,
        observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        dispatchers: DispatcherProvider
    ): AccountLockedViewModel.Factory {
        return AccountLockedViewModel.Factory(
            application,
            observePrimaryInstitutionUseCase,
            dispatchers
        )
    }

    @Provides
    fun provideSmartLockUtil(@ForApplication context: Context): SmartLockUtil {
        return SmartLockUtil(context)
    }
}
