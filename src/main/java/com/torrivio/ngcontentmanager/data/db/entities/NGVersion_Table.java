/*
 * Maps NGVersion objects to the single-column Version table for DBFlow. It supplies the create,
 * insert, update and delete SQL, and binds the model's version value into those statements'
 * placeholders. The version integer is the primary key, so it is both the row's identity and its
 * only data, and existence checks, updates and deletes all match on it.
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

public final class NGVersion_Table extends ModelAdapter<NGVersion> {
  public static final Property<Integer> version = new Property<Integer>(NGVersion.class, "version");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{version};

  public NGVersion_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<NGVersion> getModelClass() {
    return NGVersion.class;
  }

  @Override
  public final String getTableName() {
    return "`Version`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final NGVersion newInstance() {
    return new NGVersion();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets both the plain and the backtick-quoted column name reach the same case.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`version`": {
        return version;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `Version`(`version` INTEGER, PRIMARY KEY(`version`))";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, NGVersion model,
      int start) {
    // The start offset places the value after any parameters bound before it; with start 0 it
    // fills index 1, the single placeholder in the insert query.
    statement.bindLong(1 + start, model.getVersion());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, NGVersion model) {
    // Index 1 is the SET value and index 2 the WHERE key of the update query; both take the same
    // version, so an update rewrites a row with its own key.
    statement.bindLong(1, model.getVersion());
    statement.bindLong(2, model.getVersion());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, NGVersion model) {
    statement.bindLong(1, model.getVersion());
  }

  @Override
  public final void bindToInsertValues(ContentValues values, NGVersion model) {
    values.put("`version`", model.getVersion());
  }

  @Override
  public final boolean exists(NGVersion model, DatabaseWrapper wrapper) {
    // Counts rows whose version equals the model's, using the same primary-key clause built below.
    return SQLite.selectCountOf()
    .from(NGVersion.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(NGVersion model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(version.eq(model.getVersion()));
    return clause;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, NGVersion model) {
    // A null or missing column yields the cursor's default value instead of failing.
    model.setVersion(cursor.getIntOrDefault("version"));
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Version`(`version`) VALUES (?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Version` SET `version`=? WHERE `version`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Version` WHERE `version`=?";
  }
}
