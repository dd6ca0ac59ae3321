package com.welnemex.grip.transfer.scheduled

/** The page of the frequency step a scheduled process shows. */
enum class FrequencyScreen {
    LIST,
    DAY_OF_MONTH_CALENDAR,
}
