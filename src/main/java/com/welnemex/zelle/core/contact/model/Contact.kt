package com.welnemex.zelle.core.contact.model

import com.welnemex.zelle.core.token.model.Token

/**
 * A recipient the user keeps. [enrolledFirstName] and [enrolledLastName] are the names the
 * recipient enrolled under, null when the token is not enrolled.
 */
data class Contact(
    val firstName: String,
    val lastName: String,
    val token: Token,
    val avatarUrl: String?,
    val deliveryEstimate: String?,
    val enrolledFirstName: String?,
    val enrolledLastName: String?,
)

fun Contact.getFullName(): String = "$firstName $lastName".trim()

/** The name the recipient enrolled under, or null when not enrolled. */
fun Contact.getEnrolledName(): String? =
    listOfNotNull(enrolledFirstName, enrolledLastName).joinToString(" ").trim().takeIf { it.isNotEmpty() }

/** True when the recipient enrolled under a name other than the one the user saved. */
fun Contact.getNamesMismatch(): Boolean = getEnrolledName()?.equals(getFullName(), ignoreCase = true) == false
