package com.welnemex.grip.module

import com.welnemex.android.settings.persistence.DiagnosticLocalDataSource
import com.welnemex.grip.GripApplication
import dagger.Module
import dagger.Provides

/** The session's view of the app's log: the diagnostic report reads the log file. */
@Module
class LoggingModule {

    @Provides
    fun diagnosticLocalDataSource(application: GripApplication): DiagnosticLocalDataSource =
        DiagnosticLocalDataSource { application.logFileUtil.readLog() }
}
