/*
 * Maps rows of the File_Game table to and from NGFile_NGGame objects for DBFlow. Each row pairs a
 * file id with a game id and has a text type. Statement binding, ContentValues and cursor loading
 * all follow one column order: Id, fileId, gameId, type. That order must stay in step with the
 * INSERT, UPDATE and CREATE strings. The Id column alone identifies a row for update, delete and
 * the existence check.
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

public final class NGFile_NGGame_Table extends ModelAdapter<NGFile_NGGame> {
    public static final Property<Integer> Id;

    public static final Property<Integer> fileId;

    public static final Property<Integer> gameId;

    public static final Property<String> type;

    public static final IProperty[] ALL_COLUMN_PROPERTIES;

    static {
        Id = new Property<Integer>(NGFile_NGGame.class, "Id");
        fileId = new Property<Integer>(NGFile_NGGame.class, "fileId");
        gameId = new Property<Integer>(NGFile_NGGame.class, "gameId");
        type = new Property<String>(NGFile_NGGame.class, "type");

        // This order is the one the INSERT and CREATE strings use; reordering one without the
        // other misaligns columns.
        ALL_COLUMN_PROPERTIES = new IProperty[]{Id,fileId,gameId,type};
    }

    public NGFile_NGGame_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<NGFile_NGGame> getModelClass() {
        return NGFile_NGGame.class;
    }

    @Override
    public final String getTableName() {
        return "`File_Game`";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, NGFile_NGGame model,
                                            int start) {
        // The start offset moves all four placeholders together. With start 0 they are 1 to 4,
        // matching the four question marks of the INSERT string.
        databaseStatement.bindLong(1 + start, model.id);
        databaseStatement.bindLong(2 + start, model.fileId);
        databaseStatement.bindLong(3 + start, model.gameId);
        databaseStatement.bindStringOrNull(4 + start, model.type);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement,
                                            NGFile_NGGame model) {
        // SET takes placeholders 1 to 4 and the WHERE clause takes 5, so the id appears at both 1
        // and 5. Id 8 with gameId 3 binds 8, fileId, 3, type, 8.
        databaseStatement.bindLong(1, model.id);
        databaseStatement.bindLong(2, model.fileId);
        databaseStatement.bindLong(3, model.gameId);
        databaseStatement.bindStringOrNull(4, model.type);
        databaseStatement.bindLong(5, model.id);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement,
                                            NGFile_NGGame model) {
        // The DELETE string has a single placeholder for Id.
        databaseStatement.bindLong(1, model.id);
    }

    @Override
    public final void bindToInsertValues(ContentValues values, NGFile_NGGame model) {
        // Backtick-quoted keys match the quoted column names in the SQL strings.
        values.put("`Id`", model.id);

        values.put("`fileId`", model.fileId);

        values.put("`gameId`", model.gameId);

        values.put("`type`", model.type);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, NGFile_NGGame model) {
        // Missing or NULL columns fall back to defaults rather than failing: 0 for the int fields
        // and null for type.
        model.id = cursor.getIntOrDefault("Id");
        model.fileId = cursor.getIntOrDefault("fileId");
        model.gameId = cursor.getIntOrDefault("gameId");
        model.type = cursor.getStringOrDefault("type");
    }

    @Override
    public final boolean exists(NGFile_NGGame model, DatabaseWrapper wrapper) {
        // Looks for a row with the model's Id and reports whether one was found.
        return SQLite.selectCountOf()
                .from(NGFile_NGGame.class).where(getPrimaryConditionClause(model))
                .hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(NGFile_NGGame model) {
        OperatorGroup clause = OperatorGroup.clause();
        // The clause tests Id only, matching the single-column primary key.
        clause.and(Id.eq(model.id));
        return clause;
    }

    @Override
    public final Property getProperty(String name) {
        // Quoting first lets "gameId" and "`gameId`" resolve to the same property. Unknown names
        // throw IllegalArgumentException.
        final String columnName = QueryBuilder.quoteIfNeeded(name);
        switch (columnName) {
            case "`Id`": {
                return Id;
            }
            case "`fileId`": {
                return fileId;
            }
            case "`gameId`": {
                return gameId;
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
        // fileId and gameId carry no foreign-key constraint here, so nothing in this table checks
        // that the ids they hold are present elsewhere.
        return "CREATE TABLE IF NOT EXISTS `File_Game`(`Id` INTEGER, `fileId` INTEGER, `gameId` INTEGER, `type` TEXT, PRIMARY KEY(`Id`))";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `File_Game`(`Id`,`fileId`,`gameId`,`type`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // The WHERE clause matches on the model's own Id, so the SET of Id writes back the value
        // the row already has.
        return "UPDATE `File_Game` SET `Id`=?,`fileId`=?,`gameId`=?,`type`=? WHERE `Id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `File_Game` WHERE `Id`=?";
    }

    @Override
    public final NGFile_NGGame newInstance() {
        // Returns a blank model that loadFromCursor then fills.
        return new NGFile_NGGame();
    }
}
