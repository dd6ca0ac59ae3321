/*
 * Builds the recipient details view state from a contact, an optional dialog and a deleting flag.
 * Each displayed value is computed once, when the instance is constructed, so a changed input
 * needs a new instance.
 */
package com.welnemex.zelle.ui.managerecipients.viewrecipient

import com.welnemex.android.common.ui.StringProvider
import com.welnemex.zelle.core.contact.model.Contact
import com.welnemex.zelle.core.contact.model.getFullName
import com.welnemex.zelle.ui.R
import com.welnemex.zelle.ui.common.model.extensions.getFormattedValue
import com.welnemex.zelle.ui.common.viewmodels.mappers.mapToAvatarViewState

data class ViewRecipientModelState(
    val contact: Contact,
    val dialog: Dialog?,
    val isDeleting: Boolean
) : ViewRecipientViewState {
    override val avatar = mapToAvatarViewState(null, contact.firstName, contact.lastName)

    override val name = contact.getFullName()

    override val token = contact.token.getFormattedValue()

    override val dialogViewState = dialog?.state

    /**
     * The deleting message is supplied only while isDeleting is true; otherwise this value is
     * null.
     */
    override val progressViewState =
        if (isDeleting) StringProvider.stringProviderForResource(R.string.zelle_deleting_recipient) else null
}
