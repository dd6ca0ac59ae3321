/*
 * Wraps an AuthenticatedFormSubmission as a MostRecentElement variant, and timestamp() reads its
 * date field.
 */
package com.welnemex.conversations.conversation.model

import com.welnemex.conversations.authenticatedForms.model.AuthenticatedFormSubmission

data class MostRecentElement_AuthenticatedFormSubmission(val value: AuthenticatedFormSubmission) : MostRecentElement()
