package com.welnemex.android.settings.presentation.security

import com.welnemex.android.multiauth.twofactor.model.TwoFactorEnrolledMethod

/**
 * One enrolled entry under its method's header: what it shows, whether it is the default, and
 * the enrollment it stands for.
 */
data class RenderableVerifiedMethodItem(
    val text: String,
    val isPrimary: Boolean,
    val enrolledMethod: TwoFactorEnrolledMethod,
)
