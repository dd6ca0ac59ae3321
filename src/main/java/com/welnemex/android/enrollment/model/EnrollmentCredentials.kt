/*
 * Username and password sent as the body of both credential validation and enrollment, with an
 * optional nuDetectPayload.
 */
package com.welnemex.android.enrollment.model

data class EnrollmentCredentials(
    val username: String,
    val password: String,
    val nuDetectPayload: String?,
)
