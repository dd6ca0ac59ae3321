/*
 * Reads the stored document settings once and wraps them in an Option, so a null from the local
 * data source reaches callers as None.
 */
package com.welnemex.android.document.usecase

import arrow.core.Option
import arrow.core.toOption

import com.welnemex.android.document.model.DocumentsSettingsData
import com.welnemex.android.document.persistence.DocumentSettingsLocalDataSource

class GetDocumentSettingsUseCase(
    private val documentSettingsLocalDataSource: DocumentSettingsLocalDataSource
) {
    suspend fun run(): Option<DocumentsSettingsData> {
        return documentSettingsLocalDataSource.getDocumentSettings().toOption()
    }
}
