/*
 * Maps NGGameLevel_InternationalText rows to the SQLite table `GameLevel_InternationalText`
 * through DBFlow. The Property fields name the four columns, and the SQL strings create the table
 * and give its insert, update and delete statements. The bind methods fill those placeholders from
 * the model's public fields in that column order, and loadFromCursor copies a row back into a
 * model. Rows are identified only by Id, not by the level and text ids they link.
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

public final class NGGameLevel_InternationalText_Table extends ModelAdapter<NGGameLevel_InternationalText> {
  public static final Property<Integer> Id = new Property<Integer>(NGGameLevel_InternationalText.class, "Id");

  public static final Property<Integer> gameLevelId = new Property<Integer>(NGGameLevel_InternationalText.class, "gameLevelId");

  public static final Property<Integer> internationalTextId = new Property<Integer>(NGGameLevel_InternationalText.class, "internationalTextId");

  public static final Property<String> key = new Property<String>(NGGameLevel_InternationalText.class, "key");

  /**
   * Same column order as the creation and insert SQL.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{Id,gameLevelId,internationalTextId,key};

  public NGGameLevel_InternationalText_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCreationQuery() {
    // No uniqueness is declared on gameLevelId, internationalTextId or key, so one level can be
    // linked to the same text in several rows with different Ids.
    return "CREATE TABLE IF NOT EXISTS `GameLevel_InternationalText`(`Id` INTEGER, `gameLevelId` INTEGER, `internationalTextId` INTEGER, `key` TEXT, PRIMARY KEY(`Id`))";
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement,
      NGGameLevel_InternationalText model) {
    // Binds the lone WHERE `Id`=? placeholder of the delete query.
    statement.bindLong(1, model.id);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      NGGameLevel_InternationalText model, int start) {
    // With start 0 the four values land in placeholders 1 to 4. A caller with earlier parameters
    // passes a larger start; for example, start 3 uses placeholders 4 to 7.
    statement.bindLong(start + 1, model.id);
    statement.bindLong(start + 2, model.gameLevelId);
    statement.bindLong(start + 3, model.internationalTextId);
    // A null key is bound as SQL NULL.
    statement.bindStringOrNull(start + 4, model.key);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, NGGameLevel_InternationalText model) {
    // ContentValues keys use the backtick-quoted column names.
    values.put("`Id`", model.id);
    values.put("`gameLevelId`", model.gameLevelId);
    values.put("`internationalTextId`", model.internationalTextId);
    values.put("`key`", model.key);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
      NGGameLevel_InternationalText model) {
    // Placeholders 1 to 4 are the SET values.
    statement.bindLong(1, model.id);
    statement.bindLong(2, model.gameLevelId);
    statement.bindLong(3, model.internationalTextId);
    statement.bindStringOrNull(4, model.key);
    // Placeholder 5 is the WHERE Id, so model.id both locates the row and is written back
    // unchanged.
    statement.bindLong(5, model.id);
  }

  @Override
  public final boolean exists(NGGameLevel_InternationalText model, DatabaseWrapper wrapper) {
    // Returns true when the count query over rows matching getPrimaryConditionClause has data,
    // that is, when a row with this Id exists.
    return SQLite.selectCountOf()
    .from(NGGameLevel_InternationalText.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(NGGameLevel_InternationalText model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Equality on Id alone, the table's declared primary key.
    clause.and(Id.eq((int)model.id));
    return clause;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, NGGameLevel_InternationalText model) {
    // A NULL or absent column yields the getter's default instead of an exception, so the model
    // may hold defaults rather than stored values.
    model.id = cursor.getIntOrDefault("Id");
    model.gameLevelId = cursor.getIntOrDefault("gameLevelId");
    model.internationalTextId = cursor.getIntOrDefault("internationalTextId");
    model.key = cursor.getStringOrDefault("key");
  }

  @Override
  public final NGGameLevel_InternationalText newInstance() {
    return new NGGameLevel_InternationalText();
  }

  @Override
  public final Class<NGGameLevel_InternationalText> getModelClass() {
    return NGGameLevel_InternationalText.class;
  }

  @Override
  public final String getTableName() {
    // Returned with backticks, matching the quoting used in the SQL strings.
    return "`GameLevel_InternationalText`";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `GameLevel_InternationalText`(`Id`,`gameLevelId`,`internationalTextId`,`key`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `GameLevel_InternationalText` SET `Id`=?,`gameLevelId`=?,`internationalTextId`=?,`key`=? WHERE `Id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `GameLevel_InternationalText` WHERE `Id`=?";
  }

  @Override
  public final Property getProperty(String columnName) {
    // Backticks are added when absent before the case-sensitive switch, so "key" and "`key`"
    // resolve the same way. Any unknown name throws IllegalArgumentException.
    final String name = QueryBuilder.quoteIfNeeded(columnName);
    switch(name) {
      case "`Id`": {
        return Id;
      }
      case "`gameLevelId`": {
        return gameLevelId;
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
}
