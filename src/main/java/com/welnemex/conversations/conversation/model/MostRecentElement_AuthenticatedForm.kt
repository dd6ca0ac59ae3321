/*
 * Wraps an AuthenticatedForm as a variant, and timestamp() reads its date.
 */
package com.welnemex.conversations.conversation.model

import com.welnemex.conversations.authenticatedForms.model.AuthenticatedForm

data class MostRecentElement_AuthenticatedForm(val value: AuthenticatedForm) : MostRecentElement()
