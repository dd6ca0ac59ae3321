package com.welnemex.grip.payment.process.end

/** How a recurring payment ends. */
enum class EndOption {
    NEVER,
    END_DATE,
    END_ON_FREQUENCY,
}
