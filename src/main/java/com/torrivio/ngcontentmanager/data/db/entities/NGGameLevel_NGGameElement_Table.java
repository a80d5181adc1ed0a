/*
 * Maps NGGameLevel_NGGameElement rows to the SQLite table `GameLevel_GameElement` through DBFlow.
 * Each row pairs a game level id with a game element id under its own Id key. The static Property
 * fields name the three columns, and the SQL strings create the table and hold its insert, update
 * and delete statements. The bind methods fill those placeholders from the model's public fields
 * in that order, while loadFromCursor copies a row back into a model.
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

public final class NGGameLevel_NGGameElement_Table extends ModelAdapter<NGGameLevel_NGGameElement> {
  public static final Property<Integer> Id = new Property<Integer>(NGGameLevel_NGGameElement.class, "Id");

  public static final Property<Integer> gameLevelId = new Property<Integer>(NGGameLevel_NGGameElement.class, "gameLevelId");

  public static final Property<Integer> gameElementId = new Property<Integer>(NGGameLevel_NGGameElement.class, "gameElementId");

  /**
   * The order matches the columns in every SQL string in this class.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{Id,gameLevelId,gameElementId};

  public NGGameLevel_NGGameElement_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCreationQuery() {
    // Only Id is a key, so the same level and element pair may be stored in several rows with
    // different Ids.
    return "CREATE TABLE IF NOT EXISTS `GameLevel_GameElement`(`Id` INTEGER, `gameLevelId` INTEGER, `gameElementId` INTEGER, PRIMARY KEY(`Id`))";
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement,
      NGGameLevel_NGGameElement model) {
    // Deletes by Id only.
    statement.bindLong(1, model.id);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, NGGameLevel_NGGameElement model,
      int start) {
    // Uses placeholders start+1 to start+3; start 0 gives 1, 2 and 3 for Id, gameLevelId and
    // gameElementId.
    statement.bindLong(start + 1, model.id);
    statement.bindLong(start + 2, model.gameLevelId);
    statement.bindLong(start + 3, model.gameElementId);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, NGGameLevel_NGGameElement model) {
    values.put("`Id`", model.id);
    values.put("`gameLevelId`", model.gameLevelId);
    values.put("`gameElementId`", model.gameElementId);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
      NGGameLevel_NGGameElement model) {
    statement.bindLong(1, model.id);
    statement.bindLong(2, model.gameLevelId);
    statement.bindLong(3, model.gameElementId);
    // The fourth placeholder is the WHERE Id. The first three rewrite all columns, Id included, to
    // the model's values.
    statement.bindLong(4, model.id);
  }

  @Override
  public final boolean exists(NGGameLevel_NGGameElement model, DatabaseWrapper wrapper) {
    // Checks whether a row with this Id is stored by running a count query with the primary-key
    // clause.
    return SQLite.selectCountOf()
    .from(NGGameLevel_NGGameElement.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(NGGameLevel_NGGameElement model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Id alone identifies the row; gameLevelId and gameElementId play no part.
    clause.and(Id.eq((int)model.id));
    return clause;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, NGGameLevel_NGGameElement model) {
    // NULL or missing columns give the getter's default rather than throwing.
    model.id = cursor.getIntOrDefault("Id");
    model.gameLevelId = cursor.getIntOrDefault("gameLevelId");
    model.gameElementId = cursor.getIntOrDefault("gameElementId");
  }

  @Override
  public final NGGameLevel_NGGameElement newInstance() {
    return new NGGameLevel_NGGameElement();
  }

  @Override
  public final Class<NGGameLevel_NGGameElement> getModelClass() {
    return NGGameLevel_NGGameElement.class;
  }

  @Override
  public final String getTableName() {
    // The table name has no NG prefix, unlike the class names.
    return "`GameLevel_GameElement`";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `GameLevel_GameElement`(`Id`,`gameLevelId`,`gameElementId`) VALUES (?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `GameLevel_GameElement` SET `Id`=?,`gameLevelId`=?,`gameElementId`=? WHERE `Id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `GameLevel_GameElement` WHERE `Id`=?";
  }

  @Override
  public final Property getProperty(String columnName) {
    // Column names are compared after backticks are added where missing. An unknown or wrongly
    // cased name throws IllegalArgumentException.
    final String name = QueryBuilder.quoteIfNeeded(columnName);
    switch(name) {
      case "`Id`": {
        return Id;
      }
      case "`gameLevelId`": {
        return gameLevelId;
      }
      case "`gameElementId`": {
        return gameElementId;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
