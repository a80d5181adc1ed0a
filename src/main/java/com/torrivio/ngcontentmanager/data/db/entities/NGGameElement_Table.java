/*
 * Maps the NGGameElement model to the SQLite table `GameElement` for the DBFlow library. The
 * static Property fields name the seven columns, and the SQL strings define the table and its
 * insert, update and delete statements. The bind methods fill those statements' placeholders from
 * the model's public fields, in the same column order. loadFromCursor runs the other way, copying
 * a result row into a model, and every row is keyed by the Id column alone.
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

public final class NGGameElement_Table extends ModelAdapter<NGGameElement> {
  public static final Property<Integer> Id = new Property<Integer>(NGGameElement.class, "Id");

  public static final Property<Integer> type = new Property<Integer>(NGGameElement.class, "type");

  public static final Property<String> category = new Property<String>(NGGameElement.class, "category");

  public static final Property<Integer> scoringId = new Property<Integer>(NGGameElement.class, "scoringId");

  public static final Property<Integer> sortOrder = new Property<Integer>(NGGameElement.class, "sortOrder");

  public static final Property<Integer> titleId = new Property<Integer>(NGGameElement.class, "titleId");

  public static final Property<Integer> descriptionId = new Property<Integer>(NGGameElement.class, "descriptionId");

  /**
   * Lists the columns in the same order as the creation and insert SQL, and getAllColumnProperties
   * returns this one shared array on every call.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{Id,type,category,scoringId,sortOrder,titleId,descriptionId};

  public NGGameElement_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes a repeated call do nothing when the table is already present. Id is the
    // only key column, so two rows may share every other value.
    return "CREATE TABLE IF NOT EXISTS `GameElement`(`Id` INTEGER, `type` INTEGER, `category` TEXT, `scoringId` INTEGER, `sortOrder` INTEGER, `titleId` INTEGER, `descriptionId` INTEGER, PRIMARY KEY(`Id`))";
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, NGGameElement model) {
    // Fills the single placeholder of getDeleteStatementQuery, so the row removed is the one whose
    // Id equals model.id.
    statement.bindLong(1, model.id);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, NGGameElement model,
      int start) {
    // Indexes are offset by start so these values can follow parameters bound earlier. With start
    // 0 they fill placeholders 1 to 7 in the column order of getCompiledStatementQuery.
    statement.bindLong(start + 1, model.id);
    statement.bindLong(start + 2, model.type);
    // bindStringOrNull binds SQL NULL when category is null instead of failing.
    statement.bindStringOrNull(start + 3, model.category);
    statement.bindLong(start + 4, model.scoringId);
    statement.bindLong(start + 5, model.sortOrder);
    statement.bindLong(start + 6, model.titleId);
    statement.bindLong(start + 7, model.descriptionId);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, NGGameElement model) {
    // Keys carry the same backtick quoting as the column names in the SQL strings.
    values.put("`Id`", model.id);
    values.put("`type`", model.type);
    values.put("`category`", model.category);
    values.put("`scoringId`", model.scoringId);
    values.put("`sortOrder`", model.sortOrder);
    values.put("`titleId`", model.titleId);
    values.put("`descriptionId`", model.descriptionId);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, NGGameElement model) {
    // The first seven values feed the SET list in column order.
    statement.bindLong(1, model.id);
    statement.bindLong(2, model.type);
    statement.bindStringOrNull(3, model.category);
    statement.bindLong(4, model.scoringId);
    statement.bindLong(5, model.sortOrder);
    statement.bindLong(6, model.titleId);
    statement.bindLong(7, model.descriptionId);
    // The eighth placeholder belongs to the WHERE clause, so the id is bound twice: the row is
    // found by model.id and its Id is rewritten to that same value.
    statement.bindLong(8, model.id);
  }

  @Override
  public final boolean exists(NGGameElement model, DatabaseWrapper wrapper) {
    // Runs a count query restricted by the primary-key clause and reports whether it returns data,
    // which tells whether a row with this Id is already stored.
    return SQLite.selectCountOf()
    .from(NGGameElement.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(NGGameElement model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The key is just Id, matching PRIMARY KEY(`Id`) in the creation query.
    clause.and(Id.eq((int)model.id));
    return clause;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, NGGameElement model) {
    // Each getter falls back to a default when the column is missing from the cursor or holds
    // NULL, so a partial projection still fills every field.
    model.id = cursor.getIntOrDefault("Id");
    model.type = cursor.getIntOrDefault("type");
    model.category = cursor.getStringOrDefault("category");
    model.scoringId = cursor.getIntOrDefault("scoringId");
    model.sortOrder = cursor.getIntOrDefault("sortOrder");
    model.titleId = cursor.getIntOrDefault("titleId");
    model.descriptionId = cursor.getIntOrDefault("descriptionId");
  }

  @Override
  public final NGGameElement newInstance() {
    return new NGGameElement();
  }

  @Override
  public final Class<NGGameElement> getModelClass() {
    return NGGameElement.class;
  }

  @Override
  public final String getTableName() {
    // The table name lacks the NG prefix of the class name and is returned already wrapped in
    // backticks.
    return "`GameElement`";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `GameElement`(`Id`,`type`,`category`,`scoringId`,`sortOrder`,`titleId`,`descriptionId`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `GameElement` SET `Id`=?,`type`=?,`category`=?,`scoringId`=?,`sortOrder`=?,`titleId`=?,`descriptionId`=? WHERE `Id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `GameElement` WHERE `Id`=?";
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded adds backticks only when they are missing, so "type" and "`type`" both match.
    // Matching stays case-sensitive, and any other name, including a column of another table,
    // throws IllegalArgumentException.
    final String name = QueryBuilder.quoteIfNeeded(columnName);
    switch(name) {
      case "`Id`": {
        return Id;
      }
      case "`type`": {
        return type;
      }
      case "`category`": {
        return category;
      }
      case "`scoringId`": {
        return scoringId;
      }
      case "`sortOrder`": {
        return sortOrder;
      }
      case "`titleId`": {
        return titleId;
      }
      case "`descriptionId`": {
        return descriptionId;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
