/*
 * Persists NGGame objects in the Game table through DBFlow's ModelAdapter. The table has ten
 * columns, five INTEGER and five TEXT, with Id as the primary key. Static Property fields give
 * typed column handles for queries, and getProperty resolves a column name to one of them. The SQL
 * strings define the table and its insert, update and delete statements. The bind and load methods
 * copy values between an NGGame and those statements or a cursor. All of these walk the columns in
 * one shared order, from Id through descriptionId, and the numbered bind positions depend on it.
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

public final class NGGame_Table extends ModelAdapter<NGGame> {
  /**
   * Primary Key
   */
  public static final Property<Integer> Id = new Property<Integer>(NGGame.class, "Id");

  public static final Property<Integer> type = new Property<Integer>(NGGame.class, "type");

  public static final Property<String> category = new Property<String>(NGGame.class, "category");

  public static final Property<String> styleFileId = new Property<String>(NGGame.class, "styleFileId");

  public static final Property<String> gameFileId = new Property<String>(NGGame.class, "gameFileId");

  public static final Property<String> htmlFileId = new Property<String>(NGGame.class, "htmlFileId");

  public static final Property<Integer> reportScore = new Property<Integer>(NGGame.class, "reportScore");

  public static final Property<String> reportUrl = new Property<String>(NGGame.class, "reportUrl");

  public static final Property<Integer> titleId = new Property<Integer>(NGGame.class, "titleId");

  public static final Property<Integer> descriptionId = new Property<Integer>(NGGame.class, "descriptionId");

  /**
   * There are ten entries, in the same order as the CREATE and INSERT column lists. A new column
   * needs a matching entry here, in each SQL string, in getProperty and in every bind and load
   * method.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{Id,type,category,styleFileId,gameFileId,htmlFileId,reportScore,reportUrl,titleId,descriptionId};

  public NGGame_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<NGGame> getModelClass() {
    return NGGame.class;
  }

  @Override
  public final String getTableName() {
    return "`Game`";
  }

  @Override
  public final NGGame newInstance() {
    return new NGGame();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final Property getProperty(String columnName) {
    // After quoting, "type" and "`type`" both hit the `type` case.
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
      case "`styleFileId`": {
        return styleFileId;
      }
      case "`gameFileId`": {
        return gameFileId;
      }
      case "`htmlFileId`": {
        return htmlFileId;
      }
      case "`reportScore`": {
        return reportScore;
      }
      case "`reportUrl`": {
        return reportUrl;
      }
      case "`titleId`": {
        return titleId;
      }
      case "`descriptionId`": {
        return descriptionId;
      }
      default: {
        // The match is case-sensitive, so "ID" or "Type" throws here even though SQLite treats
        // column names without regard to case.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes this a no-op on an existing Game table, so edits to this column list do
    // not reach databases that already have the table.
    return "CREATE TABLE IF NOT EXISTS `Game`(`Id` INTEGER, `type` INTEGER, `category` TEXT, `styleFileId` TEXT, `gameFileId` TEXT, `htmlFileId` TEXT, `reportScore` INTEGER, `reportUrl` TEXT, `titleId` INTEGER, `descriptionId` INTEGER, PRIMARY KEY(`Id`))";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, NGGame model,
      int start) {
    // Placeholders start+1 to start+10 follow the INSERT column order. type, reportScore, titleId
    // and descriptionId are always bound as numbers, so an unset one is stored as 0, never NULL.
    statement.bindLong(start + 1, model.id);
    statement.bindLong(start + 2, model.type);
    // Each text field is bound as SQL NULL when it is null, so null values for category, the file
    // ids and reportUrl are kept through a save and a later load.
    statement.bindStringOrNull(start + 3, model.category);
    statement.bindStringOrNull(start + 4, model.styleFileId);
    statement.bindStringOrNull(start + 5, model.gameFileId);
    statement.bindStringOrNull(start + 6, model.htmlFileId);
    statement.bindLong(start + 7, model.reportScore);
    statement.bindStringOrNull(start + 8, model.reportUrl);
    statement.bindLong(start + 9, model.titleId);
    statement.bindLong(start + 10, model.descriptionId);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, NGGame model) {
    // Keys use the same backtick-quoted names as the SQL strings, and ints are boxed into the map.
    values.put("`Id`", model.id);
    values.put("`type`", model.type);
    values.put("`category`", model.category);
    values.put("`styleFileId`", model.styleFileId);
    values.put("`gameFileId`", model.gameFileId);
    values.put("`htmlFileId`", model.htmlFileId);
    values.put("`reportScore`", model.reportScore);
    values.put("`reportUrl`", model.reportUrl);
    values.put("`titleId`", model.titleId);
    values.put("`descriptionId`", model.descriptionId);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, NGGame model) {
    // Eleven arguments: 1 to 10 fill the SET list in column order, and 11 is the Id for the WHERE
    // clause.
    statement.bindLong(1, model.id);
    statement.bindLong(2, model.type);
    statement.bindStringOrNull(3, model.category);
    statement.bindStringOrNull(4, model.styleFileId);
    statement.bindStringOrNull(5, model.gameFileId);
    statement.bindStringOrNull(6, model.htmlFileId);
    statement.bindLong(7, model.reportScore);
    statement.bindStringOrNull(8, model.reportUrl);
    statement.bindLong(9, model.titleId);
    statement.bindLong(10, model.descriptionId);
    statement.bindLong(11, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, NGGame model) {
    // Only the Id is bound, matching the single placeholder of the DELETE.
    statement.bindLong(1, model.id);
  }

  @Override
  public final boolean exists(NGGame model, DatabaseWrapper wrapper) {
    // This is true only if a row with the model's Id is already stored, whatever its other columns
    // hold.
    return SQLite.selectCountOf().from(NGGame.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(NGGame model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(Id.eq(model.id));
    return clause;
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Game` SET `Id`=?,`type`=?,`category`=?,`styleFileId`=?,`gameFileId`=?,`htmlFileId`=?,`reportScore`=?,`reportUrl`=?,`titleId`=?,`descriptionId`=? WHERE `Id`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Game`(`Id`,`type`,`category`,`styleFileId`,`gameFileId`,`htmlFileId`,`reportScore`,`reportUrl`,`titleId`,`descriptionId`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Game` WHERE `Id`=?";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, NGGame model) {
    // Each column is fetched by name. A missing or NULL integer column yields 0 and a missing or
    // NULL text column yields null, matching what the bind methods write.
    model.id = cursor.getIntOrDefault("Id");
    model.type = cursor.getIntOrDefault("type");
    model.category = cursor.getStringOrDefault("category");
    model.styleFileId = cursor.getStringOrDefault("styleFileId");
    model.gameFileId = cursor.getStringOrDefault("gameFileId");
    model.htmlFileId = cursor.getStringOrDefault("htmlFileId");
    model.reportScore = cursor.getIntOrDefault("reportScore");
    model.reportUrl = cursor.getStringOrDefault("reportUrl");
    model.titleId = cursor.getIntOrDefault("titleId");
    model.descriptionId = cursor.getIntOrDefault("descriptionId");
  }
}
