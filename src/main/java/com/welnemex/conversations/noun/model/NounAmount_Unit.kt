/*
 * No-amount case; every instance wraps the single Unit value, so all instances are equal.
 */
package com.welnemex.conversations.noun.model

public data class NounAmount_Unit(public val `value`: Unit) : NounAmount()
