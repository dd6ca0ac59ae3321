/*
 * Declares blocking reads, RxJava observations and writes of document settings at three scopes:
 * the whole settings data, the institution, and individual accounts. Missing values come back as
 * an arrow Option rather than null. Account settings can be written in three ways: shared by all
 * accounts at once, as a list of per-account entries, or updated for one account.
 */
package com.welnemex.android.document.persistence

import arrow.core.Option
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.document.model.AccountDocumentsSettings
import com.welnemex.android.document.model.DocumentsSettings
import com.welnemex.android.document.model.DocumentsSettingsData
import com.welnemex.android.document.model.InstitutionDocumentsSettings
import io.reactivex.Flowable

@Deprecated(
    message = "This DAO will be replaced with Room, do not use DocumentSettingsDao directly in the use cases, instead use the abstraction DocumentSettingsLocalDataSource",
    ReplaceWith("DocumentSettingsLocalDataSource")
)
interface DocumentSettingsDao {
    fun getDocumentSettings(): Option<DocumentsSettingsData>

    fun observeDocumentSettings(): Flowable<Option<DocumentsSettingsData>>

    fun getInstitutionDocumentSettings(): Option<InstitutionDocumentsSettings>

    fun observeInstitutionDocumentSettings(): Flowable<Option<InstitutionDocumentsSettings>>

    fun setInstitutionDocumentSettings(settings: InstitutionDocumentsSettings)

    fun getDocumentSettingsForAccount(id: AccountId): Option<DocumentsSettings>

    fun setAllAccountsDocumentSettings(settings: DocumentsSettings)

    fun observeDocumentSettingsForAccount(id: AccountId): Flowable<Option<DocumentsSettings>>

    fun setPerAccountDocumentSettings(settings: List<AccountDocumentsSettings>)

    fun updateAccountDocumentSettingsForAccount(settings: AccountDocumentsSettings)

    /**
     * Emits Unit, so subscribers learn only that an emission happened, not what changed.
     */
    fun changeProcessor(): Flowable<Unit>
}
