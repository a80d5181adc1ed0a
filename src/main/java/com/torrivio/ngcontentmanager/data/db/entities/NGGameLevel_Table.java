/*
 * Maps NGGameLevel objects to rows of the GameLevel SQLite table through DBFlow's ModelAdapter
 * contract. The static Property constants name each column for query building. The bind methods,
 * SQL strings and loadFromCursor must all list the columns in one order: Id, type, category,
 * titleId, sortOrder, descriptionId. Writes fill the placeholders of the insert, update and delete
 * statements, and reads copy cursor columns back into the model's public fields. Id is the only
 * primary key column and drives exists, update and delete.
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

public final class NGGameLevel_Table extends ModelAdapter<NGGameLevel> {
  public static final Property<Integer> Id = new Property<Integer>(NGGameLevel.class, "Id");

  public static final Property<Integer> type = new Property<Integer>(NGGameLevel.class, "type");

  public static final Property<String> category = new Property<String>(NGGameLevel.class, "category");

  public static final Property<Integer> titleId = new Property<Integer>(NGGameLevel.class, "titleId");

  public static final Property<Integer> sortOrder = new Property<Integer>(NGGameLevel.class, "sortOrder");

  public static final Property<Integer> descriptionId = new Property<Integer>(NGGameLevel.class, "descriptionId");

  /**
   * Same order as the insert column list; reordering or dropping an entry changes what
   * getAllColumnProperties reports to the library.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{Id,type,category,titleId,sortOrder,descriptionId};

  public NGGameLevel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<NGGameLevel> getModelClass() {
    return NGGameLevel.class;
  }

  @Override
  public final String getTableName() {
    return "`GameLevel`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final NGGameLevel newInstance() {
    return new NGGameLevel();
  }

  @Override
  public final Property getProperty(String name) {
    // Quoting first lets plain and backticked names both match, e.g. "sortOrder" and "`sortOrder`"
    // both become "`sortOrder`"; the match is case-sensitive, so "id" falls through to the
    // exception.
    final String quotedName = QueryBuilder.quoteIfNeeded(name);
    switch (quotedName) {
      case "`Id`":{
        return Id;
      }
      case "`type`":{
        return type;
      }
      case "`category`":{
        return category;
      }
      case "`titleId`":{
        return titleId;
      }
      case "`sortOrder`":{
        return sortOrder;
      }
      case "`descriptionId`":{
        return descriptionId;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, NGGameLevel model, int start) {
    // Placeholder indexes are 1-based and shifted by start, so with start 0 the six values fill
    // placeholders 1 to 6 of getCompiledStatementQuery in column order.
    statement.bindLong(1 + start, model.id);
    statement.bindLong(2 + start, model.type);
    // category is the only text column; a null string binds as SQL NULL, while the int fields
    // always bind a number.
    statement.bindStringOrNull(3 + start, model.category);
    statement.bindLong(4 + start, model.titleId);
    statement.bindLong(5 + start, model.sortOrder);
    statement.bindLong(6 + start, model.descriptionId);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, NGGameLevel model) {
    // Positions 1 to 6 fill the SET list of getUpdateStatementQuery and position 7 fills WHERE
    // `Id`=?; both take model.id, so an update writes back the same Id it matches on.
    statement.bindLong(1, model.id);
    statement.bindLong(2, model.type);
    statement.bindStringOrNull(3, model.category);
    statement.bindLong(4, model.titleId);
    statement.bindLong(5, model.sortOrder);
    statement.bindLong(6, model.descriptionId);
    statement.bindLong(7, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, NGGameLevel model) {
    // Fills the single placeholder of getDeleteStatementQuery, so the delete removes at most the
    // one row with this id.
    statement.bindLong(1, model.id);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, NGGameLevel model) {
    // Keys carry backticks to match the quoted column names used in the SQL strings.
    values.put("`Id`", model.id);
    values.put("`type`", model.type);
    values.put("`category`", model.category);
    values.put("`titleId`", model.titleId);
    values.put("`sortOrder`", model.sortOrder);
    values.put("`descriptionId`", model.descriptionId);
  }

  @Override
  public final boolean exists(NGGameLevel model, DatabaseWrapper wrapper) {
    // Counts rows matching the primary-key clause, so any stored row with this id makes the result
    // true.
    return SQLite.selectCountOf()
    .from(NGGameLevel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(NGGameLevel model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Only Id takes part, so two models with equal ids refer to the same row whatever their other
    // fields hold.
    clause.and(Id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `GameLevel`(`Id`,`type`,`category`,`titleId`,`sortOrder`,`descriptionId`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes running this again on an existing table a no-op.
    return "CREATE TABLE IF NOT EXISTS `GameLevel`(`Id` INTEGER, `type` INTEGER, `category` TEXT, `titleId` INTEGER, `sortOrder` INTEGER, `descriptionId` INTEGER, PRIMARY KEY(`Id`))";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `GameLevel` SET `Id`=?,`type`=?,`category`=?,`titleId`=?,`sortOrder`=?,`descriptionId`=? WHERE `Id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `GameLevel` WHERE `Id`=?";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, NGGameLevel model) {
    // An absent or NULL column yields the cursor's default (0 for ints, null for category) instead
    // of an error.
    model.id = cursor.getIntOrDefault("Id");
    model.type = cursor.getIntOrDefault("type");
    model.category = cursor.getStringOrDefault("category");
    model.titleId = cursor.getIntOrDefault("titleId");
    model.sortOrder = cursor.getIntOrDefault("sortOrder");
    model.descriptionId = cursor.getIntOrDefault("descriptionId");
  }
}
