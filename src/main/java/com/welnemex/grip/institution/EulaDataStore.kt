package com.welnemex.grip.institution

import arrow.core.Option
import com.welnemex.android.useragreement.model.InstitutionEulaVo
import com.welnemex.android.useragreement.persistence.EulaManager
import io.reactivex.Observable
import kotlinx.coroutines.rx2.asObservable

/**
 * The institution's current EULA, re-read each time its id changes; None until one was synced.
 */
class EulaDataStore(private val eulaManager: EulaManager) {

    fun eula(): Observable<Option<InstitutionEulaVo>> =
        eulaManager.observeEulaId()
            .asObservable()
            .map { Option.fromNullable(runCatching { eulaManager.currentEula() }.getOrNull()) }
}
