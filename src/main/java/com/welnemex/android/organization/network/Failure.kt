package com.welnemex.android.organization.network

sealed class Failure {
    /**
     * The signed-in user may not administer the organization.
     */
    object Forbidden : Failure()

    object GenericError : Failure()
}
