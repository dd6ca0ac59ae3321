/*
 * Captures Int as a Kodein TypeReference for keying Int bindings by type.
 */
package com.welnemex.conversations.di

import org.kodein.di.TypeReference

class IntBindTypeReference : TypeReference<Int>()
