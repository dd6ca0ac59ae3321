package com.welnemex.android.institution.model

import arrow.core.Option

data class RoutingNumber(val value: String) {
    companion object {
        /**
         * A missing or blank stored value gives None.
         */
        @JvmStatic
        fun newInstance(value: String?): Option<RoutingNumber> =
            Option.fromNullable(value?.takeIf { it.isNotBlank() }).map(::RoutingNumber)
    }
}
