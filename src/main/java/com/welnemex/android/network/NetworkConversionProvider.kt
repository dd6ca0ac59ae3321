package com.welnemex.android.network

/**
 * The custom Gson adapters an API needs for its payloads; usually an API interface's companion.
 */
interface NetworkConversionProvider {
    val serializers: List<JsonNodeSerializer<*>>
    val deserializers: List<JsonNodeDeserializer<*>>
}
