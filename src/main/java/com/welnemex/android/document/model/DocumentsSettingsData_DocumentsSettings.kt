/*
 * Branch of DocumentsSettingsData carrying a single DocumentsSettings value.
 */
package com.welnemex.android.document.model

data class DocumentsSettingsData_DocumentsSettings(
  val value: DocumentsSettings
) : DocumentsSettingsData()
