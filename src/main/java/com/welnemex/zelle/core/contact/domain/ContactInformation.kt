/*
 * Holds a token together with the first and last name given for it.
 */
package com.welnemex.zelle.core.contact.domain

import com.welnemex.zelle.core.token.model.Token

data class ContactInformation(
    val token: Token,
    val firstName: String,
    val lastName: String,
)
