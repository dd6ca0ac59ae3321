/*
 * Defines a SQL view over a fixed list of tables. createView selects every column of every table,
 * renamed through the table's getColumnName, from the FROM clause a subclass supplies. getColumns
 * describes the same columns under the same names and types. contentChanges merges the change
 * streams of all tables, so observers of the view hear about a write to any one of them.
 */
package com.welnemex.android.database.framework.view;

import com.welnemex.android.database.framework.AndroidDatabase;
import com.welnemex.android.database.framework.column.DatabaseColumn;
import com.welnemex.android.database.framework.table.DatabaseTable;
import com.welnemex.android.database.framework.table.ObservableContent;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;
import kotlin.Unit;

/**
 * A view over several tables. Each column of each table appears in the view under
 * {@link DatabaseTable#getColumnName(DatabaseColumn)}, and the view changes whenever one of its
 * tables does.
 */
public abstract class DatabaseView extends ObservableContent {
    private final DatabaseTable[] tables;

    /**
     * Needs at least one table, because the first table's scheduler provider is handed to
     * ObservableContent; an empty argument list fails on tables[0].
     */
    protected DatabaseView(DatabaseTable... tables) {
        super(tables[0].getSchedulerProvider());
        this.tables = tables;
    }

    public abstract String getName();

    /**
     * The FROM clause joining the tables, for example "a LEFT JOIN b ON a.x = b.y".
     */
    protected abstract String getFromClause();

    public DatabaseColumn[] getColumns() {
        List<DatabaseColumn> columns = new ArrayList<>();
        for (DatabaseTable table : tables) {
            for (DatabaseColumn column : table.getColumns()) {
                columns.add(new DatabaseColumn(table.getColumnName(column), column.getType()));
            }
        }
        return columns.toArray(new DatabaseColumn[0]);
    }

    public void createView(AndroidDatabase database) {
        List<String> selected = new ArrayList<>();
        for (DatabaseTable table : tables) {
            for (DatabaseColumn column : table.getColumns()) {
                // Walks the tables and columns in the same order as getColumns, so the view's
                // column at each position matches the DatabaseColumn built there.
                selected.add(table.getName() + "." + column.getColumnName() + " AS " + table.getColumnName(column));
            }
        }
        database.execSQL("CREATE VIEW " + getName() + " AS SELECT " + String.join(", ", selected) + " FROM " + getFromClause());
    }

    public void dropView(AndroidDatabase database) {
        // IF EXISTS lets this run before the view has ever been created.
        database.execSQL("DROP VIEW IF EXISTS " + getName());
    }

    @Override
    public Flowable<Unit> contentChanges() {
        List<Flowable<Unit>> changes = new ArrayList<>();
        for (DatabaseTable table : tables) {
            changes.add(table.contentChanges());
        }
        // Emits once for each change signal from any table; signals are neither combined nor
        // deduplicated.
        return Flowable.merge(changes);
    }
}
