// Stand-in for DBFlow (com.raizlabs.android.dbflow 4.x), written for this project: DBFlow is not
// served by Maven Central. Only the members this project calls, running on android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language;

import java.util.Collection;
import java.util.List;

/**
 * One comparison of a column: "`column` op ?" with its value bound as a parameter, or compared
 * with another expression (IConditional). A null value binds NULL, so "=" with null never matches
 * (SQL NULL compares as unknown).
 */
public class Operator<T> implements SQLOperator {

    private final String columnName;

    private String operation;

    private Object value;

    private String expression;

    private Collection<?> values;

    public static <T> Operator<T> op(String columnName) {
        return new Operator<>(columnName);
    }

    Operator(String columnName) {
        this.columnName = columnName;
    }

    public Operator<T> eq(T value) {
        operation = "=";
        this.value = value;
        return this;
    }

    public Operator<T> eq(IConditional conditional) {
        operation = "=";
        if (conditional != null) {
            expression = conditional.getQuery();
        }
        return this;
    }

    public Operator<T> notEq(T value) {
        operation = "!=";
        this.value = value;
        return this;
    }

    public Operator<T> like(String pattern) {
        operation = " LIKE ";
        this.value = pattern;
        return this;
    }

    public Operator<T> in(Collection<T> values) {
        operation = " IN ";
        this.values = values;
        return this;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        query.append(columnName).append(operation);
        if (values != null) {
            query.append('(');
            int i = 0;
            for (Object v : values) {
                query.append(i++ == 0 ? "?" : ",?");
                args.add(v);
            }
            query.append(')');
        } else if (expression != null) {
            query.append(expression);
        } else {
            query.append('?');
            args.add(value);
        }
    }
}
