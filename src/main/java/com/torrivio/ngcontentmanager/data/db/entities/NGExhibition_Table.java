/*
 * Maps NGExhibition objects to the `Exhibition` SQLite table for DBFlow's ModelAdapter. The static
 * Property constants name the five columns, the SQL strings fix the placeholder order, and each
 * bind method fills those placeholders from the model's getters in that same order. Reading goes
 * the other way: loadFromCursor fills an instance made by newInstance. Rows are keyed by Id alone,
 * so exists, update and delete all match on that single column.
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

public final class NGExhibition_Table extends ModelAdapter<NGExhibition> {
  public static final Property<Integer> Id = new Property(NGExhibition.class, "Id");

  public static final Property<Long> createdOn = new Property(NGExhibition.class, "createdOn");

  public static final Property<Long> lastModified = new Property(NGExhibition.class, "lastModified");

  public static final Property<String> modifiedBy = new Property(NGExhibition.class, "modifiedBy");

  public static final Property<String> name = new Property(NGExhibition.class, "name");

  /**
   * Column order here matches the column lists in the creation and insert SQL, so index-based
   * callers see Id first and name last.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{Id,createdOn,lastModified,modifiedBy,name};

  public NGExhibition_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<NGExhibition> getModelClass() {
    return NGExhibition.class;
  }

  @Override
  public final String getTableName() {
    return "`Exhibition`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `Exhibition`(`Id` INTEGER, `createdOn` INTEGER, `lastModified` INTEGER, `modifiedBy` TEXT, `name` TEXT, PRIMARY KEY(`Id`))";
  }

  /**
   * `start` shifts every slot, so with start 0 Id goes to placeholder 1 and name to 5. The order
   * must stay aligned with getCompiledStatementQuery, or values land in the wrong columns.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, NGExhibition model,
      int start) {
    statement.bindLong(start + 1, model.getId());
    statement.bindLong(start + 2, model.getCreatedOn());
    statement.bindLong(start + 3, model.getLastModified());
    statement.bindStringOrNull(start + 4, model.getModifiedBy());
    statement.bindStringOrNull(start + 5, model.getName());
  }

  /**
   * Six placeholders: slots 1 to 5 are the SET values and slot 6 is the WHERE Id. Id is therefore
   * bound twice, and the row's Id is rewritten with the value it already has.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, NGExhibition model) {
    statement.bindLong(1, model.getId());
    statement.bindLong(2, model.getCreatedOn());
    statement.bindLong(3, model.getLastModified());
    statement.bindStringOrNull(4, model.getModifiedBy());
    statement.bindStringOrNull(5, model.getName());
    statement.bindLong(6, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, NGExhibition model) {
    statement.bindLong(1, model.getId());
  }

  /**
   * Runs a COUNT query limited by the Id clause and is true when a row with the model's Id is
   * found.
   */
  @Override
  public final boolean exists(NGExhibition model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(NGExhibition.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(NGExhibition model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(Id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Exhibition`(`Id`,`createdOn`,`lastModified`,`modifiedBy`,`name`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Exhibition` SET `Id`=?,`createdOn`=?,`lastModified`=?,`modifiedBy`=?,`name`=? WHERE `Id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Exhibition` WHERE `Id`=?";
  }

  /**
   * A missing or NULL column falls back to the cursor default: 0 for numbers and null for strings.
   * For example, a row with NULL createdOn loads as 0.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, NGExhibition model) {
    model.setId(cursor.getIntOrDefault("Id"));
    model.setCreatedOn(cursor.getLongOrDefault("createdOn"));
    model.setLastModified(cursor.getLongOrDefault("lastModified"));
    model.setModifiedBy(cursor.getStringOrDefault("modifiedBy"));
    model.setName(cursor.getStringOrDefault("name"));
  }

  /**
   * Keys keep the backtick quoting used in the SQL strings.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, NGExhibition model) {
    values.put("`Id`", model.getId());
    values.put("`createdOn`", model.getCreatedOn());
    values.put("`lastModified`", model.getLastModified());
    values.put("`modifiedBy`", model.getModifiedBy());
    values.put("`name`", model.getName());
  }

  @Override
  public final NGExhibition newInstance() {
    return new NGExhibition();
  }

  /**
   * quoteIfNeeded wraps a bare name in backticks, so "name" and "`name`" both return name.
   * Matching is case-sensitive, so "id" reaches the default branch and throws.
   */
  @Override
  public final Property getProperty(String columnName) {
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch(columnName) {
      case "`Id`": {
        return Id;
      }
      case "`createdOn`": {
        return createdOn;
      }
      case "`lastModified`": {
        return lastModified;
      }
      case "`modifiedBy`": {
        return modifiedBy;
      }
      case "`name`": {
        return name;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
