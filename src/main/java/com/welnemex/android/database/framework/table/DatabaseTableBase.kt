package com.welnemex.android.database.framework.table

import com.welnemex.android.database.framework.AndroidDatabase
import com.welnemex.android.database.framework.column.DatabaseColumn
import com.welnemex.android.utils.SchedulerProvider
import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor

/**
 * The Kotlin half of [DatabaseTable]: change notifications and the column helper that upgrades
 * call with named arguments.
 */
abstract class DatabaseTableBase(schedulerProvider: SchedulerProvider) : ObservableContent(schedulerProvider) {
    private val changes = PublishProcessor.create<Unit>().toSerialized()

    fun notifyContentsChanged() = changes.onNext(Unit)

    override fun contentChanges(): Flowable<Unit> = changes

    /**
     * Adds [column] to [tableName]; existing rows get NULL in it.
     */
    fun addColumn(database: AndroidDatabase, tableName: String, column: DatabaseColumn) {
        database.execSQL("ALTER TABLE $tableName ADD COLUMN ${column.columnName} ${column.type.sqlType}")
    }
}
