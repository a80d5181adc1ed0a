/*
 * Maps NGGameParameter_Game objects to rows of the GameParameter_Game table and back for DBFlow,
 * which calls these overrides to create the table, save, update, delete, check existence and load
 * rows. In memory the link to an NGGameParameter is an object, but it is stored only as that
 * object's id in the gameParameterId column. Writes take getGameParameter().id, or NULL when there
 * is no parameter, and loadFromCursor turns the stored id back into an object with a second query.
 * Id is the primary key and the only column that update, delete and existence checks match on.
 */
package com.torrivio.ngcontentmanager.data.db.entities;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class NGGameParameter_Game_Table extends ModelAdapter<NGGameParameter_Game> {
  /**
   * Primary Key
   */
  public static final Property<Integer> Id = new Property<Integer>(NGGameParameter_Game.class, "Id");

  public static final Property<Integer> gameId = new Property<Integer>(NGGameParameter_Game.class, "gameId");

  public static final Property<Integer> gameParameterId = new Property<Integer>(NGGameParameter_Game.class, "gameParameterId");

  /**
   * Column order matches the column lists in getCreationQuery and getCompiledStatementQuery.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{Id,gameId,gameParameterId};

  public NGGameParameter_Game_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCreationQuery() {
    // The referenced table name comes from FlowManager for NGGameParameter. NO ACTION means SQLite
    // neither cascades nor nulls gameParameterId when the referenced row is updated or deleted.
    return "CREATE TABLE IF NOT EXISTS `GameParameter_Game`(`Id` INTEGER, `gameId` INTEGER, `gameParameterId` INTEGER, PRIMARY KEY(`Id`), FOREIGN KEY(`gameParameterId`) REFERENCES " + FlowManager.getTableName(NGGameParameter.class) + "(`Id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `GameParameter_Game`(`Id`,`gameId`,`gameParameterId`) VALUES (?,?,?)";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      NGGameParameter_Game model, int start) {
    // Placeholders are 1-based and shifted by start. With start 0, Id binds at 1, gameId at 2, and
    // the parameter id, or NULL, at 3.
    statement.bindLong(1 + start, model.id);
    statement.bindLong(2 + start, model.gameId);
    // Only the referenced parameter's id is written. Its own fields are not saved by this method.
    if (model.getGameParameter() != null) {
      statement.bindLong(3 + start, model.getGameParameter().id);
    } else {
      statement.bindNull(3 + start);
    }
  }

  @Override
  public final void bindToInsertValues(ContentValues values,
      NGGameParameter_Game model) {
    // Keys keep the backtick quoting used in the SQL text.
    values.put("`Id`", model.id);
    values.put("`gameId`", model.gameId);
    if (model.getGameParameter() != null) {
      values.put("`gameParameterId`", model.getGameParameter().id);
    } else {
      values.putNull("`gameParameterId`");
    }
  }

  @Override
  public final boolean exists(NGGameParameter_Game model,
      DatabaseWrapper wrapper) {
    // Counts rows whose Id equals model.id, so this is true when at least one row matches. gameId
    // and gameParameterId are not compared.
    return SQLite.selectCountOf()
    .from(NGGameParameter_Game.class).where(getPrimaryConditionClause(model))
    .hasData(wrapper );
  }

  @Override
  public final Class<NGGameParameter_Game> getModelClass() {
    return NGGameParameter_Game.class;
  }

  @Override
  public final com.raizlabs.android.dbflow.sql.language.OperatorGroup getPrimaryConditionClause(
      NGGameParameter_Game model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(Id.eq(model.id));
    return clause;
  }

  @Override
  public final String getTableName() {
    return "`GameParameter_Game`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `GameParameter_Game` SET `Id`=?,`gameId`=?,`gameParameterId`=? WHERE `Id`=?";
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
      NGGameParameter_Game model) {
    // Id is bound twice from the same field: once in SET at 1 and once in WHERE at 4. An update
    // therefore rewrites gameId and gameParameterId of the row whose Id equals model.id and never
    // moves the row to another key.
    statement.bindLong(1, model.id);
    statement.bindLong(2, model.gameId);
    if (model.getGameParameter() != null) {
      statement.bindLong(3, model.getGameParameter().id);
    } else {
      statement.bindNull(3);
    }
    statement.bindLong(4, model.id);
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `GameParameter_Game` WHERE `Id`=?";
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement,
      NGGameParameter_Game model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, NGGameParameter_Game model) {
    // A missing or NULL Id or gameId column falls back to the cursor's default of 0.
    model.id = cursor.getIntOrDefault("Id");
    model.gameId = cursor.getIntOrDefault("gameId");
    int index_gameParameterId = cursor.getColumnIndex("gameParameterId");
    // Each row with a non-null gameParameterId runs its own select on GameParameter. querySingle
    // yields null when no row has that Id, so an id that points at nothing loads as a null game
    // parameter, the same as a NULL column.
    if (index_gameParameterId != -1 && !cursor.isNull(index_gameParameterId)) {
      // get the foreign key
      model.setGameParameter(SQLite.select()
      .from(NGGameParameter.class).where()
      .and(NGGameParameter_Table.Id.eq(cursor.getInt(index_gameParameterId)))
      .querySingle());
    } else { 
      model.setGameParameter(null);
    }
  }

  @Override
  public final NGGameParameter_Game newInstance() {
    return new NGGameParameter_Game();
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded adds backticks when they are absent, so both gameId and `gameId` resolve. Any
    // name outside the three columns throws IllegalArgumentException.
    name = QueryBuilder.quoteIfNeeded(name);
    switch (name) {
      case "`gameId`":
        return gameId;
      case "`Id`":
        return Id;
      case "`gameParameterId`":
        return gameParameterId;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }
}
