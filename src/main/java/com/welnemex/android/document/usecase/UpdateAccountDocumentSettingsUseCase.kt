/*
 * Sends the current user's changed document settings to the server and, only on a 200 response,
 * writes the same settings into local storage. The subtype of the params value is checked twice:
 * first to choose the per-account or all-accounts endpoint, then to choose how the local store is
 * updated. The two branches must stay matched so that local data mirrors what was sent.
 */
package com.welnemex.android.document.usecase

import com.welnemex.android.document.model.DocumentsSettingsData
import com.welnemex.android.document.model.DocumentsSettingsData_AccountDocumentsSettingsList
import com.welnemex.android.document.model.DocumentsSettingsData_DocumentsSettings
import com.welnemex.android.document.network.DocumentApi
import com.welnemex.android.document.network.UpdateAllAccountsDocumentSettingsBody
import com.welnemex.android.document.network.UpdatePerAccountDocumentSettingsBody
import com.welnemex.android.document.persistence.DocumentSettingsLocalDataSource
import com.welnemex.android.institution.persistence.DeveloperOptionsManager
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase

class UpdateAccountDocumentSettingsUseCase(
    private val developerOptions: DeveloperOptionsManager,
    private val api: DocumentApi,
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val documentSettingsLocalDataSource: DocumentSettingsLocalDataSource,
    private val defaultApiErrorHandler: DefaultApiErrorHandler
) {

    suspend fun run(params: DocumentsSettingsData): Boolean  {
        val welnemexId = requireCurrentUserUseCase.run().welnemexId

        // This when is an expression with no else branch, so it must cover every subtype of the
        // params type; adding a subtype means adding a branch both here and below.
        val call = when (params) {
            is DocumentsSettingsData_AccountDocumentsSettingsList -> {
                api.updatePerAccountDocumentSettings(
                    welnemexId,
                    UpdatePerAccountDocumentSettingsBody(params.value)
                )
            }
            is DocumentsSettingsData_DocumentsSettings -> {
                api.updateAllAccountsDocumentSettings(
                    welnemexId,
                    UpdateAllAccountsDocumentSettingsBody(params.value)
                )
            }
        }

        // Suspends until the request finishes; nothing local is written before the response code
        // is known.
        val response = call.await()
        return when (response.code) {
            200 -> {
                when (params) {
                    is DocumentsSettingsData_AccountDocumentsSettingsList -> {
                        // Each account's settings are stored one by one. An empty list sends an
                        // empty body and stores nothing, but still returns true.
                        params.value.forEach { documentSettingsLocalDataSource.updateAccountDocumentSettingsForAccount(it)}
                        true
                    }
                    is DocumentsSettingsData_DocumentsSettings -> {
                        // One settings value is applied to all accounts locally, matching the
                        // all-accounts endpoint used above.
                        documentSettingsLocalDataSource.setAllAccountsDocumentSettings(params.value)
                        true
                    }
                }
            }
            else -> {
                // Any code other than 200, including other 2xx codes, goes to the shared error
                // handler, and local settings are left unchanged.
                defaultApiErrorHandler.handleResponse(response)
                false
            }
        }
    }
}
