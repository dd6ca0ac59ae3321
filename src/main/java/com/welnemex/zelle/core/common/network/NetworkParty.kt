/*
 * Converts between the JSON shapes shared by the Zelle services and domain types: tokens, parties,
 * amounts and dates.
 */
package com.welnemex.zelle.core.common.network

import com.welnemex.zelle.core.common.model.AccountId
import com.welnemex.zelle.core.common.model.Party
import com.welnemex.zelle.core.token.model.Token
import java.math.BigDecimal
import java.time.LocalDate
import java.util.Date
import kotlinx.serialization.Serializable

@Serializable
internal data class NetworkToken(val value: String, val type: String)

@Serializable
internal data class NetworkParty(
    val firstName: String,
    val lastName: String,
    val token: NetworkToken? = null,
    val accountId: String? = null,
)

/**
 * Matches type against the exact, case-sensitive enum name; an unknown or differently cased type
 * becomes EMAIL.
 */
internal fun NetworkToken.toDomain(): Token =
    Token(value, Token.Type.values().firstOrNull { it.name == type } ?: Token.Type.EMAIL)

internal fun Token.toNetwork(): NetworkToken = NetworkToken(value, type.name)

internal fun NetworkParty.toDomain(): Party = Party(firstName, lastName, token?.toDomain(), accountId?.let(::AccountId))

/**
 * Throws NumberFormatException when the string is not a decimal number; the scale is kept, so
 * "12.50" stays 12.50.
 */
internal fun String.toAmount(): BigDecimal = BigDecimal(this)

/** An ISO date ("2026-12-01") as the start of that day in UTC. */
internal fun String.toUtcDate(): Date = Date.from(LocalDate.parse(this).atStartOfDay(java.time.ZoneOffset.UTC).toInstant())

/**
 * Expects ISO yyyy-MM-dd and throws DateTimeParseException otherwise; no time zone is applied.
 */
internal fun String.toLocalDate(): LocalDate = LocalDate.parse(this)
