/*
 * Mirrors the deprecated DAO's settings contract with coroutines, at the same three scopes: the
 * whole settings data, the institution, and individual accounts. One-shot reads and writes are
 * suspend functions, and observations return Kotlin Flows instead of RxJava Flowables. A missing
 * value is a nullable return rather than an arrow Option.
 */
package com.welnemex.android.document.persistence

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.document.model.AccountDocumentsSettings
import com.welnemex.android.document.model.DocumentsSettings
import com.welnemex.android.document.model.DocumentsSettingsData
import com.welnemex.android.document.model.InstitutionDocumentsSettings
import kotlinx.coroutines.flow.Flow

interface DocumentSettingsLocalDataSource {
    suspend fun getDocumentSettings(): DocumentsSettingsData?
    fun observeDocumentSettings(): Flow<DocumentsSettingsData?>
    suspend fun getInstitutionDocumentSettings(): InstitutionDocumentsSettings?
    fun observeInstitutionDocumentSettings(): Flow<InstitutionDocumentsSettings?>
    suspend fun setInstitutionDocumentSettings(settings: InstitutionDocumentsSettings)
    suspend fun getDocumentSettingsForAccount(id: AccountId): DocumentsSettings?
    suspend fun setAllAccountsDocumentSettings(settings: DocumentsSettings)
    fun observeDocumentSettingsForAccount(id: AccountId): Flow<DocumentsSettings?>
    /**
     * Takes a whole list, while updateAccountDocumentSettingsForAccount below takes one account's
     * settings.
     */
    suspend fun setPerAccountDocumentSettings(settings: List<AccountDocumentsSettings>)
    suspend fun updateAccountDocumentSettingsForAccount(settings: AccountDocumentsSettings)
}
