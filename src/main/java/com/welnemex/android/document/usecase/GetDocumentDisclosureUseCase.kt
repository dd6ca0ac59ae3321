/*
 * Gathers the institution's documents title and the stored document disclosure into one Result,
 * where either part is null if its source has nothing.
 */
package com.welnemex.android.document.usecase

import com.welnemex.android.document.model.DocumentDisclosure
import com.welnemex.android.document.persistence.DocumentDisclosureManager
import com.welnemex.android.document.persistence.DocumentSettingsLocalDataSource

class GetDocumentDisclosureUseCase(
    private val documentDisclosureManager: DocumentDisclosureManager,
    private val documentSettingsLocalDataSource: DocumentSettingsLocalDataSource,
) {
    suspend fun run(): Result {
        val title = documentSettingsLocalDataSource.getInstitutionDocumentSettings()?.documentsTitle
        // orNull turns an empty Option into null so that Result can hold a missing disclosure.
        val disclosure = documentDisclosureManager.getDocumentDisclosure().orNull()
        return Result(
            title = title,
            disclosure = disclosure,
        )
    }

    data class Result(
        val title: String?,
        val disclosure: DocumentDisclosure?,
    )
}
