package com.welnemex.android.settings.navigation

/**
 * Which agreement the agreement screen shows.
 */
enum class UserAgreementType {
    Eula,
    DocumentDisclosure,
}
