package com.welnemex.android.network

import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Writes a [type] to a JSON object by hand, field by field. Registered with Gson by [gsonBuilder].
 */
abstract class JsonNodeSerializer<T>(val type: Class<T>) : JsonSerializer<T> {
    abstract fun serialize(input: T, jsonGenerator: GripJsonGenerator)

    override fun serialize(src: T, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        GripJsonGenerator(context).also { serialize(src, it) }.jsonObject
}
