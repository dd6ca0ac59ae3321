package com.welnemex.android.settings.usecase.useragreement

import arrow.core.getOrElse
import com.welnemex.android.document.persistence.DocumentDisclosureManager
import com.welnemex.android.document.persistence.DocumentSettingsLocalDataSource
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.settings.presentation.useragreement.UserAgreementListItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.reactive.asFlow

/**
 * The agreements the user can read: the EULA always, the documents disclosure once the user has
 * document settings and the institution has given one, and the institution's privacy policy when
 * it has a link.
 */
class ObserveUserAgreementListViewStateUseCase(
    private val documentSettingsLocalDataSource: DocumentSettingsLocalDataSource,
    private val documentDisclosureManager: DocumentDisclosureManager,
    private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
) {
    fun observe(): Flow<List<UserAgreementListItem>> = combine(
        documentSettingsLocalDataSource.observeDocumentSettings(),
        documentDisclosureManager.observeDocumentDisclosure().asFlow(),
        observePrimaryInstitutionUseCase.observe(),
    ) { documentSettings, disclosure, institution ->
        listOfNotNull(
            UserAgreementListItem.Eula,
            disclosure.getOrElse { null }
                ?.takeIf { documentSettings != null }
                ?.let { UserAgreementListItem.DocumentDisclosure(it.title) },
            institution.privacyPolicyUrl.getOrElse { null }?.let(UserAgreementListItem::PrivacyPolicy),
        )
    }
}
