package com.welnemex.grip

/**
 * The server environment the app talks to. It chooses the base URL (GripApplication.url), the
 * push-notification log level and whether analytics are collected.
 */
enum class Environment {
    UAT,
    PRODUCTION,
}
