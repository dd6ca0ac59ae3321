/*
 * Collects the fields of one JsonObject, which JsonNodeSerializer returns. Each write adds a named
 * entry, a null reference becomes JSON null, and object values become trees through the Gson
 * serialization context.
 */
package com.welnemex.android.network

import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext

/**
 * Builds one JSON object field by field; nested values go through Gson's [context].
 */
class GripJsonGenerator(private val context: JsonSerializationContext) {
    val jsonObject = JsonObject()

    fun writeStringField(name: String, value: String?) {
        // A null string is written as an explicit null, not left out.
        jsonObject.add(name, value?.let(::JsonPrimitive) ?: JsonNull.INSTANCE)
    }

    fun writeLongField(name: String, value: Long) {
        jsonObject.add(name, JsonPrimitive(value))
    }

    fun writeObjectField(name: String, value: Any?) {
        // Nested values go through the adapters registered with the same Gson, including the
        // Option factory.
        jsonObject.add(name, value?.let(context::serialize) ?: JsonNull.INSTANCE)
    }
}
