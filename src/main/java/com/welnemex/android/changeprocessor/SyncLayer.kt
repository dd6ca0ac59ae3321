package com.welnemex.android.changeprocessor

import com.welnemex.android.utils.ConnectivityMonitor
import com.welnemex.android.utils.Logs
import com.welnemex.android.utils.SchedulerProvider
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

/**
 * Pushes the user's local changes (messages, alerts, preferences read or deleted offline) to the
 * server: the change processors run while the session's sync layer is started and the device is
 * online.
 */
class SyncLayer(
    private val connectivityMonitor: ConnectivityMonitor,
    private val schedulers: SchedulerProvider,
    private val changeProcessors: List<CoroutineChangeProcessor<*>>,
) {
    private var disposable: Disposable = Disposables.disposed()

    @Synchronized
    fun start() {
        if (!disposable.isDisposed) return
        disposable = connectivityMonitor.onNetworkConnection()
            .distinctUntilChanged()
            .observeOn(schedulers.io())
            .subscribe(
                { connected -> changeProcessors.forEach { if (connected) it.start() else it.stop() } },
                { error: Throwable -> Logs.logException(error) },
            )
    }

    @Synchronized
    fun stop() {
        disposable.dispose()
        changeProcessors.forEach { it.stop() }
    }
}
