/*
 * Converts between the domain Contact and a parcelable copy that travels in navigation arguments,
 * flattening the Token into its value and type fields.
 */
package com.welnemex.android.zelle.navigation

import android.os.Parcelable
import com.welnemex.zelle.core.contact.model.Contact
import com.welnemex.zelle.core.token.model.Token
import kotlinx.parcelize.Parcelize

/** A recipient carried in navigation arguments. */
@Parcelize
data class ZelleContact(
    val firstName: String,
    val lastName: String,
    val tokenValue: String,
    val tokenType: Token.Type,
    val avatarUrl: String?,
    val deliveryEstimate: String?,
    val enrolledFirstName: String?,
    val enrolledLastName: String?,
) : Parcelable

/**
 * Rebuilds the Token from its two fields; the positional arguments must keep Contact's constructor
 * order.
 */
fun ZelleContact.toDomain(): Contact =
    Contact(firstName, lastName, Token(tokenValue, tokenType), avatarUrl, deliveryEstimate, enrolledFirstName, enrolledLastName)

fun Contact.toNavigation(): ZelleContact =
    ZelleContact(firstName, lastName, token.value, token.type, avatarUrl, deliveryEstimate, enrolledFirstName, enrolledLastName)
