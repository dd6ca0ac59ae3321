package com.welnemex.android.sharedpreferences.framework

import android.content.Context
import android.content.SharedPreferences
import io.reactivex.Observable
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import java.util.UUID
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A store of values in [sharedPreferences], each under its own key. */
open class SharedPreferenceManager(val sharedPreferences: SharedPreferences) {
    fun <T : Any> createEntry(key: String, defaultValue: T): SharedPreferenceEntry<T> =
        SharedPreferenceEntry(sharedPreferences, key, defaultValue)
}

/** The preferences of one local user: removing the user's file removes them all. */
open class UserScopedSharedPreferencesManager(context: Context, localUserId: UUID) :
    SharedPreferenceManager(context.getSharedPreferences(fileName(localUserId), Context.MODE_PRIVATE)) {

    companion object {
        @JvmStatic
        fun fileName(localUserId: UUID): String = "user_preferences_$localUserId"
    }
}

/**
 * One value under [key]: Boolean, Int, Long, Float or String, of the type of [defaultValue],
 * which is read while nothing is stored.
 */
class SharedPreferenceEntry<T : Any>(
    private val preferences: SharedPreferences,
    private val key: String,
    private val defaultValue: T,
) {
    @Suppress("UNCHECKED_CAST")
    fun get(): T = when (defaultValue) {
        is Boolean -> preferences.getBoolean(key, defaultValue)
        is Int -> preferences.getInt(key, defaultValue)
        is Long -> preferences.getLong(key, defaultValue)
        is Float -> preferences.getFloat(key, defaultValue)
        else -> preferences.getString(key, defaultValue as String)
    } as T

    fun set(value: T) {
        preferences.edit().apply {
            when (value) {
                is Boolean -> putBoolean(key, value)
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is Float -> putFloat(key, value)
                else -> putString(key, value.toString())
            }
        }.apply()
    }

    /** The current value, then each value stored after it. */
    fun observe(): Observable<T> = Observable.create { emitter ->
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, changedKey ->
            if (changedKey == key) emitter.onNext(get())
        }
        preferences.registerOnSharedPreferenceChangeListener(listener)
        emitter.setCancellable { preferences.unregisterOnSharedPreferenceChangeListener(listener) }
        emitter.onNext(get())
    }

    /** The current value, then each value stored after it. */
    fun observeFlow(): Flow<T> = callbackFlow {
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, changedKey ->
            if (changedKey == key) trySend(get())
        }
        preferences.registerOnSharedPreferenceChangeListener(listener)
        send(get())
        awaitClose { preferences.unregisterOnSharedPreferenceChangeListener(listener) }
    }
}

/** A Boolean property kept under [key] in the preferences of the [SharedPreferenceManager] that holds it. */
class BooleanSharedPreferenceProperty(
    private val key: String,
    private val defaultValue: Boolean,
) : ReadWriteProperty<SharedPreferenceManager, Boolean> {
    override fun getValue(thisRef: SharedPreferenceManager, property: KProperty<*>): Boolean =
        thisRef.sharedPreferences.getBoolean(key, defaultValue)

    override fun setValue(thisRef: SharedPreferenceManager, property: KProperty<*>, value: Boolean) {
        thisRef.sharedPreferences.edit().putBoolean(key, value).apply()
    }
}
