/*
 * Sealed value holding either per-account settings lists or one DocumentsSettings.
 */
package com.welnemex.android.document.model

import com.welnemex.android.coproduct.Coproduct
import com.welnemex.android.coproduct.Coproduct2

@Coproduct
sealed class DocumentsSettingsData : Coproduct2<List<AccountDocumentsSettings>, DocumentsSettings>
