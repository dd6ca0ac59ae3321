/*
 * Holds the can-show-card-statuses flag as None until first set, so callers can tell unset from
 * false; @Volatile makes each write visible to other threads.
 */
package com.welnemex.android.travelnotice.persistence.memory

import arrow.core.None
import arrow.core.Option
import arrow.core.some

class TravelNoticesCardDisplayStateMemoryStorage {
    @Volatile
    private var canShowCardStatuses: Option<Boolean> = None

    fun getCanShowCardStatuses(): Option<Boolean> = canShowCardStatuses

    fun setCanShowCardStatuses(value: Boolean) {
        canShowCardStatuses = value.some()
    }
}
