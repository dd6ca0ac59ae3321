package com.welnemex.android.network

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Reads a [type] from JSON by hand, through a [SafeJsonNode]. Registered with Gson by [gsonBuilder].
 */
abstract class JsonNodeDeserializer<T>(val type: Class<T>) : JsonDeserializer<T> {
    abstract fun deserialize(node: SafeJsonNode): T

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): T =
        deserialize(SafeJsonNode(json, context))
}
