/*
 * Builds the Gson that an API parses and writes with: an Option factory plus the API's
 * hand-written serializers and deserializers, each registered for its own class. The factory wraps
 * the adapter Gson already has for the Option's element type, so null in JSON reads as None and
 * None writes as null.
 */
package com.welnemex.android.network

import arrow.core.None
import arrow.core.Option
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.lang.reflect.ParameterizedType

/**
 * A Gson setup with an API's own adapters registered for their types.
 */
fun gsonBuilder(
    serializers: List<JsonNodeSerializer<*>>,
    deserializers: List<JsonNodeDeserializer<*>>,
): GsonBuilder = GsonBuilder().apply {
    registerTypeAdapterFactory(OptionTypeAdapterFactory)
    // registerTypeAdapter binds each adapter to its exact class only, not to subclasses.
    serializers.forEach { registerTypeAdapter(it.type, it) }
    deserializers.forEach { registerTypeAdapter(it.type, it) }
}

/** Arrow's [Option] in JSON (the models' optional fields, e.g. a primary institution's privacy policy URL): null is None. */
private object OptionTypeAdapterFactory : TypeAdapterFactory {
    @Suppress("UNCHECKED_CAST")
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        // Returning null lets Gson use its other factories for every type that is not an Option.
        if (!Option::class.java.isAssignableFrom(type.rawType)) return null
        // A raw Option with no type argument falls back to Object, so its value reads as Gson's
        // plain maps, lists, strings or doubles.
        val inner = (type.type as? ParameterizedType)?.actualTypeArguments?.first() ?: Any::class.java
        val adapter = gson.getAdapter(TypeToken.get(inner)) as TypeAdapter<Any?>
        return object : TypeAdapter<Option<Any?>>() {
            override fun write(writer: JsonWriter, value: Option<Any?>?) {
                // Some(x) writes x through the element adapter, while None and a null Option both
                // write null.
                adapter.write(writer, value?.orNull())
            }

            override fun read(reader: JsonReader): Option<Any?> {
                // Option.fromNullable still turns a null result from the element adapter into
                // None.
                if (reader.peek() != JsonToken.NULL) return Option.fromNullable(adapter.read(reader))
                // The null token has to be consumed, or the reader stays on it and the next read
                // goes wrong.
                reader.nextNull()
                return None
            }
        } as TypeAdapter<T>
    }
}
