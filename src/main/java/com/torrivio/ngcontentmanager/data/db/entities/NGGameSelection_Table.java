/*
 * Maps NGGameSelection objects to rows of the GameSelection SQLite table for the DBFlow library.
 * DBFlow builds the table from getCreationQuery and pairs each SQL string with its bind method:
 * insert binds seven values, update binds seven plus the key, and delete binds only the key.
 * loadFromCursor fills a model made by newInstance when rows are read back. The model's public
 * fields are read and written directly. The column order must be the same in
 * ALL_COLUMN_PROPERTIES, the SQL strings and every bind method.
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

public final class NGGameSelection_Table extends ModelAdapter<NGGameSelection> {
  /**
   * The column is spelled Id while the model field is id; every query and cursor read here uses
   * the column spelling.
   */
  public static final Property<Integer> Id = new Property<Integer>(NGGameSelection.class, "Id");

  public static final Property<Integer> type = new Property<Integer>(NGGameSelection.class, "type");

  public static final Property<String> category = new Property<String>(NGGameSelection.class, "category");

  public static final Property<Integer> gameElementId = new Property<Integer>(NGGameSelection.class, "gameElementId");

  public static final Property<String> value = new Property<String>(NGGameSelection.class, "value");

  public static final Property<Integer> titleId = new Property<Integer>(NGGameSelection.class, "titleId");

  public static final Property<Integer> descriptionId = new Property<Integer>(NGGameSelection.class, "descriptionId");

  /**
   * Same order as the columns in the insert and update SQL, so code that walks this array sees the
   * columns in bind order.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{Id,type,category,gameElementId,value,titleId,descriptionId};

  public NGGameSelection_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<NGGameSelection> getModelClass() {
    return NGGameSelection.class;
  }

  @Override
  public final String getTableName() {
    return "`GameSelection`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * start shifts every placeholder index; with start 0 the id goes to placeholder 1 and
   * descriptionId to placeholder 7, matching the seven placeholders of the insert SQL.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement databaseStatement,
      NGGameSelection model, int start) {
    databaseStatement.bindLong(1 + start, model.id);
    databaseStatement.bindLong(2 + start, model.type);
    // bindStringOrNull writes SQL NULL when category is null, while the int fields always bind a
    // number, so an unset int is stored as 0.
    databaseStatement.bindStringOrNull(3 + start, model.category);
    databaseStatement.bindLong(4 + start, model.gameElementId);
    databaseStatement.bindStringOrNull(5 + start, model.value);
    databaseStatement.bindLong(6 + start, model.titleId);
    databaseStatement.bindLong(7 + start, model.descriptionId);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement databaseStatement, NGGameSelection model) {
    // Binds the single placeholder of the delete SQL, the row's Id.
    databaseStatement.bindLong(1, model.id);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement databaseStatement,
      NGGameSelection model) {
    // The first seven placeholders are the SET list and the eighth is the WHERE key; with id 5
    // both slots get 5, so the row keeps its key. Changing model.id before an update targets the
    // row with the new id.
    databaseStatement.bindLong(1, model.id);
    databaseStatement.bindLong(2, model.type);
    databaseStatement.bindStringOrNull(3, model.category);
    databaseStatement.bindLong(4, model.gameElementId);
    databaseStatement.bindStringOrNull(5, model.value);
    databaseStatement.bindLong(6, model.titleId);
    databaseStatement.bindLong(7, model.descriptionId);
    databaseStatement.bindLong(8, model.id);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, NGGameSelection model) {
    values.put("`Id`", model.id);
    values.put("`type`", model.type);
    values.put("`category`", model.category);
    values.put("`gameElementId`", model.gameElementId);
    values.put("`value`", model.value);
    values.put("`titleId`", model.titleId);
    values.put("`descriptionId`", model.descriptionId);
  }

  /**
   * Runs SELECT COUNT with the primary-key clause, so only Id is compared and differences in the
   * other fields do not matter.
   */
  @Override
  public final boolean exists(NGGameSelection model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(NGGameSelection.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(NGGameSelection model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(Id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // Id is the only key, and inserts always bind model.id, so inserting a second model with the
    // same id breaks the key constraint instead of getting a fresh id.
    return "CREATE TABLE IF NOT EXISTS `GameSelection`(`Id` INTEGER, `type` INTEGER, `category` TEXT, `gameElementId` INTEGER, `value` TEXT, `titleId` INTEGER, `descriptionId` INTEGER, PRIMARY KEY(`Id`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, NGGameSelection model) {
    // Columns are looked up by name, so the read does not depend on the cursor's column order; a
    // NULL int column comes back as 0 and a NULL text column as null.
    model.id = cursor.getIntOrDefault("Id");
    model.type = cursor.getIntOrDefault("type");
    model.category = cursor.getStringOrDefault("category");
    model.gameElementId = cursor.getIntOrDefault("gameElementId");
    model.value = cursor.getStringOrDefault("value");
    model.titleId = cursor.getIntOrDefault("titleId");
    model.descriptionId = cursor.getIntOrDefault("descriptionId");
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded adds backticks when they are missing, so both type and `type` match the cases
    // below; any other name, including a column of another table, throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`Id`": {
        return Id;
      }
      case "`type`": {
        return type;
      }
      case "`category`": {
        return category;
      }
      case "`gameElementId`": {
        return gameElementId;
      }
      case "`value`": {
        return value;
      }
      case "`titleId`": {
        return titleId;
      }
      case "`descriptionId`": {
        return descriptionId;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The placeholder order here must match bindToUpdateStatement exactly, with the key repeated
    // last for the WHERE clause.
    return "UPDATE `GameSelection` SET `Id`=?,`type`=?,`category`=?,`gameElementId`=?,`value`=?,`titleId`=?,`descriptionId`=? WHERE `Id`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `GameSelection`(`Id`,`type`,`category`,`gameElementId`,`value`,`titleId`,`descriptionId`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `GameSelection` WHERE `Id`=?";
  }

  @Override
  public final NGGameSelection newInstance() {
    return new NGGameSelection();
  }
}
