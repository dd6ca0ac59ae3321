/*
 * Holds one NetworkAuthenticatedFormSubmission as the form submission case of
 * NetworkMostRecentElement, compared by value.
 */
package com.welnemex.conversations.conversation.network

import com.welnemex.conversations.authenticatedForms.network.NetworkAuthenticatedFormSubmission

public data class NetworkMostRecentElement_NetworkAuthenticatedFormSubmission(
  val `value`: NetworkAuthenticatedFormSubmission
) : NetworkMostRecentElement()
