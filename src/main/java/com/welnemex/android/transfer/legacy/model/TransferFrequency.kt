package com.welnemex.android.transfer.legacy.model

import arrow.core.Option

/** How often a scheduled transfer repeats: the unit plus the days or interval that unit needs. */
data class TransferFrequency(
    val unit: FrequencyUnit,
    val dayOne: Option<Int>,
    val dayTwo: Option<Int>,
    val interval: Option<Int>,
) {
    enum class FrequencyUnit {
        ONCE,
        WEEKLY,
        MONTHLY,
        TWICE_MONTHLY,
        YEARLY,
    }

    /** Supplies the stored values a frequency is built from. */
    interface FrequencyValueProvider {
        val unit: String
        val dayOne: Option<Int>
        val dayTwo: Option<Int>
        val interval: Option<Int>
    }

    companion object {
        @JvmStatic
        fun create(provider: FrequencyValueProvider): TransferFrequency =
            TransferFrequency(
                FrequencyUnit.valueOf(provider.unit),
                provider.dayOne,
                provider.dayTwo,
                provider.interval,
            )
    }
}
