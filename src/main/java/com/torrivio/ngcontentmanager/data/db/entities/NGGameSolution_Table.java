/*
 * Maps NGGameSolution objects to rows of the GameSolution table for DBFlow, using the same
 * seven-column layout as the selection table except that score takes the place of value. DBFlow
 * creates the table from getCreationQuery and pairs each SQL string with its bind method: insert
 * with seven values, update with seven plus the key, and delete with the key alone. loadFromCursor
 * copies rows read back into a model from newInstance. The column order must stay identical across
 * ALL_COLUMN_PROPERTIES, the SQL strings and the bind methods.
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

public final class NGGameSolution_Table extends ModelAdapter<NGGameSolution> {
  /**
   * Column spelled Id while the model field is id; queries and cursor reads use the column
   * spelling.
   */
  public static final Property<Integer> Id = new Property<Integer>(NGGameSolution.class, "Id");

  public static final Property<Integer> type = new Property<Integer>(NGGameSolution.class, "type");

  public static final Property<String> category = new Property<String>(NGGameSolution.class, "category");

  public static final Property<Integer> gameElementId = new Property<Integer>(NGGameSolution.class, "gameElementId");

  public static final Property<String> score = new Property<String>(NGGameSolution.class, "score");

  public static final Property<Integer> titleId = new Property<Integer>(NGGameSolution.class, "titleId");

  public static final Property<Integer> descriptionId = new Property<Integer>(NGGameSolution.class, "descriptionId");

  /**
   * Same order as the insert and update column lists, so index i here matches placeholder i+1 when
   * start is 0.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{Id,type,category,gameElementId,score,titleId,descriptionId};

  public NGGameSolution_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<NGGameSolution> getModelClass() {
    return NGGameSolution.class;
  }

  @Override
  public final String getTableName() {
    return "`GameSolution`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * start offsets all seven placeholders; with start 0 the id binds to 1 and descriptionId to 7.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement databaseStatement,
      NGGameSolution model, int start) {
    databaseStatement.bindLong(1 + start, model.id);
    databaseStatement.bindLong(2 + start, model.type);
    databaseStatement.bindStringOrNull(3 + start, model.category);
    databaseStatement.bindLong(4 + start, model.gameElementId);
    // score is text and binds as SQL NULL when unset, while the int fields always bind a number
    // and so store 0 when unset.
    databaseStatement.bindStringOrNull(5 + start, model.score);
    databaseStatement.bindLong(6 + start, model.titleId);
    databaseStatement.bindLong(7 + start, model.descriptionId);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement databaseStatement, NGGameSolution model) {
    databaseStatement.bindLong(1, model.id);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement databaseStatement,
      NGGameSolution model) {
    // Positions 1 to 7 fill the SET list and position 8 is the WHERE key; with id 12 the statement
    // updates the row where Id=12 and writes 12 back into Id.
    databaseStatement.bindLong(1, model.id);
    databaseStatement.bindLong(2, model.type);
    databaseStatement.bindStringOrNull(3, model.category);
    databaseStatement.bindLong(4, model.gameElementId);
    databaseStatement.bindStringOrNull(5, model.score);
    databaseStatement.bindLong(6, model.titleId);
    databaseStatement.bindLong(7, model.descriptionId);
    databaseStatement.bindLong(8, model.id);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, NGGameSolution model) {
    values.put("`Id`", model.id);
    values.put("`type`", model.type);
    values.put("`category`", model.category);
    values.put("`gameElementId`", model.gameElementId);
    values.put("`score`", model.score);
    values.put("`titleId`", model.titleId);
    values.put("`descriptionId`", model.descriptionId);
  }

  /**
   * Checks existence by Id alone through a SELECT COUNT with the primary-key clause.
   */
  @Override
  public final boolean exists(NGGameSolution model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(NGGameSolution.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(NGGameSolution model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(Id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // Id is the only key, and inserts always bind model.id, so a second insert with an existing id
    // breaks the key instead of getting a new one.
    return "CREATE TABLE IF NOT EXISTS `GameSolution`(`Id` INTEGER, `type` INTEGER, `category` TEXT, `gameElementId` INTEGER, `score` TEXT, `titleId` INTEGER, `descriptionId` INTEGER, PRIMARY KEY(`Id`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, NGGameSolution model) {
    // Reads by column name; a NULL int comes back as 0 and a NULL score or category as null.
    model.id = cursor.getIntOrDefault("Id");
    model.type = cursor.getIntOrDefault("type");
    model.category = cursor.getStringOrDefault("category");
    model.gameElementId = cursor.getIntOrDefault("gameElementId");
    model.score = cursor.getStringOrDefault("score");
    model.titleId = cursor.getIntOrDefault("titleId");
    model.descriptionId = cursor.getIntOrDefault("descriptionId");
  }

  @Override
  public final Property getProperty(String columnName) {
    // Adds backticks when missing so plain and quoted names both match; a name from another table,
    // such as value, throws.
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
      case "`score`": {
        return score;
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
    // The placeholder order must match bindToUpdateStatement, with Id appearing both first and
    // last.
    return "UPDATE `GameSolution` SET `Id`=?,`type`=?,`category`=?,`gameElementId`=?,`score`=?,`titleId`=?,`descriptionId`=? WHERE `Id`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `GameSolution`(`Id`,`type`,`category`,`gameElementId`,`score`,`titleId`,`descriptionId`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `GameSolution` WHERE `Id`=?";
  }

  @Override
  public final NGGameSolution newInstance() {
    return new NGGameSolution();
  }
}
