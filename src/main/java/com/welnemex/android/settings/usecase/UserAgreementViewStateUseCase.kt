/*
 * Resolves the requested agreement type to a title and text. When no disclosure is available it
 * falls back to an untitled state with empty text.
 */
package com.welnemex.android.settings.usecase

import arrow.core.getOrElse
import com.welnemex.android.document.persistence.DocumentDisclosureManager
import com.welnemex.android.settings.navigation.UserAgreementType
import com.welnemex.android.settings.presentation.UserAgreementViewState
import com.welnemex.android.useragreement.persistence.EulaManager
import com.welnemex.android.utils.DispatcherProvider
import kotlinx.coroutines.withContext

/** The title and text of one agreement: the institution's EULA or the documents disclosure. */
class UserAgreementViewStateUseCase(
    private val dispatcherProvider: DispatcherProvider,
    private val eulaManager: EulaManager,
    private val documentDisclosureManager: DocumentDisclosureManager,
) {
    /**
     * Both managers are read inside withContext on the io dispatcher, so a caller on the main
     * thread isn't blocked by them.
     */
    suspend fun run(type: UserAgreementType): UserAgreementViewState = withContext(dispatcherProvider.io) {
        when (type) {
            // The EULA state never has a title.
            UserAgreementType.Eula -> UserAgreementViewState(title = null, text = eulaManager.currentEula().text)
            // An absent disclosure gives an untitled state with empty text, not an error.
            UserAgreementType.DocumentDisclosure -> documentDisclosureManager.getDocumentDisclosure()
                .map { UserAgreementViewState(title = it.title, text = it.text) }
                .getOrElse { UserAgreementViewState(title = null, text = "") }
        }
    }
}
