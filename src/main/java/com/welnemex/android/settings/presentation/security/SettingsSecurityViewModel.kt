/*
 * Mirrors the security list use case into viewState for as long as the ViewModel lives, and maps
 * each row click to a settings destination emitted on navigation. Initialisation both subscribes
 * to the list and starts the enrollment fetch, whose answer goes to preferences and not straight
 * into viewState. Teardown disposes of the subscription and clears the use case.
 */
package com.welnemex.android.settings.presentation.security

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.multiauth.twofactor.usecase.GetTwoFactorEnrollmentsUseCase
import com.welnemex.android.settings.navigation.SettingsDestinations
import com.welnemex.android.settings.persistence.SecurityPreferencesManager
import com.welnemex.android.settings.usecase.security.ObserveSecurityListViewStateUseCase
import com.welnemex.android.utils.execute
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign

/**
 * The security list. Fetching the enrollments tells whether the account offers two-factor
 * methods; the answer is kept in [SecurityPreferencesManager], which the list observes.
 */
class SettingsSecurityViewModel(
    observeViewStateUseCase: ObserveSecurityListViewStateUseCase,
    private val getTwoFactorEnrollmentsUseCase: GetTwoFactorEnrollmentsUseCase,
    private val securityPreferencesManager: SecurityPreferencesManager,
) : ViewModel() {

    /**
     * Holds the list subscription so onCleared can dispose of it.
     */
    private val disposables = CompositeDisposable()
    private val _viewState = MutableLiveData<SecurityListViewState>()
    /**
     * Read-only to the screen; empty until the list stream first emits.
     */
    val viewState: LiveData<SecurityListViewState> = _viewState
    val navigation = NavigationLiveEvent()

    init {
        // Each emission replaces the whole state; assigning value on LiveData must happen on the
        // main thread.
        disposables += observeViewStateUseCase.observe().subscribe { _viewState.value = it }
        getTwoFactorEnrollmentsUseCase.execute { result ->
            when (result) {
                is GetTwoFactorEnrollmentsUseCase.Result.Success -> securityPreferencesManager.isTwoFactorAvailable = true
                // No enrolled info marks two-factor as unavailable, which the observed list can
                // then reflect.
                GetTwoFactorEnrollmentsUseCase.Result.NoEnrolledInfo -> securityPreferencesManager.isTwoFactorAvailable = false
                // A failed fetch keeps what was learned before.
                else -> Unit
            }
        }
    }

    fun onItemClicked(item: SecurityListItem) {
        // The when covers every enum value, so a new item does not compile until it gets a
        // destination.
        val action = when (item) {
            SecurityListItem.CHANGE_USERNAME -> SettingsDestinations.Security.toChangeUsername
            SecurityListItem.CHANGE_PASSWORD -> SettingsDestinations.Security.toChangePassword
            SecurityListItem.CHANGE_PASSCODE -> SettingsDestinations.Security.toChangePasscode
            SecurityListItem.TWO_FACTOR_METHODS -> SettingsDestinations.Security.toTwoFactorAuthMethods
            SecurityListItem.DEVICES -> SettingsDestinations.Security.toDevices
        }
        // Every item navigates with the same Security args.
        navigation.navigate(action, SettingsDestinations.Security.Args)
    }

    override fun onCleared() {
        disposables.clear()
        getTwoFactorEnrollmentsUseCase.clear()
    }
}

/**
 * Holds the dependencies and builds the ViewModel through viewModelFactory.
 */
class SettingsSecurityViewModelFactory(
    private val observeViewStateUseCase: ObserveSecurityListViewStateUseCase,
    private val getTwoFactorEnrollmentsUseCase: GetTwoFactorEnrollmentsUseCase,
    private val securityPreferencesManager: SecurityPreferencesManager,
) {
    fun create(): ViewModelProvider.Factory = viewModelFactory {
        SettingsSecurityViewModel(observeViewStateUseCase, getTwoFactorEnrollmentsUseCase, securityPreferencesManager)
    }
}
