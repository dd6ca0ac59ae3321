package com.welnemex.android.network

import com.google.gson.GsonBuilder

/**
 * A Gson setup with an API's own adapters registered for their types.
 */
fun gsonBuilder(
    serializers: List<JsonNodeSerializer<*>>,
    deserializers: List<JsonNodeDeserializer<*>>,
): GsonBuilder = GsonBuilder().apply {
    serializers.forEach { registerTypeAdapter(it.type, it) }
    deserializers.forEach { registerTypeAdapter(it.type, it) }
}
