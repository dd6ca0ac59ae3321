/*
 * Holds one NetworkAuthenticatedForm as the authenticated form case of NetworkMostRecentElement,
 * compared by value.
 */
package com.welnemex.conversations.conversation.network

import com.welnemex.conversations.authenticatedForms.network.NetworkAuthenticatedForm

public data class NetworkMostRecentElement_NetworkAuthenticatedForm(val `value`: NetworkAuthenticatedForm) :
  NetworkMostRecentElement()
