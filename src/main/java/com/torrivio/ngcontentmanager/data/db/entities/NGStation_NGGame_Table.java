/*
 * Maps NGStation_NGGame objects to rows of the Station_Game table for DBFlow's ModelAdapter. It
 * gives the SQL text for create, insert, update and delete, and the binders copy the model's
 * public fields into those statements. Rows are keyed by their own Id column alone, so the same
 * station and game pair may appear in more than one row. The game is stored as a plain int and is
 * not looked up on load. The binders, the key clause and loadFromCursor all read or write the
 * fields id, stationId, gameId and sortOrder directly.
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

public final class NGStation_NGGame_Table extends ModelAdapter<NGStation_NGGame> {
  public static final Property<Integer> Id = new Property<Integer>(NGStation_NGGame.class, "Id");

  public static final Property<Integer> stationId = new Property<Integer>(NGStation_NGGame.class, "stationId");

  public static final Property<Integer> gameId = new Property<Integer>(NGStation_NGGame.class, "gameId");

  public static final Property<Integer> sortOrder = new Property<Integer>(NGStation_NGGame.class, "sortOrder");

  /**
   * Same order as the insert statement's columns and placeholders.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{Id,stationId,gameId,sortOrder};

  public NGStation_NGGame_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Station_Game`(`Id`,`stationId`,`gameId`,`sortOrder`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // Only Id is a key; no foreign key or uniqueness constraint ties stationId or gameId to other
    // tables.
    return "CREATE TABLE IF NOT EXISTS `Station_Game`(`Id` INTEGER, `stationId` INTEGER, `gameId` INTEGER, `sortOrder` INTEGER, PRIMARY KEY(`Id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Station_Game` WHERE `Id`=?";
  }

  @Override
  public final Class<NGStation_NGGame> getModelClass() {
    return NGStation_NGGame.class;
  }

  @Override
  public final String getTableName() {
    return "`Station_Game`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The fifth placeholder is the WHERE key, bound to the same id as the first, so the row whose
    // Id equals model.id is rewritten.
    return "UPDATE `Station_Game` SET `Id`=?,`stationId`=?,`gameId`=?,`sortOrder`=? WHERE `Id`=?";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement sqLiteStatement,
      NGStation_NGGame model, int start) {
    // With start 0 the four fields go to placeholders 1 through 4 in column order.
    sqLiteStatement.bindLong(1 + start, model.id);
    sqLiteStatement.bindLong(2 + start, model.stationId);
    sqLiteStatement.bindLong(3 + start, model.gameId);
    sqLiteStatement.bindLong(4 + start, model.sortOrder);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement sqLiteStatement,
      NGStation_NGGame model) {
    sqLiteStatement.bindLong(1, model.id);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, NGStation_NGGame model) {
    values.put("`Id`", model.id);
    values.put("`stationId`", model.stationId);
    values.put("`gameId`", model.gameId);
    values.put("`sortOrder`", model.sortOrder);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement sqLiteStatement,
      NGStation_NGGame model) {
    sqLiteStatement.bindLong(1, model.id);
    sqLiteStatement.bindLong(2, model.stationId);
    sqLiteStatement.bindLong(3, model.gameId);
    sqLiteStatement.bindLong(4, model.sortOrder);
    // Binds the key for the WHERE clause.
    sqLiteStatement.bindLong(5, model.id);
  }

  @Override
  public final boolean exists(NGStation_NGGame model, DatabaseWrapper wrapper) {
    // Reports whether any row has the model's id, using the condition from
    // getPrimaryConditionClause.
    return SQLite.selectCountOf().from(NGStation_NGGame.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(NGStation_NGGame model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(Id.eq(model.id));
    return clause;
  }

  @Override
  public final Property getProperty(String name) {
    // Accepts a name with or without backticks; any name other than the four columns throws
    // IllegalArgumentException.
    final String nameRef = QueryBuilder.quoteIfNeeded(name);
    switch (nameRef) {
      case "`Id`": {
        return Id;
      }
      case "`stationId`": {
        return stationId;
      }
      case "`gameId`": {
        return gameId;
      }
      case "`sortOrder`": {
        return sortOrder;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, NGStation_NGGame model) {
    // A missing or NULL column reads as 0, so a row with a NULL Id loads with id 0.
    model.id = cursor.getIntOrDefault("Id");
    model.stationId = cursor.getIntOrDefault("stationId");
    model.gameId = cursor.getIntOrDefault("gameId");
    model.sortOrder = cursor.getIntOrDefault("sortOrder");
  }

  @Override
  public final NGStation_NGGame newInstance() {
    return new NGStation_NGGame();
  }
}
