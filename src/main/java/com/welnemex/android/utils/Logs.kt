/*
 * Forwards log messages, exceptions and reports to every registered Logger. Overloads without a
 * tag send "generic" as the tag.
 */
package com.welnemex.android.utils

import java.util.ArrayList

@Suppress("unused")
object Logs {
    private var loggers: MutableList<Logger> = ArrayList()

    @JvmStatic
    fun addLogger(logger: Logger) {
        // Duplicates are not checked, so a logger added twice receives every call twice.
        loggers.add(logger)
    }

    @JvmStatic
    fun setLoggers(vararg loggers: Logger) {
        // Replaces the whole list, dropping loggers added earlier.
        this.loggers = loggers.toMutableList()
    }

    @JvmStatic
    fun logMessage(message: String) {
        loggers.forEach { it.logMessage("generic", message) }
    }

    @JvmStatic
    fun logMessage(tag: String, message: String) {
        loggers.forEach { it.logMessage(tag, message) }
    }

    @JvmStatic
    fun logException(throwable: Throwable) {
        Logs.loggers.forEach { it.logException("generic", throwable) }
    }

    @JvmStatic
    fun logException(tag: String, throwable: Throwable) {
        loggers.forEach { it.logException(tag, throwable) }
    }

    @JvmStatic
    fun reportException(throwable: Throwable) {
        // Reports carry no tag, unlike the log calls.
        Logs.loggers.forEach { it.reportException(throwable) }
    }

}
