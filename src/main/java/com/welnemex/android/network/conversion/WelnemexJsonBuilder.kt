package com.welnemex.android.network.conversion

import kotlinx.serialization.json.Json

/**
 * The one kotlinx.serialization setup the app reads and writes server JSON with.
 */
object WelnemexJsonBuilder {
    val sharedJson: Json = Json {
        ignoreUnknownKeys = true
        coerceInputValues = true
    }
}
