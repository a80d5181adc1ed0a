/*
 * Maps NGGame_InternationalText objects to rows of the Game_InternationalText SQLite table through
 * DBFlow's ModelAdapter. The static Property fields give typed handles to the four columns, and
 * getProperty resolves a column name to one of them. The SQL strings define the table and its
 * insert, update and delete statements, and the bind methods fill their arguments from a model.
 * loadFromCursor turns a row back into a model. Every query string, every bind method and
 * ALL_COLUMN_PROPERTIES list the columns in one order (Id, gameId, internationalTextId, key), and
 * the numbered bind positions rely on it, so a column must be added or moved in all of them
 * together.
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

public final class NGGame_InternationalText_Table extends ModelAdapter<NGGame_InternationalText> {
  /**
   * Primary Key
   */
  public static final Property<Integer> Id = new Property<Integer>(NGGame_InternationalText.class, "Id");

  public static final Property<Integer> gameId = new Property<Integer>(NGGame_InternationalText.class, "gameId");

  public static final Property<Integer> internationalTextId = new Property<Integer>(NGGame_InternationalText.class, "internationalTextId");

  public static final Property<String> key = new Property<String>(NGGame_InternationalText.class, "key");

  /**
   * The order matches the CREATE and INSERT column lists.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{Id,gameId,internationalTextId,key};

  public NGGame_InternationalText_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<NGGame_InternationalText> getModelClass() {
    return NGGame_InternationalText.class;
  }

  @Override
  public final String getTableName() {
    return "`Game_InternationalText`";
  }

  @Override
  public final NGGame_InternationalText newInstance() {
    return new NGGame_InternationalText();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks and leaves a quoted one as it is, so both "key"
    // and "`key`" reach the `key` case. The switch is case-sensitive, so "KEY" or a column of
    // another table throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`Id`": {
        return Id;
      }
      case "`gameId`": {
        return gameId;
      }
      case "`internationalTextId`": {
        return internationalTextId;
      }
      case "`key`": {
        return key;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes this a no-op when the table is already there, so changing the column
    // list here does not alter an existing table.
    return "CREATE TABLE IF NOT EXISTS `Game_InternationalText`(`Id` INTEGER, `gameId` INTEGER, `internationalTextId` INTEGER, `key` TEXT, PRIMARY KEY(`Id`))";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, NGGame_InternationalText model,
      int start) {
    // Positions are offset by start, so with start 0 the four values land in placeholders 1 to 4,
    // in the INSERT's column order.
    statement.bindLong(start + 1, model.id);
    statement.bindLong(start + 2, model.gameId);
    statement.bindLong(start + 3, model.internationalTextId);
    // bindStringOrNull stores SQL NULL for a null key. The int fields can only be bound as
    // numbers, so an unset one is written as 0.
    statement.bindStringOrNull(start + 4, model.key);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, NGGame_InternationalText model) {
    values.put("`Id`", model.id);
    values.put("`gameId`", model.gameId);
    values.put("`internationalTextId`", model.internationalTextId);
    values.put("`key`", model.key);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
      NGGame_InternationalText model) {
    // Placeholders 1 to 4 fill the SET list, which includes Id being set to its own value.
    statement.bindLong(1, model.id);
    statement.bindLong(2, model.gameId);
    statement.bindLong(3, model.internationalTextId);
    statement.bindStringOrNull(4, model.key);
    // Placeholder 5 is the WHERE `Id`=?, so only the row whose Id the model already holds changes.
    // If no row has that Id, nothing is updated.
    statement.bindLong(5, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement,
      NGGame_InternationalText model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final boolean exists(NGGame_InternationalText model, DatabaseWrapper wrapper) {
    // Counts the rows that have this model's Id, so the result is true only when such a row is
    // already stored.
    return SQLite.selectCountOf().from(NGGame_InternationalText.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(
      NGGame_InternationalText model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(Id.eq(model.id));
    return clause;
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Game_InternationalText` SET `Id`=?,`gameId`=?,`internationalTextId`=?,`key`=? WHERE `Id`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Game_InternationalText`(`Id`,`gameId`,`internationalTextId`,`key`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Game_InternationalText` WHERE `Id`=?";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, NGGame_InternationalText model) {
    // Columns are read by name, so their order in the cursor does not matter. A missing or NULL
    // column gives 0 for the ints and null for key.
    model.id = cursor.getIntOrDefault("Id");
    model.gameId = cursor.getIntOrDefault("gameId");
    model.internationalTextId = cursor.getIntOrDefault("internationalTextId");
    model.key = cursor.getStringOrDefault("key");
  }
}
