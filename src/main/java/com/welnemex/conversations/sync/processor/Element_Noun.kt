/*
 * Wraps a Noun as the noun case of Element.
 */
package com.welnemex.conversations.sync.processor

import com.welnemex.conversations.noun.model.Noun

data class Element_Noun(val value: Noun) : Element()
