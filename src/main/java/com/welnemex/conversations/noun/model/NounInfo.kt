/*
 * A noun's content alone, without conversation, id, author, timestamp or direction; its fields
 * match Noun's.
 */
package com.welnemex.conversations.noun.model

import arrow.core.Option

data class NounInfo(
    val source: String,
    val type: String,
    val referenceId: String,
    val title: String,
    val details: Option<String>,
    val amount: NounAmount,
    val description: Option<String>,
)
