/*
 * Captures String as a Kodein TypeReference, the same type as StringBindTypeReference.
 */
package com.welnemex.conversations.di

import org.kodein.di.TypeReference

class StringProviderTypeReference : TypeReference<String>()
