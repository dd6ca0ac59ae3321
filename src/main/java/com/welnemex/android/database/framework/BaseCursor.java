/*
 * Reads the current row of a query result by column object instead of by position. Each column is
 * turned into a name in the result through the chosen ColumnNameModifier. The required getters
 * throw IllegalStateException on NULL, the Option getters return None for it, and getList decodes
 * a JSON text array through a mapper that the caller supplies.
 */
package com.welnemex.android.database.framework;

import android.database.Cursor;
import android.database.CursorWrapper;

import arrow.core.Option;
import arrow.core.OptionKt;

import com.welnemex.android.database.framework.column.DatabaseColumn;
import com.welnemex.android.database.framework.table.DatabaseTable;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A cursor that reads the current row by {@link DatabaseColumn}. The column name modifier says
 * under which name a table's column stands in the result: the plain name when reading the table,
 * the view name when reading a view built over it.
 */
public class BaseCursor extends CursorWrapper {
    private final ColumnNameModifier columnNameModifier;

    public BaseCursor(Cursor cursor, ColumnNameModifier columnNameModifier) {
        super(cursor);
        this.columnNameModifier = columnNameModifier;
    }

    public interface ColumnNameModifier {
        String getColumnName(DatabaseColumn column);
    }

    public static class TableColumnNameModifier implements ColumnNameModifier {
        @Override
        public String getColumnName(DatabaseColumn column) {
            return column.getColumnName();
        }
    }

    /**
     * Uses the name the column has in a view, as DatabaseTable builds it: table "accounts" with
     * column "name" is read as "accounts_name".
     */
    public static class ViewColumnNameModifier implements ColumnNameModifier {
        private final DatabaseTable table;

        public ViewColumnNameModifier(DatabaseTable table) {
            this.table = table;
        }

        @Override
        public String getColumnName(DatabaseColumn column) {
            return table.getColumnName(column);
        }
    }

    public interface ListItemMapper<T> {
        T map(String item);
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException when the modified name is not in the
     * result, for example when a view is read with TableColumnNameModifier.
     */
    protected int getColumnIndex(DatabaseColumn column) {
        return getColumnIndexOrThrow(columnNameModifier.getColumnName(column));
    }

    /**
     * Shared by the required getters, so a NULL is reported instead of being handed to the plain
     * cursor getter.
     */
    private int getNonNullColumnIndex(DatabaseColumn column) {
        int index = getColumnIndex(column);
        if (isNull(index)) {
            throw new IllegalStateException("Column " + columnNameModifier.getColumnName(column) + " is null");
        }
        return index;
    }

    public String getString(DatabaseColumn column) {
        return getString(getNonNullColumnIndex(column));
    }

    public int getInt(DatabaseColumn column) {
        return getInt(getNonNullColumnIndex(column));
    }

    public long getLong(DatabaseColumn column) {
        return getLong(getNonNullColumnIndex(column));
    }

    /**
     * NULL becomes None and any other value becomes Some; the same holds for the long and int
     * forms below.
     */
    public Option<String> getOptionString(DatabaseColumn column) {
        int index = getColumnIndex(column);
        return OptionKt.toOption(isNull(index) ? null : getString(index));
    }

    public Option<Long> getOptionLong(DatabaseColumn column) {
        int index = getColumnIndex(column);
        return OptionKt.toOption(isNull(index) ? null : getLong(index));
    }

    public Option<Integer> getOptionalInt(DatabaseColumn column) {
        int index = getColumnIndex(column);
        return OptionKt.toOption(isNull(index) ? null : getInt(index));
    }

    /**
     * A list column holds a JSON array of strings; NULL reads as an empty list.
     */
    public <T> List<T> getList(DatabaseColumn column, ListItemMapper<T> mapper) {
        int index = getColumnIndex(column);
        if (isNull(index)) {
            return Collections.emptyList();
        }
        try {
            JSONArray array = new JSONArray(getString(index));
            List<T> items = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                items.add(mapper.map(array.getString(i)));
            }
            return items;
        } catch (JSONException e) {
            throw new IllegalStateException("Column " + columnNameModifier.getColumnName(column) + " is not a list", e);
        }
    }
}
