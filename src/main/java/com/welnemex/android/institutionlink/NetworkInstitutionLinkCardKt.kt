/*
 * Maps the serializable card to the domain InstitutionLinkCard, wrapping its account id string in
 * AccountId and passing the card number through.
 */
@file:JvmName("NetworkInstitutionLinkCardKt")

package com.welnemex.android.institutionlink

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.institutionlink.model.InstitutionLinkCard

internal fun NetworkInstitutionLinkCard.toDomain() =
    InstitutionLinkCard(AccountId(accountId), cardNumber)
