/*
 * Converts document settings between server shapes and domain models. On the way out, the
 * notification is flattened into a method plus an optional value; on the way in, it is rebuilt
 * from them. Update bodies wrap either a list of per-account settings or one setting, and the
 * all-accounts result copies its one setting to every listed account id. The other classes carry
 * institution settings, the disclosure and the user's acceptance.
 */
package com.welnemex.android.document.network

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.document.model.AccountDocumentsSettings
import com.welnemex.android.document.model.DocumentDisclosure
import com.welnemex.android.document.model.DocumentDisclosureId
import com.welnemex.android.document.model.DocumentType
import com.welnemex.android.document.model.DocumentsDeliveryMethod
import com.welnemex.android.document.model.DocumentsEnrollmentFlow
import com.welnemex.android.document.model.DocumentsNotificationMethod
import com.welnemex.android.document.model.DocumentsNotificationSettings
import com.welnemex.android.document.model.DocumentsSettings
import com.welnemex.android.document.model.InstitutionDocumentsSettings
import java.math.BigDecimal

/** Settings as the server sends them: the notification is a method and, for email or phone, its value. */
data class NetworkDocumentsSettings(
    val deliveryMethod: DocumentsDeliveryMethod,
    val notificationMethod: DocumentsNotificationMethod?,
    val notificationValue: String?,
) {
    /**
     * Rebuilds the sealed notification from the method and value pair.
     */
    fun toDomain() = DocumentsSettings(
        deliveryMethod = deliveryMethod,
        notifications = when (notificationMethod) {
            // An email or phone method without a value yields null notifications, the same as no
            // method at all. For example, PHONE with a null value gives null, not Phone.
            DocumentsNotificationMethod.EMAIL -> notificationValue?.let { DocumentsNotificationSettings.Email(it) }
            DocumentsNotificationMethod.PHONE -> notificationValue?.let { DocumentsNotificationSettings.Phone(it) }
            // NO_NOTIFY needs no value, and any value sent with it is dropped.
            DocumentsNotificationMethod.NO_NOTIFY -> DocumentsNotificationSettings.NoNotify
            null -> null
        },
    )

    companion object {
        fun of(settings: DocumentsSettings) = NetworkDocumentsSettings(
            deliveryMethod = settings.deliveryMethod,
            notificationMethod = when (settings.notifications) {
                is DocumentsNotificationSettings.Email -> DocumentsNotificationMethod.EMAIL
                is DocumentsNotificationSettings.Phone -> DocumentsNotificationMethod.PHONE
                // Compared by equality because NoNotify is an object, not a class.
                DocumentsNotificationSettings.NoNotify -> DocumentsNotificationMethod.NO_NOTIFY
                // No notification setting maps to a null method and, below, a null value.
                null -> null
            },
            notificationValue = when (val notifications = settings.notifications) {
                is DocumentsNotificationSettings.Email -> notifications.email
                is DocumentsNotificationSettings.Phone -> notifications.phoneNumber
                else -> null
            },
        )
    }
}

data class NetworkAccountDocumentsSettings(
    val accountId: String,
    val settings: NetworkDocumentsSettings,
) {
    /**
     * Wraps the raw account id string in AccountId.
     */
    fun toDomain() = AccountDocumentsSettings(AccountId(accountId), settings.toDomain())
}

/**
 * Converts the domain list once, at construction; later changes to the passed list are not
 * reflected.
 */
class UpdatePerAccountDocumentSettingsBody(settings: List<AccountDocumentsSettings>) {
    val accounts: List<NetworkAccountDocumentsSettings> =
        settings.map { NetworkAccountDocumentsSettings(it.accountId.id, NetworkDocumentsSettings.of(it.settings)) }
}

/**
 * Converts the single setting once, at construction.
 */
class UpdateAllAccountsDocumentSettingsBody(settings: DocumentsSettings) {
    val settings: NetworkDocumentsSettings = NetworkDocumentsSettings.of(settings)
}

data class PerAccountDocumentSettingsResult(val accounts: List<NetworkAccountDocumentsSettings>) {
    fun toDomain(): List<AccountDocumentsSettings> = accounts.map { it.toDomain() }
}

/** One setting for every account; the account ids let it be stored in the per-account form. */
data class AllAccountsDocumentSettingsResult(
    val settings: NetworkDocumentsSettings,
    val accountIds: List<String>,
) {
    /**
     * Gives each listed account the same converted setting. For example, ids "1" and "2" yield two
     * entries with equal settings, and an empty id list yields an empty list.
     */
    fun toPerAccountDomain(): List<AccountDocumentsSettings> =
        accountIds.map { AccountDocumentsSettings(AccountId(it), settings.toDomain()) }
}

data class NetworkInstitutionDocumentsSettings(
    val supportedDeliveryMethods: Set<DocumentsDeliveryMethod>,
    val enrollmentFlow: DocumentsEnrollmentFlow,
    val enrollmentMessage: String,
    val paperDeliveryFee: BigDecimal?,
    val supportedNotificationMethods: Set<DocumentsNotificationMethod>,
    val documentTypes: Set<DocumentType>,
    val documentStartDate: Long,
    val documentsNativeEnrollmentSSO: Boolean,
    val documentsTitle: String,
    val maximumConcurrentAccounts: Int,
)

/**
 * The settings getter builds a new InstitutionDocumentsSettings on every read, copying each field
 * one to one.
 */
data class InstitutionDocumentSettingsResult(val documentSettings: NetworkInstitutionDocumentsSettings) {
    val settings: InstitutionDocumentsSettings
        get() = with(documentSettings) {
            InstitutionDocumentsSettings(
                supportedDeliveryMethods = supportedDeliveryMethods,
                enrollmentFlow = enrollmentFlow,
                enrollmentMessage = enrollmentMessage,
                paperDeliveryFee = paperDeliveryFee,
                supportedNotificationMethods = supportedNotificationMethods,
                documentTypes = documentTypes,
                documentStartDate = documentStartDate,
                documentsNativeEnrollmentSSO = documentsNativeEnrollmentSSO,
                documentsTitle = documentsTitle,
                maximumConcurrentAccounts = maximumConcurrentAccounts,
            )
        }
}

data class DocumentDisclosureResult(
    val id: String,
    val title: String,
    val text: String,
) {
    /**
     * Wraps the id string in DocumentDisclosureId.
     */
    fun toDomain() = DocumentDisclosure(DocumentDisclosureId(id), title, text)
}

/**
 * The id getter wraps disclosureId anew on each read.
 */
data class UserDocumentDisclosureAcceptance(val disclosureId: String) {
    val id: DocumentDisclosureId
        get() = DocumentDisclosureId(disclosureId)
}

/**
 * The acceptance request carries only the disclosure id.
 */
data class UserDocumentDisclosureAcceptanceRequest(val disclosureId: String)

data class UserDocumentDisclosureAcceptanceResult(val acceptance: UserDocumentDisclosureAcceptance?) {
    fun toDomain(): UserDocumentDisclosureAcceptance? = acceptance
}
