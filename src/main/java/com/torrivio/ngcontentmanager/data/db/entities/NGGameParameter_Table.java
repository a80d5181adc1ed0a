/*
 * Maps NGGameParameter objects to rows of the GameParameter table for DBFlow; each row holds a
 * key, a type string and three value columns for text, boolean and integer values. The same model
 * fields go out through the insert, update and ContentValues binders and come back through
 * loadFromCursor. The Id primary key is the only match condition for update, delete and existence
 * checks. Booleans are stored in an INTEGER column as 1 or 0. NGGameParameter_Game_Table uses this
 * class's Id property to look up rows here when it loads its game parameter link.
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

public final class NGGameParameter_Table extends ModelAdapter<NGGameParameter> {
  /**
   * Primary Key
   */
  public static final Property<Integer> Id = new Property<Integer>(NGGameParameter.class, "Id");

  public static final Property<String> key = new Property<String>(NGGameParameter.class, "key");

  public static final Property<String> type = new Property<String>(NGGameParameter.class, "type");

  public static final Property<String> stringValue = new Property<String>(NGGameParameter.class, "stringValue");

  public static final Property<Boolean> booleanValue = new Property<Boolean>(NGGameParameter.class, "booleanValue");

  public static final Property<Integer> numberValue = new Property<Integer>(NGGameParameter.class, "numberValue");

  /**
   * Lists all six columns in table order. A new column has to be added here and in
   * getCreationQuery, both insert paths, the update query and binder, loadFromCursor and
   * getProperty, or the statements and placeholder positions drift apart.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{Id,key,type,stringValue,booleanValue,numberValue};

  public NGGameParameter_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCreationQuery() {
    // This table declares no foreign keys; it is GameParameter_Game that points at this table's
    // Id.
    return "CREATE TABLE IF NOT EXISTS `GameParameter`(`Id` INTEGER, `key` TEXT, `type` TEXT, `stringValue` TEXT, `booleanValue` INTEGER, `numberValue` INTEGER, PRIMARY KEY(`Id`))";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `GameParameter`(`Id`,`key`,`type`,`stringValue`,`booleanValue`,`numberValue`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      NGGameParameter model, int start) {
    // Placeholder order follows the column list in getCompiledStatementQuery. With start 0, key
    // binds at 2 and numberValue at 6. bindStringOrNull writes a null key, type or stringValue as
    // SQL NULL.
    statement.bindLong(1 + start, model.id);
    statement.bindStringOrNull(2 + start, model.key);
    statement.bindStringOrNull(3 + start, model.type);
    statement.bindStringOrNull(4 + start, model.stringValue);
    // true is written as 1 and false as 0 because the column is INTEGER.
    statement.bindLong(5 + start, model.booleanValue ? 1L : 0L);
    statement.bindLong(6 + start, model.numberValue);
  }

  @Override
  public final void bindToInsertValues(ContentValues values,
      NGGameParameter model) {
    values.put("`Id`", model.id);
    values.put("`key`", model.key);
    values.put("`type`", model.type);
    values.put("`stringValue`", model.stringValue);
    // ContentValues receives the same 1 or 0 as the statement path, so both insert routes store
    // identical values.
    values.put("`booleanValue`", model.booleanValue ? 1 : 0);
    values.put("`numberValue`", model.numberValue);
  }

  @Override
  public final boolean exists(NGGameParameter model,
      DatabaseWrapper wrapper) {
    // Matches on Id alone. A row with the same Id but a different key or values still counts as
    // existing.
    return SQLite.selectCountOf()
    .from(NGGameParameter.class).where(getPrimaryConditionClause(model))
    .hasData(wrapper );
  }

  @Override
  public final Class<NGGameParameter> getModelClass() {
    return NGGameParameter.class;
  }

  @Override
  public final com.raizlabs.android.dbflow.sql.language.OperatorGroup getPrimaryConditionClause(
      NGGameParameter model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(Id.eq(model.id));
    return clause;
  }

  @Override
  public final String getTableName() {
    return "`GameParameter`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `GameParameter` SET `Id`=?,`key`=?,`type`=?,`stringValue`=?,`booleanValue`=?,`numberValue`=? WHERE `Id`=?";
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
      NGGameParameter model) {
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.key);
    statement.bindStringOrNull(3, model.type);
    statement.bindStringOrNull(4, model.stringValue);
    // Seven values are bound: the six SET columns, then Id again at 7 for the WHERE clause. Both
    // Id values come from model.id, so an update cannot change a row's key.
    statement.bindLong(5, model.booleanValue ? 1L : 0L);
    statement.bindLong(6, model.numberValue);
    statement.bindLong(7, model.id);
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `GameParameter` WHERE `Id`=?";
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement,
      NGGameParameter model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, NGGameParameter model) {
    model.id = cursor.getIntOrDefault("Id");
    // String columns that are missing or NULL load as null. Id and numberValue fall back to 0.
    model.key = cursor.getStringOrDefault("key");
    model.type = cursor.getStringOrDefault("type");
    model.stringValue = cursor.getStringOrDefault("stringValue");
    int index_booleanValue = cursor.getColumnIndex("booleanValue");
    // A missing or NULL booleanValue column loads as false, so after a load NULL and 0 look the
    // same. A row stored with 1 loads as true.
    if (index_booleanValue != -1 && !cursor.isNull(index_booleanValue)) {
      model.booleanValue = cursor.getBoolean(index_booleanValue);
    } else { 
      model.booleanValue = false;
    }
    model.numberValue = cursor.getIntOrDefault("numberValue");
  }

  @Override
  public final NGGameParameter newInstance() {
    return new NGGameParameter();
  }

  @Override
  public final Property getProperty(String name) {
    // Names are backtick-quoted first, so key and `key` both resolve. Unknown names throw
    // IllegalArgumentException.
    name = QueryBuilder.quoteIfNeeded(name);
    switch (name) {
      case "`type`":
        return type;
      case "`numberValue`":
        return numberValue;
      case "`Id`":
        return Id;
      case "`key`":
        return key;
      case "`booleanValue`":
        return booleanValue;
      case "`stringValue`":
        return stringValue;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }
}
