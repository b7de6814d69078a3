/*
 * Stand-in for DBFlow (not served here): a small ORM on Android's SQLite, with only the members this app calls.
 * From: a query (or a delete) on one table with its WHERE, ORDER BY and LIMIT; runs it and loads the models.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public class From<T> {

    private final String projection;
    private final Class<T> table;
    private final OperatorGroup where = OperatorGroup.clause();
    private final List<OrderBy> orderBys = new ArrayList<>();
    private boolean hasWhere;
    private int limit = -1;

    From(String projection, Class<T> table) {
        this.projection = projection;
        this.table = table;
    }

    public From<T> where(SQLOperator... conditions) {
        for (SQLOperator condition : conditions) {
            where.and(condition);
            hasWhere = true;
        }
        return this;
    }

    public From<T> orderBy(IProperty property, boolean ascending) {
        orderBys.add(new OrderBy(property, ascending));
        return this;
    }

    public From<T> orderBy(OrderBy orderBy) {
        orderBys.add(orderBy);
        return this;
    }

    public From<T> limit(int limit) {
        this.limit = limit;
        return this;
    }

    private FlowCursor query(ModelAdapter<T> adapter, DatabaseWrapper wrapper) {
        List<String> args = new ArrayList<>();
        StringBuilder sql = new StringBuilder("SELECT ").append(projection).append(" FROM ").append(adapter.getTableName());
        if (hasWhere) {
            sql.append(" WHERE ");
            where.appendConditionToQuery(sql, args);
        }
        for (int i = 0; i < orderBys.size(); i++) {
            sql.append(i == 0 ? " ORDER BY " : ",").append(orderBys.get(i).getQuery());
        }
        if (limit >= 0) {
            sql.append(" LIMIT ").append(limit);
        }
        return wrapper.rawQuery(sql.toString(), args.toArray(new String[0]));
    }

    public List<T> queryList() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        List<T> list = new ArrayList<>();
        FlowCursor cursor = query(adapter, adapter.getDatabaseDefinition().getWritableDatabase());
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Runs a delete made by SQLite.delete: removes the rows that the WHERE matches.
     */
    public void execute() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        List<String> args = new ArrayList<>();
        StringBuilder sql = new StringBuilder("DELETE FROM ").append(adapter.getTableName());
        if (hasWhere) {
            sql.append(" WHERE ");
            where.appendConditionToQuery(sql, args);
        }
        adapter.getDatabaseDefinition().getWritableDatabase().execSQL(sql.toString(), args.toArray());
    }

    public T querySingle() {
        limit = 1;
        List<T> list = queryList();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * True when the query finds a row (for a count query: a count above zero).
     */
    public boolean hasData(DatabaseWrapper wrapper) {
        FlowCursor cursor = query(FlowManager.getModelAdapter(table), wrapper);
        try {
            if (!cursor.moveToFirst()) {
                return false;
            }
            // This treats a "*" query as true on any row, and a count query as true when the count
            // is above zero; DBFlow's hasData reads the first column of any query as a long and
            // returns true only when that value is above zero.
            return !"*".equals(projection) ? cursor.getLong(0) > 0 : true;
        } finally {
            cursor.close();
        }
    }
}
