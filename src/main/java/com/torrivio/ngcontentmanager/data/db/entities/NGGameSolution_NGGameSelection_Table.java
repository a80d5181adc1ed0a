/*
 * Maps NGGameSolution_NGGameSelection link objects to the GameSolution_GameSelection table through
 * DBFlow. Each row has its own Id key plus a solution id and a selection id, and nothing here
 * checks that those ids exist in the other tables. Insert binds all three columns, update binds
 * them plus the key, delete binds only the key, and loadFromCursor reads them back by name.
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

public final class NGGameSolution_NGGameSelection_Table extends ModelAdapter<NGGameSolution_NGGameSelection> {
  public static final Property<Integer> Id = new Property<Integer>(NGGameSolution_NGGameSelection.class, "Id");

  public static final Property<Integer> gameSolutionId = new Property<Integer>(NGGameSolution_NGGameSelection.class, "gameSolutionId");

  public static final Property<Integer> gameSelectionId = new Property<Integer>(NGGameSolution_NGGameSelection.class, "gameSelectionId");

  /**
   * Order matches the column lists in the insert and update SQL.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{Id,gameSolutionId,gameSelectionId};

  public NGGameSolution_NGGameSelection_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<NGGameSolution_NGGameSelection> getModelClass() {
    return NGGameSolution_NGGameSelection.class;
  }

  @Override
  public final String getTableName() {
    return "`GameSolution_GameSelection`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * With start 0 the placeholders are 1 to 3 in column order; a non-zero start moves all three
   * together.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement databaseStatement,
      NGGameSolution_NGGameSelection model, int start) {
    databaseStatement.bindLong(1 + start, model.id);
    databaseStatement.bindLong(2 + start, model.gameSolutionId);
    databaseStatement.bindLong(3 + start, model.gameSelectionId);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement databaseStatement,
      NGGameSolution_NGGameSelection model) {
    databaseStatement.bindLong(1, model.id);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement databaseStatement,
      NGGameSolution_NGGameSelection model) {
    // Placeholder 4 is the WHERE key, so model.id is bound twice; with id 7 the statement sets
    // Id=7 on the row where Id=7.
    databaseStatement.bindLong(1, model.id);
    databaseStatement.bindLong(2, model.gameSolutionId);
    databaseStatement.bindLong(3, model.gameSelectionId);
    databaseStatement.bindLong(4, model.id);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, NGGameSolution_NGGameSelection model) {
    values.put("`Id`", model.id);
    values.put("`gameSolutionId`", model.gameSolutionId);
    values.put("`gameSelectionId`", model.gameSelectionId);
  }

  /**
   * Compares only Id, so two link rows with the same solution and selection ids but different Ids
   * count as separate rows.
   */
  @Override
  public final boolean exists(NGGameSolution_NGGameSelection model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(NGGameSolution_NGGameSelection.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(NGGameSolution_NGGameSelection model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(Id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // No uniqueness is declared on the id pair, so the same solution and selection can be linked
    // more than once under different Ids.
    return "CREATE TABLE IF NOT EXISTS `GameSolution_GameSelection`(`Id` INTEGER, `gameSolutionId` INTEGER, `gameSelectionId` INTEGER, PRIMARY KEY(`Id`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, NGGameSolution_NGGameSelection model) {
    // An id column that is NULL reads back as 0.
    model.id = cursor.getIntOrDefault("Id");
    model.gameSolutionId = cursor.getIntOrDefault("gameSolutionId");
    model.gameSelectionId = cursor.getIntOrDefault("gameSelectionId");
  }

  @Override
  public final Property getProperty(String columnName) {
    // Backticks are added if missing, so plain and quoted names both match; an unknown name throws
    // IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`Id`": {
        return Id;
      }
      case "`gameSolutionId`": {
        return gameSolutionId;
      }
      case "`gameSelectionId`": {
        return gameSelectionId;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `GameSolution_GameSelection` SET `Id`=?,`gameSolutionId`=?,`gameSelectionId`=? WHERE `Id`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `GameSolution_GameSelection`(`Id`,`gameSolutionId`,`gameSelectionId`) VALUES (?,?,?)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `GameSolution_GameSelection` WHERE `Id`=?";
  }

  @Override
  public final NGGameSolution_NGGameSelection newInstance() {
    return new NGGameSolution_NGGameSelection();
  }
}
