/*
 * Stores NGGame_NGGameLevel objects as rows of the Game_GameLevel table using DBFlow's
 * ModelAdapter, one row per gameId and gameLevelId pair keyed by Id. Typed column Properties feed
 * queries, and fixed SQL strings define the create, insert, update and delete statements. The bind
 * methods supply the arguments for those statements, and loadFromCursor fills a model from a row.
 * Every string, every bind method and ALL_COLUMN_PROPERTIES share the column order Id, gameId,
 * gameLevelId.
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

public final class NGGame_NGGameLevel_Table extends ModelAdapter<NGGame_NGGameLevel> {
  /**
   * Primary Key
   */
  public static final Property<Integer> Id = new Property<Integer>(NGGame_NGGameLevel.class, "Id");

  public static final Property<Integer> gameId = new Property<Integer>(NGGame_NGGameLevel.class, "gameId");

  public static final Property<Integer> gameLevelId = new Property<Integer>(NGGame_NGGameLevel.class, "gameLevelId");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{Id,gameId,gameLevelId};

  public NGGame_NGGameLevel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<NGGame_NGGameLevel> getModelClass() {
    return NGGame_NGGameLevel.class;
  }

  @Override
  public final String getTableName() {
    // The table name drops the NG prefix of the class name, so hand-written SQL must use
    // Game_GameLevel.
    return "`Game_GameLevel`";
  }

  @Override
  public final NGGame_NGGameLevel newInstance() {
    return new NGGame_NGGameLevel();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final Property getProperty(String columnName) {
    // Both "gameId" and "`gameId`" match after quoting, but the comparison is case-sensitive, so
    // "GAMEID" falls to the default and throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`Id`": {
        return Id;
      }
      case "`gameId`": {
        return gameId;
      }
      case "`gameLevelId`": {
        return gameLevelId;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an existing table untouched, including its old column set.
    return "CREATE TABLE IF NOT EXISTS `Game_GameLevel`(`Id` INTEGER, `gameId` INTEGER, `gameLevelId` INTEGER, PRIMARY KEY(`Id`))";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, NGGame_NGGameLevel model,
      int start) {
    // The values take positions start+1 to start+3. With start 2, for example, they fill
    // placeholders 3, 4 and 5.
    statement.bindLong(start + 1, model.id);
    statement.bindLong(start + 2, model.gameId);
    statement.bindLong(start + 3, model.gameLevelId);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, NGGame_NGGameLevel model) {
    values.put("`Id`", model.id);
    values.put("`gameId`", model.gameId);
    values.put("`gameLevelId`", model.gameLevelId);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, NGGame_NGGameLevel model) {
    // Four arguments for three columns: positions 1 to 3 fill the SET list, and position 4 repeats
    // the id for WHERE `Id`=?.
    statement.bindLong(1, model.id);
    statement.bindLong(2, model.gameId);
    statement.bindLong(3, model.gameLevelId);
    statement.bindLong(4, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, NGGame_NGGameLevel model) {
    // The id is the only argument because the DELETE matches on the primary key alone.
    statement.bindLong(1, model.id);
  }

  @Override
  public final boolean exists(NGGame_NGGameLevel model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf().from(NGGame_NGGameLevel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(NGGame_NGGameLevel model) {
    OperatorGroup clause = OperatorGroup.clause();
    // This is a single equality on Id, which exists uses to count matching rows.
    clause.and(Id.eq(model.id));
    return clause;
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Game_GameLevel` SET `Id`=?,`gameId`=?,`gameLevelId`=? WHERE `Id`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Game_GameLevel`(`Id`,`gameId`,`gameLevelId`) VALUES (?,?,?)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Game_GameLevel` WHERE `Id`=?";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, NGGame_NGGameLevel model) {
    // An absent or NULL column reads as 0, so a loaded link cannot be told apart from one that
    // stores 0.
    model.id = cursor.getIntOrDefault("Id");
    model.gameId = cursor.getIntOrDefault("gameId");
    model.gameLevelId = cursor.getIntOrDefault("gameLevelId");
  }
}
