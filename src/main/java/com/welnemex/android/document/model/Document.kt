/*
 * Domain models for a document and the e-documents disclosure.
 */
package com.welnemex.android.document.model

import com.welnemex.android.account.model.AccountId
import java.time.LocalDate

/**
 * date is a calendar date with no time or zone.
 */
data class Document(
    val id: String,
    val accountId: AccountId,
    val name: String,
    val type: DocumentType,
    val date: LocalDate,
)

/**
 * Typed wrapper around the disclosure's uuid string.
 */
data class DocumentDisclosureId(val uuid: String)

data class DocumentDisclosure(
    val id: DocumentDisclosureId,
    val title: String,
    val text: String,
)
