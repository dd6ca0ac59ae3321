package com.welnemex.android.database.framework.table

import com.welnemex.android.utils.SchedulerProvider
import io.reactivex.Flowable

/**
 * A table or view whose readers can be told when its rows change. Reads started from it run on
 * the io scheduler of [schedulerProvider].
 */
abstract class ObservableContent(val schedulerProvider: SchedulerProvider) {

    /**
     * Emits once after each committed write that touched this content.
     */
    abstract fun contentChanges(): Flowable<Unit>
}
