package com.welnemex.android.institution.model

/**
 * A web service of the institution that the app opens with a single sign-on URL from the server.
 */
data class InstitutionLink(
    val id: InstitutionLinkId,
    val type: InstitutionLinkType,
    val title: String,
    val description: String,
) {
    /**
     * PowerOn pages talk back to the app (sync, close, deep links), so they open in the web view
     * with the JavaScript bridge; every other link opens in a custom tab.
     */
    fun requiresJavascriptBridge(): Boolean = type in JAVASCRIPT_BRIDGE_TYPES

    private companion object {
        val JAVASCRIPT_BRIDGE_TYPES = InstitutionLinkType.values().filter { it.name.startsWith("POWER_") }.toSet()
    }
}
