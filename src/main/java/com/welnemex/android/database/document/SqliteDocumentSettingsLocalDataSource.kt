/*
 * Adapts DocumentSettingsDao to the DocumentSettingsLocalDataSource interface by forwarding each
 * call to the matching DAO method. One-shot reads unwrap the DAO result with orNull, so an absent
 * value reaches callers as Kotlin null. Observe methods turn the DAO's Reactive Streams publishers
 * into coroutine Flows with asFlow and unwrap every emission the same way. Writes pass the
 * settings straight through and return whatever the DAO returns. No state is held here beyond the
 * DAO reference.
 */
package com.welnemex.android.database.document

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.document.model.AccountDocumentsSettings
import com.welnemex.android.document.model.DocumentsSettings
import com.welnemex.android.document.model.DocumentsSettingsData
import com.welnemex.android.document.model.InstitutionDocumentsSettings
import com.welnemex.android.document.persistence.DocumentSettingsDao
import com.welnemex.android.document.persistence.DocumentSettingsLocalDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.reactive.asFlow

/**
 * The DAO is the only dependency; every read, write and subscription goes through it.
 */
class SqliteDocumentSettingsLocalDataSource(
      private val documentSettingsDao: DocumentSettingsDao
): DocumentSettingsLocalDataSource {
    /**
     * Returns null rather than throwing when the DAO reports no stored institution settings.
     */
    override suspend fun getInstitutionDocumentSettings(): InstitutionDocumentsSettings? =
        documentSettingsDao.getInstitutionDocumentSettings().orNull()

    override suspend fun setInstitutionDocumentSettings(
        settings: InstitutionDocumentsSettings
    ) =
        documentSettingsDao.setInstitutionDocumentSettings(settings)

    override suspend fun getDocumentSettings(): DocumentsSettingsData? =
        documentSettingsDao.getDocumentSettings().orNull()

    override suspend fun getDocumentSettingsForAccount(
        id: AccountId
    ): DocumentsSettings? =
        documentSettingsDao.getDocumentSettingsForAccount(id).orNull()

    override suspend fun setAllAccountsDocumentSettings(
        settings: DocumentsSettings
    ) =
        documentSettingsDao.setAllAccountsDocumentSettings(settings)

    override suspend fun updateAccountDocumentSettingsForAccount(
        settings: AccountDocumentsSettings
    ) =
        documentSettingsDao.updateAccountDocumentSettingsForAccount(settings)

    /**
     * The whole list is handed to the DAO in one call; what happens to accounts missing from the
     * list is up to the DAO.
     */
    override suspend fun setPerAccountDocumentSettings(
        settings: List<AccountDocumentsSettings>
    ) =
        documentSettingsDao.setPerAccountDocumentSettings(settings)

    /**
     * Each emission is unwrapped separately, so the Flow can emit null and later a value as stored
     * settings change.
     */
    override fun observeDocumentSettings(): Flow<DocumentsSettingsData?> =
        documentSettingsDao.observeDocumentSettings().asFlow().map { it.orNull() }

    override fun observeDocumentSettingsForAccount(
        id: AccountId
    ): Flow<DocumentsSettings?> =
        documentSettingsDao.observeDocumentSettingsForAccount(id).asFlow().map { it.orNull() }

    override fun observeInstitutionDocumentSettings(): Flow<InstitutionDocumentsSettings?> =
        documentSettingsDao.observeInstitutionDocumentSettings().asFlow().map { it.orNull() }

}
