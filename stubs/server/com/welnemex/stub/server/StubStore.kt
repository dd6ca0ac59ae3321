/*
 * Stand-in server data: the seed file's users and named collections, held in memory and changed
 * by the routes; sign-in tokens; server tasks and their events.
 */
package com.welnemex.stub.server

import java.io.File
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * A seeded user: the credentials sign-in accepts, the two-factor code, and the TOTP setup. A user
 * with a [forbiddenReason] (such as "Locked") has every signed-in request refused with 403 and it.
 */
data class StubUser(
    val welnemexId: String,
    val username: String,
    val password: String,
    val twoFactorCode: String,
    val totpSecret: String,
    val totpInterval: Int,
    val profile: JsonObject,
    val forbiddenReason: String? = null,
)

/**
 * Seed layout: "users" (the credentials above plus the user's profile), and any other top-level
 * entries: arrays of objects become [list]s, objects become [obj]s. Records owned by one user
 * carry his id as "ownerId"; [ownedBy] gives them without it.
 */
class StubStore(seed: JsonObject) {
    private val lists = mutableMapOf<String, MutableList<JsonObject>>()
    private val objects = mutableMapOf<String, JsonObject>()

    private val seeded: List<StubUser>
    private val enrolled = mutableListOf<StubUser>()

    /** The seeded users, then those who enrolled since. */
    val users: List<StubUser> get() = synchronized(this) { seeded + enrolled }
    val auth = StubAuth(this)
    val tasks = StubTasks()

    init {
        seeded = seed["users"]?.jsonArray.orEmpty().map { element ->
            val user = element.jsonObject
            StubUser(
                welnemexId = user.text("welnemexId"),
                username = user.text("username"),
                password = user.text("password"),
                twoFactorCode = user.text("twoFactorCode"),
                totpSecret = user.text("totpSecret"),
                totpInterval = user["totpInterval"]?.jsonPrimitive?.int ?: 30,
                profile = user["profile"]?.jsonObject ?: JsonObject(emptyMap()),
                forbiddenReason = user["forbiddenReason"]?.jsonPrimitive?.content,
            )
        }
        seed.filterKeys { it != "users" }.forEach { (name, value) ->
            when (value) {
                is JsonArray -> lists[name] = value.map { it.jsonObject }.toMutableList()
                is JsonObject -> objects[name] = value
                else -> Unit
            }
        }
    }

    fun user(welnemexId: String): StubUser? = users.firstOrNull { it.welnemexId == welnemexId }

    @Synchronized
    fun addUser(user: StubUser) {
        enrolled += user
    }

    /** A copy of the named collection. */
    @Synchronized
    fun list(name: String): List<JsonObject> = lists[name].orEmpty().toList()

    @Synchronized
    fun ownedBy(name: String, welnemexId: String): List<JsonObject> =
        list(name).filter { it["ownerId"]?.jsonPrimitive?.content == welnemexId }.map { JsonObject(it - "ownerId") }

    @Synchronized
    fun obj(name: String): JsonObject? = objects[name]

    @Synchronized
    fun setObj(name: String, value: JsonObject) {
        objects[name] = value
    }

    /** Replaces the record of [name] whose [key] equals the new record's, or adds it. */
    @Synchronized
    fun upsert(name: String, key: String, record: JsonObject) {
        val list = lists.getOrPut(name) { mutableListOf() }
        val index = list.indexOfFirst { it[key] == record[key] }
        if (index >= 0) list[index] = record else list.add(record)
    }

    /** Removes the records of [name] whose [key] is [value]; true when one was there. */
    @Synchronized
    fun remove(name: String, key: String, value: String): Boolean =
        lists[name]?.removeAll { it[key]?.jsonPrimitive?.content == value } ?: false

    /** Removes the records of [name] that [match]. */
    @Synchronized
    fun removeWhere(name: String, match: (JsonObject) -> Boolean) {
        lists[name]?.removeAll(match)
    }

    companion object {
        val json = Json { ignoreUnknownKeys = true }

        fun load(seed: File): StubStore = StubStore(json.parseToJsonElement(seed.readText()).jsonObject)
    }
}

fun JsonObject.text(key: String): String = this[key]?.jsonPrimitive?.content ?: error("Seed field $key is missing")

/** [this] with [changes] laid over it. */
fun JsonObject.with(vararg changes: Pair<String, JsonElement>): JsonObject = JsonObject(this + changes)

/** Sign-in tokens of the seeded users. */
class StubAuth(private val store: StubStore) {
    private val tokens = mutableMapOf<String, String>()

    /** The user with these credentials, or null. */
    fun signIn(username: String, password: String): StubUser? =
        store.users.firstOrNull { it.username.equals(username, ignoreCase = true) && it.password == password }

    fun verifyTwoFactorCode(user: StubUser, code: String): Boolean = user.twoFactorCode == code

    /** The device each token was signed in from, when the sign-in named one. */
    private val devices = mutableMapOf<String, String>()

    /** A new token for [user] on [deviceId]; the app sends it back as its Authorization header. */
    @Synchronized
    fun issueToken(user: StubUser, deviceId: String? = null): String =
        "stub-jwt-${UUID.randomUUID()}".also { token ->
            tokens[token] = user.welnemexId
            deviceId?.let { devices[token] = it }
        }

    /** The device the token's sign-in named. */
    @Synchronized
    fun deviceForToken(authorization: String?): String? = authorization?.removePrefix("Bearer ")?.let(devices::get)

    @Synchronized
    fun userForToken(authorization: String?): StubUser? =
        authorization?.removePrefix("Bearer ")?.let(tokens::get)?.let(store::user)

    @Synchronized
    fun revoke(authorization: String?) {
        authorization?.removePrefix("Bearer ")?.let(tokens::remove)
    }

    /** True when [code] is the user's time-based passcode (RFC 6238) now or one period ago. */
    fun verifyTimeBasedPasscode(user: StubUser, code: String, nowMillis: Long = System.currentTimeMillis()): Boolean {
        val counter = nowMillis / 1000 / user.totpInterval
        return (counter downTo counter - 1).any { totp(base32(user.totpSecret), it) == code }
    }

    private fun totp(key: ByteArray, counter: Long): String {
        val mac = Mac.getInstance("HmacSHA1").apply { init(SecretKeySpec(key, "HmacSHA1")) }
        val hash = mac.doFinal(ByteArray(8) { (counter shr (56 - 8 * it)).toByte() })
        val offset = hash[hash.size - 1].toInt() and 0xf
        val value = (0..3).fold(0) { acc, i -> (acc shl 8) or (hash[offset + i].toInt() and 0xff) } and 0x7fffffff
        return "%06d".format(value % 1_000_000)
    }

    private fun base32(text: String): ByteArray {
        val bits = text.trimEnd('=').uppercase().map { "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".indexOf(it) }
            .joinToString("") { Integer.toBinaryString(it).padStart(5, '0') }
        return ByteArray(bits.length / 8) { bits.substring(it * 8, it * 8 + 8).toInt(2).toByte() }
    }
}

/**
 * Server tasks: each has its events from the start; a poll with a version gets the events after it
 * and the version to poll from next. The last event of a task is "TaskEnded".
 */
class StubTasks {
    private class Task(val welnemexId: String, var events: List<JsonObject>, var open: Boolean = false)

    private val tasks = mutableMapOf<String, Task>()

    /** A task of [welnemexId] with [events] followed by TaskEnded; returns its id. */
    @Synchronized
    fun create(welnemexId: String, events: List<JsonObject>): String {
        val id = UUID.randomUUID().toString()
        tasks[id] = Task(welnemexId, events + event("TaskEnded"))
        return id
    }

    /** A task of [welnemexId] with [events] that stays open for [append]; returns its id. */
    @Synchronized
    fun open(welnemexId: String, events: List<JsonObject>): String {
        val id = UUID.randomUUID().toString()
        tasks[id] = Task(welnemexId, events, open = true)
        return id
    }

    /** Adds [events] to an open task, then TaskEnded when [end]; false when there is no such open task. */
    @Synchronized
    fun append(taskId: String, events: List<JsonObject>, end: Boolean = false): Boolean {
        val task = tasks[taskId]?.takeIf { it.open } ?: return false
        task.events = task.events + events + listOfNotNull(event("TaskEnded").takeIf { end })
        task.open = !end
        (this as Object).notifyAll()
        return true
    }

    /**
     * {"version", "events"} after [version], or null when [welnemexId] has no such task. An open
     * task with nothing new waits up to a second for its next events.
     */
    @Synchronized
    fun eventsAfter(welnemexId: String, taskId: String, version: Int): JsonObject? {
        val task = tasks[taskId]?.takeIf { it.welnemexId == welnemexId } ?: return null
        if (task.open && task.events.size <= version) (this as Object).wait(1_000)
        return buildJsonObject {
            put("version", JsonPrimitive(task.events.size))
            put("events", JsonArray(task.events.drop(version.coerceIn(0, task.events.size))))
        }
    }

    companion object {
        /** A task event: its type (the app's class name) and fields. */
        fun event(type: String, vararg fields: Pair<String, JsonElement>): JsonObject =
            JsonObject(mapOf("type" to JsonPrimitive(type)) + fields)
    }
}
