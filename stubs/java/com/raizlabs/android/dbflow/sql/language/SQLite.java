// Stand-in for DBFlow (com.raizlabs.android.dbflow 4.x), written for this project: DBFlow is not
// served by Maven Central. Only the members this project calls, running on android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/**
 * Starts queries: SQLite.select().from(Model.class).where(...).queryList().
 */
public class SQLite {

    /**
     * SELECT of the given columns, or of all columns when none are given.
     */
    public static Select select(IProperty... properties) {
        return new Select(false, properties);
    }

    /**
     * SELECT COUNT of the given column, or COUNT(*) when none is given.
     */
    public static Select selectCountOf(IProperty... properties) {
        return new Select(true, properties);
    }
}
