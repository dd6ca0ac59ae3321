/*
 * Declares the contract for keeping the current institution EULA and the user's acceptance of it.
 * It offers one-shot and Flow-based reads, reconciliation against a persisted accepted id, and a
 * per-user EULA text file name.
 */
package com.welnemex.android.useragreement.persistence

import com.welnemex.android.useragreement.model.EulaAcceptanceState
import com.welnemex.android.useragreement.model.InstitutionEulaVo
import java.util.UUID
import kotlinx.coroutines.flow.Flow

interface EulaManager {
    fun currentEula(): InstitutionEulaVo
    fun updateEulaData(eulaVo: InstitutionEulaVo)
    fun reconcileAcceptance(persistedUserAcceptedEulaId: String?): EulaAcceptanceState
    fun acceptEula(eulaId: String)
    fun hasUserAcceptedCurrentEula(): Boolean
    fun observeHasUserAcceptedCurrentEula(): Flow<Boolean>
    fun observeEulaId(): Flow<String>
    fun clear()

    companion object {
        val INSTITUTION_EULA_FILENAME = "eula.txt"
        // The name is the user's UUID, a dot, then "eula.txt".
        fun getEulaTextFileName(localUserId: UUID): String {
            return "$localUserId.$INSTITUTION_EULA_FILENAME"
        }
    }
}
