/*
 * Captures the NounRepository type as a Kodein TypeReference for lookups.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.noun.persistence.NounRepository

import org.kodein.di.TypeReference

internal class NounRepositoryReference : TypeReference<NounRepository>() {
}
