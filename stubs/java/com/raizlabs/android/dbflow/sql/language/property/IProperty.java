// Stand-in for DBFlow (com.raizlabs.android.dbflow 4.x), written for this project: DBFlow is not
// served by Maven Central. Only the members this project calls, running on android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language.property;

/**
 * A column of a table.
 */
public interface IProperty {

    /**
     * The quoted column name as used in SQL.
     */
    String getQuery();
}
