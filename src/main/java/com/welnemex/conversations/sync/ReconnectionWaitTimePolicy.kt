package com.welnemex.conversations.sync

import java.util.Random
import kotlin.math.min
import kotlin.math.pow

/**
 * The first attemptsWithoutDelay attempts go at once; later ones wait baseDelayMs times
 * multiplier per further attempt, capped at maxDelayMs, spread by ±jitter.
 */
data class ReconnectionConfiguration(
    val attemptsWithoutDelay: Int,
    val baseDelayMs: Long,
    val maxDelayMs: Long,
    val multiplier: Double,
    val jitter: Double,
)

class ReconnectionWaitTimePolicy(
    private val configuration: ReconnectionConfiguration,
    private val random: Random,
) {
    private var attempts = 0

    @Synchronized
    fun nextWaitTime(): Long {
        val attempt = attempts++
        if (attempt < configuration.attemptsWithoutDelay) return 0L
        val exponent = (attempt - configuration.attemptsWithoutDelay).toDouble()
        val wait = min(configuration.maxDelayMs.toDouble(), configuration.baseDelayMs * configuration.multiplier.pow(exponent))
        val spread = 1.0 + configuration.jitter * (random.nextDouble() * 2 - 1)
        return (wait * spread).toLong().coerceAtLeast(0L)
    }

    @Synchronized
    fun reset() {
        attempts = 0
    }
}
