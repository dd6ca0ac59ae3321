package com.welnemex.android.institution.model

import com.welnemex.android.network.ApiServiceVariables

/**
 * Server id of an institution.
 */
data class InstitutionId(val id: String) {

    /**
     * Full-size logo served for this institution.
     */
    fun logoURL(): String = "${ApiServiceVariables.welnemexUrl}institutions/$id/logo"

    /**
     * Small icon served for this institution.
     */
    fun iconURL(): String = "${ApiServiceVariables.welnemexUrl}institutions/$id/icon"
}
