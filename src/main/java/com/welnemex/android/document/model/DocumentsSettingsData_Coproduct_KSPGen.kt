package com.welnemex.android.document.model

/**
 * JvmName gives each asDocumentsSettingsData overload its own JVM method name for Java callers.
 */
@Suppress("KotlinRedundantDiagnosticSuppress")
/** Builds [DocumentsSettingsData] that wraps the [List] of [AccountDocumentsSettings]. */
@JvmName("DocumentsSettingsData_accountDocumentsSettingsList")
fun List<AccountDocumentsSettings>.asDocumentsSettingsData(): DocumentsSettingsData  = DocumentsSettingsData_AccountDocumentsSettingsList(this)

@Suppress("KotlinRedundantDiagnosticSuppress")
/** Builds [DocumentsSettingsData] that wraps the [DocumentsSettings]. */
@JvmName("DocumentsSettingsData_documentsSettings")
fun DocumentsSettings.asDocumentsSettingsData(): DocumentsSettingsData  = DocumentsSettingsData_DocumentsSettings(this)

/**
 * The when is exhaustive over the sealed class, so a new case stops this compiling until handled.
 * Being inline, a bare return inside a branch lambda returns from the caller.
 */
@Suppress("KotlinRedundantDiagnosticSuppress")
/** Folds the receiver [DocumentsSettingsData] down to a [R]. */
inline fun <reified R> DocumentsSettingsData.fold(
  accountDocumentsSettingsList: (List<AccountDocumentsSettings>) -> R,
  documentsSettings: (DocumentsSettings) -> R
): R = when (this) {
  is DocumentsSettingsData_AccountDocumentsSettingsList -> accountDocumentsSettingsList(value)
  is DocumentsSettingsData_DocumentsSettings -> documentsSettings(value)
}

/**
 * Null here only means the other case, since the wrapped list is never null.
 */
@Suppress("KotlinRedundantDiagnosticSuppress")
/** Destructures the [DocumentsSettingsData] back into a [List] of [AccountDocumentsSettings], or null if it is in another branch. */
val DocumentsSettingsData.accountDocumentsSettingsList: List<AccountDocumentsSettings>?
  get() = (this as? DocumentsSettingsData_AccountDocumentsSettingsList)?.value

/**
 * Null here only means the other case, since the wrapped value is never null.
 */
@Suppress("KotlinRedundantDiagnosticSuppress")
/** Destructures the [DocumentsSettingsData] back into a [DocumentsSettings], or null if it is in another branch. */
val DocumentsSettingsData.documentsSettings: DocumentsSettings?
  get() = (this as? DocumentsSettingsData_DocumentsSettings)?.value
