/*
 * Free-text amount case; data class equality compares the wrapped string.
 */
package com.welnemex.conversations.noun.model

public data class NounAmount_String(public val `value`: String) : NounAmount()
