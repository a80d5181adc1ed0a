// Stand-in for DBFlow (com.raizlabs.android.dbflow 4.x), written for this project: DBFlow is not
// served by Maven Central. Only the members this project calls, running on android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.IConditional;
import com.raizlabs.android.dbflow.sql.language.Operator;

import java.util.Collection;

/**
 * A column of the model class's table with values of type T; it starts the conditions on it.
 */
public class Property<T> implements IProperty, IConditional {

    private final Class<?> table;

    private final String columnName;

    public Property(Class<?> table, String columnName) {
        this.table = table;
        this.columnName = columnName;
    }

    public Class<?> getTable() {
        return table;
    }

    @Override
    public String getQuery() {
        return QueryBuilder.quoteIfNeeded(columnName);
    }

    @Override
    public String toString() {
        return getQuery();
    }

    public Operator<T> eq(T value) {
        return Operator.<T>op(getQuery()).eq(value);
    }

    public Operator<T> eq(IConditional conditional) {
        return Operator.<T>op(getQuery()).eq(conditional);
    }

    public Operator<T> notEq(T value) {
        return Operator.<T>op(getQuery()).notEq(value);
    }

    public Operator<T> like(String pattern) {
        return Operator.<T>op(getQuery()).like(pattern);
    }

    public Operator<T> in(Collection<T> values) {
        return Operator.<T>op(getQuery()).in(values);
    }
}
