/*
 * Captures String as a Kodein TypeReference for keying String bindings by type.
 */
package com.welnemex.conversations.di

import org.kodein.di.TypeReference

class StringBindTypeReference : TypeReference<String>()
