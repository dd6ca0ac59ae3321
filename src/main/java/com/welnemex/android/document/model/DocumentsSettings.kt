package com.welnemex.android.document.model

import com.welnemex.android.account.model.AccountId

enum class DocumentsDeliveryMethod {
    PAPER,
    ELECTRONIC,
    BOTH_PAPER_AND_ELECTRONIC,
}

enum class DocumentsNotificationMethod {
    EMAIL,
    PHONE,
    NO_NOTIFY,
}

enum class DocumentsEnrollmentFlow {
    PER_ACCOUNT,
    ALL_OR_NONE,
}

enum class DocumentType {
    STATEMENT,
    NOTICE,
    TAX,
}

/** Where document notices go: an email address, a phone number, or nowhere. */
sealed class DocumentsNotificationSettings {
    data class Email(val email: String) : DocumentsNotificationSettings()
    data class Phone(val phoneNumber: String) : DocumentsNotificationSettings()
    object NoNotify : DocumentsNotificationSettings()
}

data class DocumentsSettings(
    val deliveryMethod: DocumentsDeliveryMethod,
    val notifications: DocumentsNotificationSettings?,
)

data class AccountDocumentsSettings(
    val accountId: AccountId,
    val settings: DocumentsSettings,
)

/** Enrolled in e-documents: any delivery other than paper alone. */
val DocumentsSettings.isEnrolled: Boolean
    get() = deliveryMethod != DocumentsDeliveryMethod.PAPER

val AccountDocumentsSettings.isEnrolled: Boolean
    get() = settings.isEnrolled

/** Enrollment is offered when the institution supports some electronic delivery. */
val InstitutionDocumentsSettings.isEnrollmentEnabled: Boolean
    get() = supportedDeliveryMethods.any { it != DocumentsDeliveryMethod.PAPER }
