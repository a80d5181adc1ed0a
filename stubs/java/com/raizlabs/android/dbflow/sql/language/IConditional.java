// Stand-in for DBFlow (com.raizlabs.android.dbflow 4.x), written for this project: DBFlow is not
// served by Maven Central. Only the members this project calls, running on android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language;

/**
 * Something a column can be compared with as SQL, such as another column.
 */
public interface IConditional {

    String getQuery();
}
