/*
 * Stores a list of institution static links as one JSON string: each domain link maps to a
 * serializable database model with an integer type code, and the whole list is encoded or decoded
 * with kotlinx.serialization.
 */
package com.welnemex.android.database.institutionlinks

import com.welnemex.android.institution.model.InstitutionStaticLink
import com.welnemex.android.institution.model.InstitutionStaticLinkType
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Malformed JSON makes decodeFromString throw, while an empty JSON array yields an empty list.
 */
fun String.toInstitutionStaticLinkList(): List<InstitutionStaticLink> =
  Json.decodeFromString(ListSerializer(InstitutionStaticLinkDatabaseModel.serializer()), this).map(::toDomain)

fun List<InstitutionStaticLink>.toDatabaseValue(): String =
  Json.encodeToString(ListSerializer(InstitutionStaticLinkDatabaseModel.serializer()), map(::toDatabase))

private fun toDatabase(link: InstitutionStaticLink): InstitutionStaticLinkDatabaseModel =
  InstitutionStaticLinkDatabaseModel(
    type = toDatabase(link.type),
    label = link.label,
    url = link.url
  )

private fun toDomain(link: InstitutionStaticLinkDatabaseModel): InstitutionStaticLink =
  InstitutionStaticLink(
    type = toDomain(link.type),
    label = link.label,
    url = link.url
  )

private fun toDatabase(type: InstitutionStaticLinkType): Int =
  when (type) {
    InstitutionStaticLinkType.NET_NEW_ACCOUNT -> 0
    InstitutionStaticLinkType.NOT_RECOGNIZED_BY_CLIENT -> -1
  }

/**
 * Any code except 0, including -1 and unknown values, decodes as NOT_RECOGNIZED_BY_CLIENT, so an
 * unexpected type code never makes a read fail.
 */
private fun toDomain(value: Int): InstitutionStaticLinkType =
  when (value) {
    0 -> InstitutionStaticLinkType.NET_NEW_ACCOUNT
    else -> InstitutionStaticLinkType.NOT_RECOGNIZED_BY_CLIENT
  }
