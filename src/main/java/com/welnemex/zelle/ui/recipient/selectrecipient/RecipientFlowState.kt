package com.welnemex.zelle.ui.recipient.selectrecipient

import android.os.Parcelable
import com.welnemex.zelle.core.contact.model.Contact

/**
 * A flow whose recipient the select-recipient step chooses: the one picked becomes [contact], and
 * the flow's amount step opens with [enterAmountArgs].
 */
interface RecipientFlowState {
    var contact: Contact?
    val enterAmountArgs: Parcelable
}
