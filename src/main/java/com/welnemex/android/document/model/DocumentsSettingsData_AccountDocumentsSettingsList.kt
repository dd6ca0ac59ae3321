/*
 * Branch of DocumentsSettingsData carrying a list of per-account documents settings.
 */
package com.welnemex.android.document.model

data class DocumentsSettingsData_AccountDocumentsSettingsList(
  val value: List<AccountDocumentsSettings>
) : DocumentsSettingsData()
