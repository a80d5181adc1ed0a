/*
 * Maps NGGameParameter_GameElement objects to rows of the GameParameter_GameElement table, where
 * each row pairs a gameParameterId with a gameElementId under its own Id. The Property constants
 * serve query building, and every bind method, SQL string and loadFromCursor keeps the column
 * order Id, gameParameterId, gameElementId. Inserts, updates and deletes fill the placeholders of
 * the matching SQL strings, and reads copy cursor values into the model's public fields. Only Id
 * identifies a row, so the same parameter and element pair may appear under several Ids.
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

public final class NGGameParameter_GameElement_Table extends ModelAdapter<NGGameParameter_GameElement> {
  public static final Property<Integer> Id = new Property<Integer>(NGGameParameter_GameElement.class, "Id");

  public static final Property<Integer> gameParameterId = new Property<Integer>(NGGameParameter_GameElement.class, "gameParameterId");

  public static final Property<Integer> gameElementId = new Property<Integer>(NGGameParameter_GameElement.class, "gameElementId");

  /**
   * Order must match the column list in getCompiledStatementQuery and getCreationQuery.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{Id,gameParameterId,gameElementId};

  public NGGameParameter_GameElement_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<NGGameParameter_GameElement> getModelClass() {
    return NGGameParameter_GameElement.class;
  }

  @Override
  public final String getTableName() {
    return "`GameParameter_GameElement`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final NGGameParameter_GameElement newInstance() {
    return new NGGameParameter_GameElement();
  }

  @Override
  public final Property getProperty(String name) {
    // Quoting normalises the input, so "gameElementId" and "`gameElementId`" both match; any other
    // spelling, including a different letter case, throws.
    final String quotedName = QueryBuilder.quoteIfNeeded(name);
    switch (quotedName) {
      case "`Id`":{
        return Id;
      }
      case "`gameParameterId`":{
        return gameParameterId;
      }
      case "`gameElementId`":{
        return gameElementId;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, NGGameParameter_GameElement model,
      int start) {
    // With start 0 the three values fill placeholders 1 to 3; a nonzero start shifts every index
    // by that amount.
    statement.bindLong(1 + start, model.id);
    statement.bindLong(2 + start, model.gameParameterId);
    statement.bindLong(3 + start, model.gameElementId);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
      NGGameParameter_GameElement model) {
    // Index 4 fills the WHERE `Id`=? placeholder, so model.id is bound twice and the update never
    // moves the row to another key.
    statement.bindLong(1, model.id);
    statement.bindLong(2, model.gameParameterId);
    statement.bindLong(3, model.gameElementId);
    statement.bindLong(4, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement,
      NGGameParameter_GameElement model) {
    // Binds the lone placeholder of getDeleteStatementQuery.
    statement.bindLong(1, model.id);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, NGGameParameter_GameElement model) {
    // Keys are backtick-quoted to match the column names in the SQL strings.
    values.put("`Id`", model.id);
    values.put("`gameParameterId`", model.gameParameterId);
    values.put("`gameElementId`", model.gameElementId);
  }

  @Override
  public final boolean exists(NGGameParameter_GameElement model, DatabaseWrapper wrapper) {
    // True as soon as one row has this model's Id; the two foreign-id fields play no part.
    return SQLite.selectCountOf()
    .from(NGGameParameter_GameElement.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(NGGameParameter_GameElement model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The clause tests Id alone, so models with equal ids count as the same row.
    clause.and(Id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `GameParameter_GameElement`(`Id`,`gameParameterId`,`gameElementId`) VALUES (?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // Both link columns are plain INTEGER with no constraint, so any int value is accepted for
    // them.
    return "CREATE TABLE IF NOT EXISTS `GameParameter_GameElement`(`Id` INTEGER, `gameParameterId` INTEGER, `gameElementId` INTEGER, PRIMARY KEY(`Id`))";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `GameParameter_GameElement` SET `Id`=?,`gameParameterId`=?,`gameElementId`=? WHERE `Id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `GameParameter_GameElement` WHERE `Id`=?";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, NGGameParameter_GameElement model) {
    // Missing or NULL columns fall back to the cursor's int default of 0 rather than failing.
    model.id = cursor.getIntOrDefault("Id");
    model.gameParameterId = cursor.getIntOrDefault("gameParameterId");
    model.gameElementId = cursor.getIntOrDefault("gameElementId");
  }
}
