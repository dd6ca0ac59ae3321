/*
 * Wraps a ChooseNoun as a variant, and timestamp() reads its timestamp.
 */
package com.welnemex.conversations.conversation.model

import com.welnemex.conversations.choosenoun.model.ChooseNoun

data class MostRecentElement_ChooseNoun(val value: ChooseNoun) : MostRecentElement()
