// Stand-in for DBFlow (com.raizlabs.android.dbflow 4.x), written for this project: DBFlow is not
// served by Maven Central. Only the members this project calls, running on android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * A condition of a WHERE clause.
 */
public interface SQLOperator {

    /**
     * Appends this condition's SQL to query, with a "?" for each value, and adds the values to args
     * in the same order.
     */
    void appendConditionToQuery(StringBuilder query, List<Object> args);
}
