package com.welnemex.android.signin.usecase

import java.util.UUID

/**
 * The user who just signed in is already signed in as the local user [localId].
 */
data class ExistingUserDetected(val localId: UUID)
