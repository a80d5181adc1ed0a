// Stand-in for DBFlow (com.raizlabs.android.dbflow 4.x), written for this project: DBFlow is not
// served by Maven Central. Only the members this project calls, running on android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * A whole query. Rows are turned into models by the table's ModelAdapter (newInstance and
 * loadFromCursor); condition values are bound as parameters.
 */
public class Where<T> {

    private final From<T> from;

    private final OperatorGroup conditions = OperatorGroup.clause();

    Where(From<T> from) {
        this.from = from;
    }

    public Where<T> and(SQLOperator condition) {
        conditions.and(condition);
        return this;
    }

    private ModelAdapter<T> getModelAdapter() {
        return FlowManager.getModelAdapter(from.getTable());
    }

    private DatabaseWrapper getDatabase() {
        return FlowManager.getDatabaseForTable(from.getTable()).getWritableDatabase();
    }

    private String buildQuery(String selectPart, List<Object> args) {
        StringBuilder query = new StringBuilder(selectPart)
                .append(" FROM ").append(getModelAdapter().getTableName());
        if (conditions.size() > 0) {
            query.append(" WHERE ");
            conditions.appendConditions(query, args);
        }
        return query.toString();
    }

    /**
     * The query as SQL text, with a "?" in place of each value.
     */
    public String getQuery() {
        return buildQuery(from.getSelect().getQuery(), new ArrayList<>());
    }

    public List<T> queryList() {
        return queryList(getDatabase());
    }

    public List<T> queryList(DatabaseWrapper wrapper) {
        return query(wrapper, "");
    }

    /**
     * @return the first row's model, or null when there is none
     */
    public T querySingle() {
        return querySingle(getDatabase());
    }

    public T querySingle(DatabaseWrapper wrapper) {
        List<T> list = query(wrapper, " LIMIT 1");
        return list.isEmpty() ? null : list.get(0);
    }

    private List<T> query(DatabaseWrapper wrapper, String limit) {
        ModelAdapter<T> adapter = getModelAdapter();
        List<Object> args = new ArrayList<>();
        String query = buildQuery(from.getSelect().getQuery(), args) + limit;
        List<T> models = new ArrayList<>();
        FlowCursor cursor = wrapper.rawQuery(query, args.toArray());
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        } finally {
            cursor.close();
        }
        return models;
    }

    /**
     * The number of rows matched (for a selectCountOf query, its count).
     */
    public long count() {
        return count(getDatabase());
    }

    public long count(DatabaseWrapper wrapper) {
        Select select = from.getSelect();
        List<Object> args = new ArrayList<>();
        String query = buildQuery(select.isCount() ? select.getQuery() : "SELECT COUNT(*)", args);
        FlowCursor cursor = wrapper.rawQuery(query, args.toArray());
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        } finally {
            cursor.close();
        }
    }

    public boolean hasData() {
        return hasData(getDatabase());
    }

    public boolean hasData(DatabaseWrapper wrapper) {
        return count(wrapper) > 0;
    }
}
