/*
 * Maps NGGameActive objects to and from the four-column `GameActive` SQLite table for DBFlow. The
 * Property fields name the columns for queries, and the SQL strings define the table and its
 * statements. The bind methods fill placeholders by reading the model's public fields directly, in
 * the column order those strings use, and loadFromCursor writes a row back into those fields.
 * Adding a column means changing the creation, insert and update strings, the bind indices,
 * getProperty and ALL_COLUMN_PROPERTIES together.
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

public final class NGGameActive_Table extends ModelAdapter<NGGameActive> {
  public static final Property<Integer> Id = new Property<>(NGGameActive.class, "Id");

  public static final Property<Integer> gameId = new Property<>(NGGameActive.class, "gameId");

  public static final Property<String> language = new Property<>(NGGameActive.class, "language");

  public static final Property<Integer> active = new Property<>(NGGameActive.class, "active");

  /**
   * Same order as the insert placeholders, and shared by every caller of getAllColumnProperties.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{Id,gameId,language,active};

  public NGGameActive_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<NGGameActive> getModelClass() {
    return NGGameActive.class;
  }

  @Override
  public final String getTableName() {
    return "`GameActive`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final NGGameActive newInstance() {
    return new NGGameActive();
  }

  @Override
  public final void bindToInsertValues(android.content.ContentValues values, NGGameActive model) {
    // Keys are backtick-quoted like the creation query. active is an int stored in an INTEGER
    // column.
    values.put("`Id`", model.id);
    values.put("`gameId`", model.gameId);
    values.put("`language`", model.language);
    values.put("`active`", model.active);
  }

  @Override
  public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, NGGameActive model, int start) {
    // With start 0, Id, gameId, language and active land at placeholders 1 to 4, matching
    // getCompiledStatementQuery.
    statement.bindLong(1 + start, model.id);
    statement.bindLong(2 + start, model.gameId);
    statement.bindStringOrNull(3 + start, model.language);
    statement.bindLong(4 + start, model.active);
  }

  @Override
  public final void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, NGGameActive model) {
    statement.bindLong(1, model.id);
    statement.bindLong(2, model.gameId);
    statement.bindStringOrNull(3, model.language);
    statement.bindLong(4, model.active);
    // The fifth placeholder is WHERE `Id`=?, so the row is located by the model's current id,
    // which is also rewritten into the first placeholder.
    statement.bindLong(5, model.id);
  }

  @Override
  public final void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, NGGameActive model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final boolean exists(NGGameActive model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(NGGameActive.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(NGGameActive model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Only Id forms the key, matching PRIMARY KEY(`Id`).
    clause.and(Id.eq(model.id));
    return clause;
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded turns active into `active`, so quoted and bare names both match. Any other
    // name throws IllegalArgumentException.
    String processedName = QueryBuilder.quoteIfNeeded(name);
    switch (processedName) {
      case "`Id`":
        return Id;
      case "`gameId`":
        return gameId;
      case "`language`":
        return language;
      case "`active`":
        return active;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes repeat runs harmless. No constraint ties gameId to another table.
    return "CREATE TABLE IF NOT EXISTS `GameActive`(`Id` INTEGER, `gameId` INTEGER, `language` TEXT, `active` INTEGER, PRIMARY KEY(`Id`))";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `GameActive`(`Id`,`gameId`,`language`,`active`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `GameActive` SET `Id`=?,`gameId`=?,`language`=?,`active`=? WHERE `Id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `GameActive` WHERE `Id`=?";
  }

  @Override
  public final void loadFromCursor(FlowCursor flowCursor, NGGameActive model) {
    // Read by column name, so the cursor's column order does not matter.
    model.id = flowCursor.getIntOrDefault("Id");
    model.gameId = flowCursor.getIntOrDefault("gameId");
    model.language = flowCursor.getStringOrDefault("language");
    model.active = flowCursor.getIntOrDefault("active");
  }
}
