/*
 * Reads institution document settings from local storage, either as a live flow or as a single
 * suspend read.
 */
package com.welnemex.android.document.usecase

import com.welnemex.android.document.model.InstitutionDocumentsSettings
import com.welnemex.android.document.persistence.DocumentSettingsLocalDataSource
import kotlinx.coroutines.flow.Flow

class ObserveInstitutionDocumentSettingsUseCase(
    private val documentSettingsLocalDataSource: DocumentSettingsLocalDataSource,
) {
    fun observe(): Flow<InstitutionDocumentsSettings?> =
        documentSettingsLocalDataSource.observeInstitutionDocumentSettings()
}

class GetInstitutionDocumentSettingsUseCase(
    private val documentSettingsLocalDataSource: DocumentSettingsLocalDataSource,
) {
    /**
     * Returns null when nothing is stored; the document list treats that as having no title.
     */
    suspend fun run(): InstitutionDocumentsSettings? =
        documentSettingsLocalDataSource.getInstitutionDocumentSettings()
}
