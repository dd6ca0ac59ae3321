package com.welnemex.android.user.usecase

/**
 * Error bodies of the username calls.
 */
sealed class UsernameServiceError {
    /**
     * A 400 body; [type] is "ViolatesRules" when [violatedRules] lists the rules broken.
     */
    data class UsernameInvalid(
        val type: String,
        val violatedRules: List<String>,
    ) : UsernameServiceError()
}
