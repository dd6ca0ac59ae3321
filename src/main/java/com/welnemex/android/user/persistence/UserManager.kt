/*
 * Keeps the app's local user entries in an insertion-ordered map, mirrored to SharedPreferences as
 * a Gson JSON list, plus the active user's local id under its own key. The constructor parses the
 * stored list back into the map. Each entry change goes through `update`, which edits the map,
 * rewrites the whole list and pushes a copy to a BehaviorSubject, so observers get the current map
 * on subscribe and after every change. Public reads and writes are synchronized on the instance,
 * while the observe methods derive from the subject. An entry counts as signed in while it has a
 * server id and is not pending removal.
 */
package com.welnemex.android.user.persistence

import android.content.Context
import arrow.core.Option
import arrow.core.toOption
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.welnemex.android.user.model.EncryptedUserId
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.model.UserVo
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.UUID

/**
 * The local users (profiles) of this app and which one is active, kept in the app's shared
 * preferences. A user is signed in once a server user id is stored for it.
 */
class UserManager(context: Context) {

    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
    private val gson = Gson()
    /**
     * Keyed by local id. LinkedHashMap keeps insertion order, so listings and the stored JSON
     * follow the order users were added, and re-adding an existing id keeps its place.
     */
    private val entries = LinkedHashMap<UUID, UserEntry>()
    /**
     * Emits copies of the map, never the live one, and replays the latest copy to each new
     * subscriber.
     */
    private val changes: BehaviorSubject<Map<UUID, UserEntry>>

    init {
        // A missing key leaves the map empty. The TypeToken keeps the List<StoredEntry> element
        // type for Gson, and a repeated localId keeps the last entry.
        preferences.getString(KEY_USERS, null)
            ?.let { gson.fromJson<List<StoredEntry>>(it, object : TypeToken<List<StoredEntry>>() {}.type) }
            ?.forEach { stored -> stored.toEntry().let { entries[it.localId] = it } }
        // Created after loading, so the first snapshot already holds the stored users.
        changes = BehaviorSubject.createDefault(entries.toMap())
    }

    /**
     * userId is None until the user signs in; isPendingRemoval is private and read through
     * pendingRemoval().
     */
    data class UserEntry(
        val localId: UUID,
        val userId: Option<String>,
        val username: String?,
        val encryptedId: Option<EncryptedUserId>,
        private val isPendingRemoval: Boolean,
    ) {
        fun localId(): UUID = localId

        fun userId(): Option<String> = userId

        fun username(): Option<String> = username.toOption()

        fun pendingRemoval(): Boolean = isPendingRemoval

        internal fun withPendingRemoval() = copy(isPendingRemoval = true)
    }

    val allUsers: Map<UUID, UserEntry>
        @Synchronized get() = entries.toMap()

    val allSignedInUsers: Map<UUID, UserEntry>
        /**
         * Same filter as observeSignedInUsers: a server id is set and removal is not pending.
         */
        @Synchronized get() = entries.filterValues { it.userId.isDefined() && !it.pendingRemoval() }

    /**
     * None when no id is stored, or when the stored id is no longer in entries. That happens after
     * removeUser, which leaves the active key in place.
     */
    val activeUserId: Option<UUID>
        @Synchronized get() = preferences.getString(KEY_ACTIVE_USER, null)
            ?.let { UUID.fromString(it) }
            .toOption()
            .filter { entries.containsKey(it) }

    val activeUser: Option<UserEntry>
        @Synchronized get() = activeUserId.flatMap { getUser(it) }

    /**
     * One line per entry, each marking whether it is the active user.
     */
    val allUsersString: String
        @Synchronized get() = entries.values.joinToString(separator = "\n") {
            "localId: ${it.localId}, userId: ${it.userId.orNull()}, active: ${it.localId == activeUserId.orNull()}, " +
                "pendingRemoval: ${it.pendingRemoval()}"
        }

    @Synchronized
    fun getUser(localUserId: UUID): Option<UserEntry> = entries[localUserId].toOption()

    /**
     * Matches by server id in insertion order and skips entries pending removal.
     */
    @Synchronized
    fun getSignedInUser(userId: UserId): Option<UserEntry> =
        allSignedInUsers.values.firstOrNull { it.userId.orNull() == userId.id }.toOption()

    /**
     * Emits on every change to any user, not only this one, and None once the entry is removed.
     */
    fun observeUser(localUserId: UUID): Observable<Option<UserEntry>> =
        changes.map { it[localUserId].toOption() }

    fun observeSignedInUsers(): Observable<List<UserEntry>> =
        changes.map { users -> users.values.filter { it.userId.isDefined() && !it.pendingRemoval() } }

    /**
     * The signed-in user, other than [localUserId], that has the server user id [welnemexId].
     */
    @Synchronized
    fun findExistingSignedInUserWithUserId(localUserId: UUID, welnemexId: String): Option<UserEntry> =
        allSignedInUsers.values
            .firstOrNull { it.localId != localUserId && it.userId.orNull() == welnemexId }
            .toOption()

    /**
     * Fresh random local id with no server id or username; it is kept only once passed to addUser.
     */
    fun createBlankUserEntry(): UserEntry =
        UserEntry(UUID.randomUUID(), Option.fromNullable(null), null, Option.fromNullable(null), false)

    /**
     * Replaces any entry with the same local id.
     */
    @Synchronized
    fun addUser(userEntry: UserEntry) = update { it[userEntry.localId] = userEntry }

    @Synchronized
    fun setActiveUser(localUserId: UUID) {
        preferences.edit().putString(KEY_ACTIVE_USER, localUserId.toString()).apply()
        changes.onNext(entries.toMap())
    }

    /**
     * An unknown id changes nothing, but the list is still rewritten and a snapshot emitted.
     */
    @Synchronized
    fun setUserIsPendingRemoval(localUserId: UUID) = update { users ->
        users[localUserId]?.let { users[localUserId] = it.withPendingRemoval() }
    }

    @Synchronized
    fun removeUser(localUserId: UUID) = update { it.remove(localUserId) }

    /**
     * Records the server user of [localUserId] after a sign-in or a user sync.
     */
    @Synchronized
    fun updateUser(localUserId: UUID, user: UserVo) = update { users ->
        users[localUserId]?.let {
            // welnemexId is non-null, so userId always becomes Some. A null username from the
            // server keeps the stored one: stored "u1" plus a null username stays "u1".
            users[localUserId] = it.copy(userId = Option.fromNullable(user.welnemexId), username = user.username ?: it.username)
        }
    }

    @Synchronized
    fun setEncryptedId(localUserId: UUID, encryptedId: EncryptedUserId) = update { users ->
        users[localUserId]?.let { users[localUserId] = it.copy(encryptedId = Option.fromNullable(encryptedId)) }
    }

    /**
     * Not synchronized itself; every caller is. So the mutation, the rewrite of the full list and
     * the emitted snapshot happen under one lock, in that order.
     */
    private fun update(change: (MutableMap<UUID, UserEntry>) -> Unit) {
        change(entries)
        val stored = entries.values.map { StoredEntry.from(it) }
        preferences.edit().putString(KEY_USERS, gson.toJson(stored)).apply()
        changes.onNext(entries.toMap())
    }

    /**
     * Flat form for Gson, with strings and nulls in place of UUID and Option.
     */
    private data class StoredEntry(
        val localId: String,
        val userId: String?,
        val username: String?,
        val encryptedId: String?,
        val pendingRemoval: Boolean,
    ) {
        /**
         * Rebuilds the entry, turning null ids into None and a stored encrypted id string back
         * into EncryptedUserId.
         */
        fun toEntry() = UserEntry(
            UUID.fromString(localId),
            Option.fromNullable(userId),
            username,
            Option.fromNullable(encryptedId).map { EncryptedUserId(it) },
            pendingRemoval,
        )

        companion object {
            // Inverse of toEntry: None becomes null, and the encrypted id is stored as its plain
            // string.
            fun from(entry: UserEntry) = StoredEntry(
                entry.localId.toString(),
                entry.userId.orNull(),
                entry.username,
                entry.encryptedId.orNull()?.id,
                entry.pendingRemoval(),
            )
        }
    }

    private companion object {
        const val PREFERENCES_NAME = "user_manager"
        const val KEY_USERS = "users"
        const val KEY_ACTIVE_USER = "active_user"
    }
}
