package com.welnemex.android.dashboard.presentation

/**
 * Whom the dashboard greets: the preferred name when the user has one, else the first name.
 */
sealed class DashboardGreeting {
    data class PreferredName(val name: String) : DashboardGreeting()
    data class FirstName(val name: String) : DashboardGreeting()
    object NoName : DashboardGreeting()
    object Loading : DashboardGreeting()

    companion object {
        fun forNames(preferredName: String?, firstName: String?): DashboardGreeting = when {
            !preferredName.isNullOrBlank() -> PreferredName(preferredName)
            !firstName.isNullOrBlank() -> FirstName(firstName)
            else -> NoName
        }
    }
}
