/*
 * Merges the primary institution stream, converted from a coroutine Flow to an Rx Observable, with
 * the two-factor flag. The whole row list is rebuilt whenever either source changes, and only the
 * institution's name is taken from it.
 */
package com.welnemex.android.settings.usecase.security

import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.settings.persistence.SecurityPreferencesManager
import com.welnemex.android.settings.presentation.security.SecurityListItem
import com.welnemex.android.settings.presentation.security.SecurityListViewState
import com.welnemex.android.utils.SchedulerProvider
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import kotlinx.coroutines.rx2.asObservable

/**
 * The rows of the security list: username, password, passcode and devices always; two-factor
 * methods once the user's account is known to offer them.
 */
class ObserveSecurityListViewStateUseCase(
    private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
    private val securityPreferencesManager: SecurityPreferencesManager,
    private val schedulers: SchedulerProvider,
) {
    /**
     * combineLatest emits nothing until both sources have emitted once; after that it emits a new
     * state on each emission of either source. Subscription happens on the io scheduler and states
     * are delivered on the ui scheduler.
     */
    fun observe(): Observable<SecurityListViewState> =
        Observables.combineLatest(
            observePrimaryInstitutionUseCase.observe().asObservable(),
            securityPreferencesManager.observeTwoFactorAvailable(),
        ) { institution, twoFactorAvailable ->
            SecurityListViewState(
                institutionName = institution.name,
                items = listOfNotNull(
                    SecurityListItem.CHANGE_USERNAME,
                    SecurityListItem.CHANGE_PASSWORD,
                    SecurityListItem.CHANGE_PASSCODE,
                    SecurityListItem.TWO_FACTOR_METHODS.takeIf { twoFactorAvailable },
                    SecurityListItem.DEVICES,
                ),
            )
        }
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
}
