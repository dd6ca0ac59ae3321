/*
 * Wraps one JSON element for the hand-written deserializers to read. Key lookups go through field,
 * which treats an absent key, an explicit null and a non-object node alike as missing. After that,
 * getters returning a reference give null or an empty list, while the primitive getters and
 * getElement throw JsonParseException. Nested values are handed to Gson's deserialization context,
 * so registered adapters apply to them.
 */
package com.welnemex.android.network;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

/**
 * A JSON node read by a {@link JsonNodeDeserializer}. Absent or null fields read as null where a
 * reference is returned; nested values are read by Gson through its deserialization context.
 */
public class SafeJsonNode {
    private final JsonElement element;
    private final JsonDeserializationContext context;

    public SafeJsonNode(JsonElement element, JsonDeserializationContext context) {
        // A null element becomes JSON null, so every method can read element without a null check;
        // get relies on this for missing keys.
        this.element = element == null ? JsonNull.INSTANCE : element;
        this.context = context;
    }

    private JsonElement field(String key) {
        if (!element.isJsonObject()) return null;
        JsonElement value = element.getAsJsonObject().get(key);
        // For {"a":null}, both field("a") and field("b") give null.
        return value == null || value.isJsonNull() ? null : value;
    }

    private JsonElement requireField(String key) {
        JsonElement value = field(key);
        if (value == null) throw new JsonParseException("Missing field " + key);
        return value;
    }

    public SafeJsonNode get(String key) {
        // Never null: a missing key gives a node over JSON null, whose getString is null and whose
        // own fields are all missing.
        return new SafeJsonNode(field(key), context);
    }

    /**
     * Unlike get, this returns null for a missing key, so callers can tell absence apart.
     */
    public SafeJsonNode getNullable(String key) {
        JsonElement value = field(key);
        return value == null ? null : new SafeJsonNode(value, context);
    }

    public String getText(String key) {
        JsonElement value = field(key);
        // getAsString also accepts numbers and booleans, so 5 reads as "5".
        return value == null ? null : value.getAsString();
    }

    public String getString() {
        return element.isJsonNull() ? null : element.getAsString();
    }

    public int getInt(String key) {
        // A missing key throws because an int has no null; "7" stored as a string still reads as
        // 7.
        return requireField(key).getAsInt();
    }

    public long getLong(String key) {
        return requireField(key).getAsLong();
    }

    public boolean getBoolean(String key) {
        return requireField(key).getAsBoolean();
    }

    public <T> T getAsElement(Class<T> type) {
        // Deserializes this node itself, such as the value returned by getSingleEntry.
        return context.deserialize(element, type);
    }

    public <T> T getElement(String key, Class<T> type) {
        return context.deserialize(requireField(key), type);
    }

    public <T> T getNullableElement(String key, Class<T> type) {
        JsonElement value = field(key);
        return value == null ? null : context.deserialize(value, type);
    }

    public <T> List<T> getElementList(String key, Class<T> type) {
        List<T> list = new ArrayList<>();
        JsonElement value = field(key);
        if (value == null) return list;
        // A present value that is not an array throws IllegalStateException from Gson.
        JsonArray array = value.getAsJsonArray();
        for (JsonElement item : array) {
            list.add(context.deserialize(item, type));
        }
        return list;
    }

    /** The only entry of an object node: its key and its value. */
    public Pair<String, SafeJsonNode> getSingleEntry() {
        if (!element.isJsonObject()) throw new JsonParseException("Not an object");
        JsonObject object = element.getAsJsonObject();
        // For {"savings":{...}} this gives ("savings", node), while {} or two keys throw.
        if (object.size() != 1) throw new JsonParseException("Expected a single entry");
        Map.Entry<String, JsonElement> entry = object.entrySet().iterator().next();
        return new Pair<>(entry.getKey(), new SafeJsonNode(entry.getValue(), context));
    }
}
