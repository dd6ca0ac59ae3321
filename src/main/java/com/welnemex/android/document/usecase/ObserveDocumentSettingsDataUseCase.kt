/*
 * Exposes the local data source's document settings as a flow, passed through unchanged, so null
 * emissions reach collectors as they are.
 */
package com.welnemex.android.document.usecase

import com.welnemex.android.document.model.DocumentsSettingsData
import com.welnemex.android.document.persistence.DocumentSettingsLocalDataSource

import kotlinx.coroutines.flow.Flow

class ObserveDocumentSettingsDataUseCase(
    private val documentSettingsLocalDataSource: DocumentSettingsLocalDataSource,
) {
    fun observe(): Flow<DocumentsSettingsData?> {
        return documentSettingsLocalDataSource.observeDocumentSettings()
    }
}
