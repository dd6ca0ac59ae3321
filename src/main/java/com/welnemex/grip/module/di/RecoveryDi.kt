/*
 * Dagger module that builds RecoveryFragmentFactory. The sign-in view-model factory is passed as a
 * lambda over its Provider, so it is fetched only when called, while NuDetectManager is injected
 * right away.
 */
package com.welnemex.grip.module.di

import com.welnemex.android.auth.fraud.NuDetectManager
import com.welnemex.grip.login.SignInViewModelFactory
import com.welnemex.grip.user.recovery.RecoveryFragmentFactory

import dagger.Module
import dagger.Provides

import javax.inject.Provider

@Module
class RecoveryDi {

    @Provides
    fun recoveryFragmentFactory(
        signInViewModelFactory: Provider<SignInViewModelFactory>,
        nuDetectManager: NuDetectManager,
    ): RecoveryFragmentFactory {
        return RecoveryFragmentFactory(
            signInViewModelFactory = { signInViewModelFactory.get() },
            nuDetectManager = nuDetectManager,
        )
    }
}
