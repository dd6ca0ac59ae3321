package com.welnemex.android.network

/**
 * The server the app talks to. [welnemexUrl] is the one setting for the host: the system property
 * [BASE_URL_PROPERTY] (set by the tests and the start command) wins over the value the
 * application sets at start.
 */
object ApiServiceVariables {
    const val BASE_URL_PROPERTY = "welnemex.baseUrl"

    /** Always ends with "/": callers append relative paths to it. */
    var welnemexUrl: String = ""
        get() = System.getProperty(BASE_URL_PROPERTY) ?: field

    /** Basic-auth credentials sent while no JWT is stored. */
    var clientId: String = ""
    var clientSecret: String = ""

    private var userAgent: String = "Android"

    fun getUserAgent(): String = userAgent

    fun setUserAgent(value: String) {
        userAgent = value
    }
}
