/*
 * Maps NGGameElement_InternationalText objects to and from the `GameElement_InternationalText`
 * SQLite table for DBFlow. The table has four columns: Id, gameElementId, internationalTextId and
 * key. The bind methods copy the model's public fields into the placeholders of the insert, update
 * and delete strings, in the order those strings list the columns, and loadFromCursor copies a row
 * back. The creation query declares no foreign keys, so any int is accepted for gameElementId and
 * internationalTextId.
 */
package com.torrivio.ngcontentmanager.data.db.entities;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class NGGameElement_InternationalText_Table extends ModelAdapter<NGGameElement_InternationalText> {
  /**
   * The database identifier
   */
  public static final Property<Integer> Id = new Property<>(NGGameElement_InternationalText.class, "Id");

  public static final Property<Integer> gameElementId = new Property<>(NGGameElement_InternationalText.class, "gameElementId");

  public static final Property<Integer> internationalTextId = new Property<>(NGGameElement_InternationalText.class, "internationalTextId");

  public static final Property<String> key = new Property<>(NGGameElement_InternationalText.class, "key");

  /**
   * Same order as the insert placeholders, and shared by every caller of getAllColumnProperties.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{Id,gameElementId,internationalTextId,key};

  public NGGameElement_InternationalText_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<NGGameElement_InternationalText> getModelClass() {
    return NGGameElement_InternationalText.class;
  }

  @Override
  public final String getTableName() {
    return "`GameElement_InternationalText`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final NGGameElement_InternationalText newInstance() {
    return new NGGameElement_InternationalText();
  }

  @Override
  public final void bindToInsertValues(android.content.ContentValues values, NGGameElement_InternationalText model) {
    // Backtick quoting lets key serve as a column name even though KEY is an SQLite keyword. The
    // same quoting appears in every SQL string here.
    values.put("`Id`", model.id);
    values.put("`gameElementId`", model.gameElementId);
    values.put("`internationalTextId`", model.internationalTextId);
    values.put("`key`", model.key);
  }

  @Override
  public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, NGGameElement_InternationalText model, int start) {
    // Indices are offset by start. With start 4, Id lands at 5 and key at 8, so the caller
    // controls where this model's four values sit.
    statement.bindLong(1 + start, model.id);
    statement.bindLong(2 + start, model.gameElementId);
    statement.bindLong(3 + start, model.internationalTextId);
    statement.bindStringOrNull(4 + start, model.key);
  }

  @Override
  public final void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, NGGameElement_InternationalText model) {
    statement.bindLong(1, model.id);
    statement.bindLong(2, model.gameElementId);
    statement.bindLong(3, model.internationalTextId);
    statement.bindStringOrNull(4, model.key);

    // The fifth placeholder is WHERE `Id`=?, so the row is found by the model's current id after
    // all four columns are set.
    statement.bindLong(5, model.id);
  }

  @Override
  public final void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, NGGameElement_InternationalText model) {
    // Fills the only placeholder of getDeleteStatementQuery.
    statement.bindLong(1, model.id);
  }

  @Override
  public final boolean exists(NGGameElement_InternationalText model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
    // Counts rows matching getPrimaryConditionClause and reports whether the count query has data.
    return SQLite.selectCountOf()
    .from(NGGameElement_InternationalText.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(NGGameElement_InternationalText model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Only Id forms the key, matching PRIMARY KEY(`Id`).
    clause.and(Id.eq(model.id));
    return clause;
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded maps key to `key`, so bare and quoted names both match. A column name from
    // another table throws IllegalArgumentException.
    String processedName = QueryBuilder.quoteIfNeeded(name);
    switch (processedName) {
      case "`Id`":
        return Id;
      case "`gameElementId`":
        return gameElementId;
      case "`internationalTextId`":
        return internationalTextId;
      case "`key`":
        return key;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes repeat runs harmless. Only the primary key on Id is declared.
    return "CREATE TABLE IF NOT EXISTS `GameElement_InternationalText`(`Id` INTEGER, `gameElementId` INTEGER, `internationalTextId` INTEGER, `key` TEXT, PRIMARY KEY(`Id`))";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // This column order sets placeholder positions 1 to 4 for bindToInsertStatement.
    return "INSERT INTO `GameElement_InternationalText`(`Id`,`gameElementId`,`internationalTextId`,`key`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `GameElement_InternationalText` SET `Id`=?,`gameElementId`=?,`internationalTextId`=?,`key`=? WHERE `Id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `GameElement_InternationalText` WHERE `Id`=?";
  }

  @Override
  public final void loadFromCursor(FlowCursor flowCursor, NGGameElement_InternationalText model) {
    // Read by column name, so the cursor's column order does not matter. A null key column leaves
    // key at the cursor's default.
    model.id = flowCursor.getIntOrDefault("Id");
    model.gameElementId = flowCursor.getIntOrDefault("gameElementId");
    model.internationalTextId = flowCursor.getIntOrDefault("internationalTextId");
    model.key = flowCursor.getStringOrDefault("key");
  }
}
