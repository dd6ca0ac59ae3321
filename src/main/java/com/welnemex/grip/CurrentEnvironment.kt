package com.welnemex.grip

/**
 * The environment this build runs against. The system property `grip.environment` (UAT or
 * PRODUCTION) overrides the default, so a run on this machine can choose it without a rebuild.
 */
object CurrentEnvironment {
    @JvmField
    val ENVIRONMENT: Environment = System.getProperty("grip.environment")
        ?.let { name -> Environment.values().firstOrNull { it.name.equals(name, ignoreCase = true) } }
        ?: Environment.PRODUCTION
}
