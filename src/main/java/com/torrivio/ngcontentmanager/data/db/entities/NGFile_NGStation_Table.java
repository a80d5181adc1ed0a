/*
 * Maps File_Station link rows to NGFile_NGStation objects, which hold whole NGFile and NGStation
 * references rather than ids. On write, each reference is reduced to its getId(), or to SQL NULL
 * when the reference is absent. On read, each stored id is turned back into an object by a
 * separate query. The key is the pair fileId and stationId, so update, delete, exists and the
 * condition clause all bind both, in that order. sortOrder is an ordinary column that never takes
 * part in matching.
 */
package com.torrivio.ngcontentmanager.data.db.entities;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.IConditional;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class NGFile_NGStation_Table extends ModelAdapter<NGFile_NGStation> {
    public static final Property<Integer> fileId;

    public static final Property<Integer> stationId;

    public static final Property<Integer> sortOrder;

    public static final IProperty[] ALL_COLUMN_PROPERTIES;

    static {
        fileId = new Property<Integer>(NGFile_NGStation.class, "fileId");
        stationId = new Property<Integer>(NGFile_NGStation.class, "stationId");
        sortOrder = new Property<Integer>(NGFile_NGStation.class, "sortOrder");

        // Columns are listed in the order used by the INSERT and CREATE strings: fileId,
        // stationId, sortOrder.
        ALL_COLUMN_PROPERTIES = new IProperty[]{fileId,stationId,sortOrder};
    }

    public NGFile_NGStation_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<NGFile_NGStation> getModelClass() {
        return NGFile_NGStation.class;
    }

    @Override
    public final String getTableName() {
        return "`File_Station`";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement,
                                            NGFile_NGStation model, int start) {
        // A missing file or station is bound as NULL instead of calling getId() on it. Example:
        // file id 7, no station, sortOrder 2 and start 0 bind 7, NULL, 2.
        if(model.getFile() != null) {
            databaseStatement.bindLong(1 + start, model.getFile().getId());
        } else {
            databaseStatement.bindNull(1 + start);
        }
        if(model.getStation() != null) {
            databaseStatement.bindLong(2 + start, model.getStation().getId());
        } else {
            databaseStatement.bindNull(2 + start);
        }
        databaseStatement.bindLong(3 + start, model.getSortOrder());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement,
                                            NGFile_NGStation model) {
        // Placeholders 1 to 3 are the SET values and 4 to 5 are the WHERE key, both taken from the
        // current references. File 7, station 3 and sortOrder 2 bind 7, 3, 2, 7, 3. Because the
        // key comes from the model as it is now, the row matched is the one for its present file
        // and station.
        if(model.getFile() != null) {
            databaseStatement.bindLong(1, model.getFile().getId());
        } else {
            databaseStatement.bindNull(1);
        }
        if(model.getStation() != null) {
            databaseStatement.bindLong(2, model.getStation().getId());
        } else {
            databaseStatement.bindNull(2);
        }
        databaseStatement.bindLong(3, model.getSortOrder());
        if(model.getFile() != null) {
            databaseStatement.bindLong(4, model.getFile().getId());
        } else {
            databaseStatement.bindNull(4);
        }
        if(model.getStation() != null) {
            databaseStatement.bindLong(5, model.getStation().getId());
        } else {
            databaseStatement.bindNull(5);
        }
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement,
                                            NGFile_NGStation model) {
        // Binds the two key parts in the order of the DELETE string's WHERE clause.
        if(model.getFile() != null) {
            databaseStatement.bindLong(1, model.getFile().getId());
        } else {
            databaseStatement.bindNull(1);
        }
        if(model.getStation() != null) {
            databaseStatement.bindLong(2, model.getStation().getId());
        } else {
            databaseStatement.bindNull(2);
        }
    }

    @Override
    public final void bindToInsertValues(ContentValues values, NGFile_NGStation model) {
        // putNull keeps the column in the values with NULL when a reference is missing, as the
        // statement binding does.
        if(model.getFile() != null) {
            values.put("`fileId`", model.getFile().getId());
        } else {
            values.putNull("`fileId`");
        }
        if(model.getStation() != null) {
            values.put("`stationId`", model.getStation().getId());
        } else {
            values.putNull("`stationId`");
        }
        values.put("`sortOrder`", model.getSortOrder());
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, NGFile_NGStation model) {
        // getColumnIndex returns -1 when the cursor has no such column. In that case, or when the
        // stored value is NULL, the reference is set to null.
        int index_fileId = cursor.getColumnIndex("fileId");
        if(index_fileId != -1 && !cursor.isNull(index_fileId)) {
            // Loads the NGFile whose Id equals the stored fileId. querySingle gives null when no
            // row matches, so an id with no matching file leaves the reference null. Each loaded
            // link can cost up to two extra queries, one here and one for the station.
            model.setFile(SQLite.select()
            .from(NGFile.class).where()
            .and(NGFile_Table.Id.eq(cursor.getInt(index_fileId)))
            .querySingle());
        } else {
            model.setFile(null);
        }
        int index_stationId = cursor.getColumnIndex("stationId");
        if(index_stationId != -1 && !cursor.isNull(index_stationId)) {
            // Same lookup for the station, through NGStation_Table.Id.
            model.setStation(SQLite.select()
            .from(NGStation.class).where()
            .and(NGStation_Table.Id.eq(cursor.getInt(index_stationId)))
            .querySingle());
        } else {
            model.setStation(null);
        }
        // sortOrder is a plain value with no reference to resolve; when the column is absent or
        // NULL it falls back to 0.
        model.setSortOrder(cursor.getIntOrDefault("sortOrder"));
    }

    @Override
    public final boolean exists(NGFile_NGStation model, DatabaseWrapper wrapper) {
        // Counts rows matching both key parts from the condition clause below, and reports whether
        // any exist.
        return SQLite.selectCountOf()
                .from(NGFile_NGStation.class).where(getPrimaryConditionClause(model))
                .hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(NGFile_NGStation model) {
        // Both key parts are always added. A missing reference compares its column with null
        // instead of with an id.
        OperatorGroup clause = OperatorGroup.clause();
        if(model.getFile() != null) {
            clause.and(fileId.eq(model.getFile().getId()));
        } else {
            clause.and(fileId.eq((IConditional)null));
        }
        if(model.getStation() != null) {
            clause.and(stationId.eq(model.getStation().getId()));
        } else {
            clause.and(stationId.eq((IConditional)null));
        }
        return clause;
    }

    @Override
    public final Property getProperty(String name) {
        // Quoting first makes "sortOrder" and "`sortOrder`" resolve alike. Names that are not
        // columns of this table throw.
        final String columnName = QueryBuilder.quoteIfNeeded(name);
        switch (columnName) {
            case "`fileId`": {
                return fileId;
            }
            case "`stationId`": {
                return stationId;
            }
            case "`sortOrder`": {
                return sortOrder;
            }
            default: {
                throw new IllegalArgumentException(
                        "Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    @Override
    public final String getCreationQuery() {
        // The referenced table names come from FlowManager when the string is built, so they
        // follow the names NGFile and NGStation are registered under. Both foreign keys use NO
        // ACTION, so updating or deleting a file or station is not cascaded to its link rows.
        return "CREATE TABLE IF NOT EXISTS `File_Station`(`fileId` INTEGER, `stationId` INTEGER, `sortOrder` INTEGER, PRIMARY KEY(`fileId`, `stationId`), FOREIGN KEY(`fileId`) REFERENCES " + FlowManager.getTableName(NGFile.class) + "(`Id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`stationId`) REFERENCES " + FlowManager.getTableName(NGStation.class) + "(`Id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `File_Station`(`fileId`,`stationId`,`sortOrder`) VALUES (?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // The WHERE clause needs both key parts, since neither fileId nor stationId alone
        // identifies a link.
        return "UPDATE `File_Station` SET `fileId`=?,`stationId`=?,`sortOrder`=? WHERE `fileId`=? AND `stationId`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `File_Station` WHERE `fileId`=? AND `stationId`=?";
    }

    @Override
    public final NGFile_NGStation newInstance() {
        // The new model has null references and sortOrder 0 until loadFromCursor fills it.
        return new NGFile_NGStation();
    }
}
