/*
 * Maps rows of the File_GameSelection table to and from NGFile_NGGameSelection objects for DBFlow.
 * Each row pairs a file id with a game-selection id and carries a text type. The static Property
 * columns serve typed queries and the getProperty lookup. The SQL strings and the bind methods
 * must keep the same column order: Id, fileId, gameSelectionId, type. Writes go through the bind
 * methods into those statements, reads go through loadFromCursor, and update, delete and exists
 * each match on Id alone.
 */
package com.torrivio.ngcontentmanager.data.db.entities;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class NGFile_NGGameSelection_Table extends ModelAdapter<NGFile_NGGameSelection> {
    public static final Property<Integer> Id;

    public static final Property<Integer> fileId;

    public static final Property<Integer> gameSelectionId;

    public static final Property<String> type;

    public static final IProperty[] ALL_COLUMN_PROPERTIES;

    static {
        Id = new Property<Integer>(NGFile_NGGameSelection.class, "Id");
        fileId = new Property<Integer>(NGFile_NGGameSelection.class, "fileId");
        gameSelectionId = new Property<Integer>(NGFile_NGGameSelection.class, "gameSelectionId");
        type = new Property<String>(NGFile_NGGameSelection.class, "type");

        // The array order must match the column order of the INSERT and CREATE strings below.
        ALL_COLUMN_PROPERTIES = new IProperty[]{Id,fileId,gameSelectionId,type};
    }

    public NGFile_NGGameSelection_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<NGFile_NGGameSelection> getModelClass() {
        return NGFile_NGGameSelection.class;
    }

    @Override
    public final String getTableName() {
        return "`File_GameSelection`";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement,
                                            NGFile_NGGameSelection model, int start) {
        // Positions are shifted by start so the values can fill a statement whose first
        // placeholders are already used. With start 0 the four values land on placeholders 1 to 4
        // of the INSERT string.
        databaseStatement.bindLong(1 + start, model.id);
        databaseStatement.bindLong(2 + start, model.fileId);
        databaseStatement.bindLong(3 + start, model.gameSelectionId);
        databaseStatement.bindStringOrNull(4 + start, model.type);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement,
                                            NGFile_NGGameSelection model) {
        // Placeholders 1 to 4 are the SET values and 5 is the WHERE key, so the id is bound twice.
        // A model with id 12 gives SET Id=12, … WHERE Id=12.
        databaseStatement.bindLong(1, model.id);
        databaseStatement.bindLong(2, model.fileId);
        databaseStatement.bindLong(3, model.gameSelectionId);
        databaseStatement.bindStringOrNull(4, model.type);
        databaseStatement.bindLong(5, model.id);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement,
                                            NGFile_NGGameSelection model) {
        // The only placeholder in the DELETE string is the Id.
        databaseStatement.bindLong(1, model.id);
    }

    @Override
    public final void bindToInsertValues(ContentValues values, NGFile_NGGameSelection model) {
        // Keys keep the backtick quoting used in the SQL strings, so they name the same columns.
        values.put("`Id`", model.id);

        values.put("`fileId`", model.fileId);

        values.put("`gameSelectionId`", model.gameSelectionId);

        values.put("`type`", model.type);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, NGFile_NGGameSelection model) {
        // The OrDefault getters fall back to a default instead of throwing when a column is
        // missing or NULL. A missing int becomes 0 and a missing string null, so a cursor holding
        // only some columns still loads.
        model.id = cursor.getIntOrDefault("Id");
        model.fileId = cursor.getIntOrDefault("fileId");
        model.gameSelectionId = cursor.getIntOrDefault("gameSelectionId");
        model.type = cursor.getStringOrDefault("type");
    }

    @Override
    public final boolean exists(NGFile_NGGameSelection model, DatabaseWrapper wrapper) {
        // Counts rows whose Id equals the model's id, and reports whether any were found.
        return SQLite.selectCountOf()
                .from(NGFile_NGGameSelection.class).where(getPrimaryConditionClause(model))
                .hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(NGFile_NGGameSelection model) {
        OperatorGroup clause = OperatorGroup.clause();
        // Id is the whole key, so two models with the same id refer to the same row whatever their
        // other fields hold.
        clause.and(Id.eq(model.id));
        return clause;
    }

    @Override
    public final Property getProperty(String name) {
        // quoteIfNeeded adds backticks to a bare name, so "fileId" and "`fileId`" both resolve to
        // fileId. Any other name, such as a column of another table, throws.
        final String columnName = QueryBuilder.quoteIfNeeded(name);
        switch (columnName) {
            case "`Id`": {
                return Id;
            }
            case "`fileId`": {
                return fileId;
            }
            case "`gameSelectionId`": {
                return gameSelectionId;
            }
            case "`type`": {
                return type;
            }
            default: {
                throw new IllegalArgumentException(
                        "Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    @Override
    public final String getCreationQuery() {
        // Only Id is a key. fileId and gameSelectionId are plain integers with no foreign-key
        // constraint, unlike the columns of File_Station.
        return "CREATE TABLE IF NOT EXISTS `File_GameSelection`(`Id` INTEGER, `fileId` INTEGER, `gameSelectionId` INTEGER, `type` TEXT, PRIMARY KEY(`Id`))";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `File_GameSelection`(`Id`,`fileId`,`gameSelectionId`,`type`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `File_GameSelection` SET `Id`=?,`fileId`=?,`gameSelectionId`=?,`type`=? WHERE `Id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `File_GameSelection` WHERE `Id`=?";
    }

    @Override
    public final NGFile_NGGameSelection newInstance() {
        // Gives the adapter a blank model for loadFromCursor to fill.
        return new NGFile_NGGameSelection();
    }
}
