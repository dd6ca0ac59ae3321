/*
 * Captures Int as a Kodein TypeReference, the same type as IntBindTypeReference.
 */
package com.welnemex.conversations.di

import org.kodein.di.TypeReference

class IntProviderTypeReference : TypeReference<Int>()
