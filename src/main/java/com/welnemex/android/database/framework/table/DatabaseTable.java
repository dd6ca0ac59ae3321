package com.welnemex.android.database.framework.table;

import com.welnemex.android.database.framework.AndroidDatabase;
import com.welnemex.android.database.framework.column.DatabaseColumn;
import com.welnemex.android.utils.SchedulerProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * One table of the per-user database. A new database creates each table from its columns and
 * constraints; an existing one is brought forward one version at a time through
 * {@link #upgradeDatabase(AndroidDatabase, int)}.
 */
public abstract class DatabaseTable extends DatabaseTableBase {

    public DatabaseTable(SchedulerProvider schedulerProvider) {
        super(schedulerProvider);
    }

    public abstract String getName();

    public abstract DatabaseColumn[] getColumns();

    /**
     * Table constraints written after the columns, such as "UNIQUE (a, b) ON CONFLICT REPLACE".
     */
    public String[] getConstraints() {
        return new String[0];
    }

    /**
     * Called once for every version between the stored one and the configured one. Tables whose
     * schema did not change at that version leave the database as it is.
     */
    public void upgradeDatabase(AndroidDatabase database, int newVersion) {
    }

    /**
     * The name this table's column has in a view built over it.
     */
    public String getColumnName(DatabaseColumn column) {
        return getName() + "_" + column.getColumnName();
    }

    protected void addColumn(AndroidDatabase database, DatabaseColumn column) {
        addColumn(database, getName(), column);
    }

    public void create(AndroidDatabase database) {
        database.execSQL(createStatement("CREATE TABLE "));
    }

    public void createIfMissing(AndroidDatabase database) {
        database.execSQL(createStatement("CREATE TABLE IF NOT EXISTS "));
    }

    private String createStatement(String prefix) {
        List<String> parts = new ArrayList<>();
        for (DatabaseColumn column : getColumns()) {
            parts.add(column.getDefinition());
        }
        for (String constraint : getConstraints()) {
            parts.add(constraint);
        }
        return prefix + getName() + " (" + String.join(", ", parts) + ")";
    }
}
