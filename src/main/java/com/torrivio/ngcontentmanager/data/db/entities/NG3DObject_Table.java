/*
 * Maps NG3DObject instances to and from rows of the ThreeDObject SQLite table for DBFlow. The
 * static Property constants name the three columns. The SQL strings and bind methods all list them
 * in the same Id, stationId, identifier order, so a placeholder's position decides which model
 * value fills it. Lookups, updates and deletes match on Id alone, through
 * getPrimaryConditionClause and the WHERE clauses.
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

/**
 * This is generated code. Please do not modify
 */
public final class NG3DObject_Table extends ModelAdapter<NG3DObject> {
  /**
   * Primary key column; every WHERE clause and existence check matches on this value only.
   */
  public static final Property<Integer> Id = new Property<Integer>(NG3DObject.class, "Id");

  public static final Property<Integer> stationId = new Property<Integer>(NG3DObject.class, "stationId");

  public static final Property<String> identifier = new Property<String>(NG3DObject.class, "identifier");

  /**
   * The order here matches the column order used in the creation, insert and update statements.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{Id,stationId,identifier};

  public NG3DObject_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCreationQuery() {
    // The table is named ThreeDObject rather than after the model class, so raw queries must use
    // this name.
    return "CREATE TABLE IF NOT EXISTS `ThreeDObject`(`Id` INTEGER, `stationId` INTEGER, `identifier` TEXT, PRIMARY KEY(`Id`))";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `ThreeDObject`(`Id`,`stationId`,`identifier`) VALUES (?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Id is both set and matched; bindToUpdateStatement fills the fourth placeholder with the same
    // Id, so an update never changes a row's key.
    return "UPDATE `ThreeDObject` SET `Id`=?,`stationId`=?,`identifier`=? WHERE `Id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `ThreeDObject` WHERE `Id`=?";
  }

  @Override
  public final String getTableName() {
    return "`ThreeDObject`";
  }

  @Override
  public final Class<NG3DObject> getModelClass() {
    return NG3DObject.class;
  }

  @Override
  public final Property getProperty(String name) {
    // Backticks are added when missing, so both "stationId" and "`stationId`" resolve to the same
    // property; any other name throws.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`Id`": {
        return Id;
      }
      case "`stationId`": {
        return stationId;
      }
      case "`identifier`": {
        return identifier;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, NG3DObject model, int start) {
    // Placeholders are one-based and shifted by start: with start 0, Id goes to index 1 and
    // identifier goes to index 3.
    statement.bindLong(start + 1, model.getId());
    statement.bindLong(start + 2, model.getStationId());
    // A null identifier is bound as SQL NULL rather than failing.
    statement.bindStringOrNull(start + 3, model.getIdentifier());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, NG3DObject model) {
    statement.bindLong(1, model.getId());
    statement.bindLong(2, model.getStationId());
    statement.bindStringOrNull(3, model.getIdentifier());
    statement.bindLong(4, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, NG3DObject model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void bindToInsertValues(ContentValues values, NG3DObject model) {
    values.put("`Id`", model.getId());
    values.put("`stationId`", model.getStationId());
    values.put("`identifier`", model.getIdentifier());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, NG3DObject model) {
    // A NULL or absent column leaves the int fields at 0 and identifier at null.
    model.setId(cursor.getIntOrDefault("Id"));
    model.setStationId(cursor.getIntOrDefault("stationId"));
    model.setIdentifier(cursor.getStringOrDefault("identifier"));
  }

  @Override
  public final boolean exists(NG3DObject model, DatabaseWrapper wrapper) {
    // Runs a count query restricted to the model's Id and reports whether it yields data.
    return SQLite.selectCountOf()
    .from(NG3DObject.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(NG3DObject model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(Id.eq(model.getId()));
    return clause;
  }

  @Override
  public final NG3DObject newInstance() {
    return new NG3DObject();
  }
}
