/*
 * Keeps one local user's EULA on the device. The text is stored in a file under filesDir, and the
 * EULA id and the accepted id are stored in SharedPreferences named after that user. Each id is
 * mirrored in a MutableStateFlow for reading and observing. Writes go to storage first and then to
 * the flow, under the object's lock. reconcileAcceptance compares the server's accepted id against
 * these values to choose an EulaAcceptanceState.
 */
package com.welnemex.android.useragreement.persistence

import android.content.Context
import com.welnemex.android.useragreement.model.EulaAcceptanceState
import com.welnemex.android.useragreement.model.InstitutionEulaVo
import java.io.File
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull

/**
 * The EULA of one local user: its text in the app's file "<localUserId>.eula.txt", its id and the
 * id the user accepted in that user's preferences.
 */
class FileEulaManager(
    private val context: Context,
    private val localUserId: UUID,
) : EulaManager {

    private val preferences = context.getSharedPreferences("$localUserId.eula", Context.MODE_PRIVATE)
    /**
     * Loaded once at construction; the value is null until updateEulaData runs, and again after
     * clear.
     */
    private val eulaId = MutableStateFlow(preferences.getString(KEY_EULA_ID, null))
    private val acceptedEulaId = MutableStateFlow(preferences.getString(KEY_ACCEPTED_EULA_ID, null))

    /**
     * The path is recomputed from the local user id on each access.
     */
    private val textFile: File
        get() = File(context.filesDir, EulaManager.getEulaTextFileName(localUserId))

    /** Throws while no EULA has been stored. */
    override fun currentEula(): InstitutionEulaVo {
        val id = eulaId.value ?: throw IllegalStateException("No EULA has been stored")
        // A missing text file yields empty text and not an error.
        return InstitutionEulaVo(id, textFile.takeIf { it.exists() }?.readText().orEmpty())
    }

    @Synchronized
    override fun updateEulaData(eulaVo: InstitutionEulaVo) {
        // The text is written before the id is published, so an observer of the id finds the
        // matching text already on disk.
        textFile.writeText(eulaVo.text)
        // apply writes asynchronously, so reads within this process use the flow value.
        preferences.edit().putString(KEY_EULA_ID, eulaVo.eulaId).apply()
        eulaId.value = eulaVo.eulaId
    }

    @Synchronized
    override fun reconcileAcceptance(persistedUserAcceptedEulaId: String?): EulaAcceptanceState {
        val current = eulaId.value
        return when {
            // The server already holds the current id, so it is also recorded locally; for
            // example, server "e2" with current "e2" gives NO_ACTION_NEEDED.
            current != null && persistedUserAcceptedEulaId == current -> {
                acceptEula(current)
                EulaAcceptanceState.NO_ACTION_NEEDED
            }
            // Only the local record matches, so the server still has to be told. A null or
            // outdated server id falls to this case or to the next one.
            current != null && acceptedEulaId.value == current -> EulaAcceptanceState.ACCEPTANCE_NEEDS_PERSISTED
            else -> EulaAcceptanceState.USER_NEEDS_TO_ACCEPT
        }
    }

    @Synchronized
    override fun acceptEula(eulaId: String) {
        preferences.edit().putString(KEY_ACCEPTED_EULA_ID, eulaId).apply()
        acceptedEulaId.value = eulaId
    }

    /**
     * Returns false while no EULA id is stored, even though both values are then null.
     */
    override fun hasUserAcceptedCurrentEula(): Boolean =
        eulaId.value.let { it != null && it == acceptedEulaId.value }

    /**
     * Emits nothing until an EULA id is stored, then emits again each time the match result
     * changes.
     */
    override fun observeHasUserAcceptedCurrentEula(): Flow<Boolean> =
        combine(eulaId.filterNotNull(), acceptedEulaId) { current, accepted -> current == accepted }.distinctUntilChanged()

    override fun observeEulaId(): Flow<String> = eulaId.filterNotNull()

    @Synchronized
    override fun clear() {
        // After this, observeEulaId emits nothing until updateEulaData stores a new id.
        textFile.delete()
        preferences.edit().clear().apply()
        eulaId.value = null
        acceptedEulaId.value = null
    }

    private companion object {
        const val KEY_EULA_ID = "eulaId"
        const val KEY_ACCEPTED_EULA_ID = "acceptedEulaId"
    }
}
