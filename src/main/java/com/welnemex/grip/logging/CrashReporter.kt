package com.welnemex.grip.logging

import android.content.Context
import android.util.Log
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.user.persistence.UserManager
import com.welnemex.grip.versioninfo.AppVersion
import java.io.File

/**
 * Stand-in for the hosted crash-reporting service (not available here): keeps the latest
 * breadcrumbs in memory and appends each recorded exception, with them and the identifying data,
 * to `crash_reports.log` in the files directory.
 */
class CrashReporter(
    context: Context,
    private val userManager: UserManager,
    private val institutionId: InstitutionId,
    private val applicationName: String,
    private val appVersion: AppVersion,
) {
    private val reportFile = File(context.filesDir, "crash_reports.log")
    private val breadcrumbs = ArrayDeque<String>()

    @Synchronized
    fun log(message: String) {
        breadcrumbs.addLast(message)
        while (breadcrumbs.size > MAX_BREADCRUMBS) breadcrumbs.removeFirst()
    }

    @Synchronized
    fun recordException(throwable: Throwable) {
        val userId = userManager.activeUser.flatMap { it.userId() }.orNull() ?: "none"
        reportFile.parentFile?.mkdirs()
        reportFile.appendText(
            "$applicationName ${appVersion.name} (${appVersion.code}) institution=${institutionId.id} user=$userId\n" +
                breadcrumbs.joinToString("\n", postfix = "\n") +
                Log.getStackTraceString(throwable) + "\n\n",
        )
    }

    private companion object {
        const val MAX_BREADCRUMBS = 64
    }
}
