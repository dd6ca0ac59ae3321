/*
 * Two-state ability flag, where isEnabled returns true only for ENABLED.
 */
package com.welnemex.android.institution.model

enum class ZelleAbility {
    ENABLED,
    DISABLED,
    ;

    fun isEnabled(): Boolean = this == ENABLED
}
