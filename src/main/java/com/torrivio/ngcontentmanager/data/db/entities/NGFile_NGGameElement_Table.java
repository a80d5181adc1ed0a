/*
 * Maps NGFile_NGGameElement rows to the `File_GameElement` table. Each link has its own Id key and
 * carries fileId, gameElementId and type as plain columns. The creation SQL declares no foreign
 * keys, and the bind methods copy ints straight from the model, so handling a link never queries
 * related rows. The insert, update and delete SQL and their bind methods share one column order.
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

public final class NGFile_NGGameElement_Table extends ModelAdapter<NGFile_NGGameElement> {
  public static final Property<Integer> Id = new Property(NGFile_NGGameElement.class, "Id");

  public static final Property<Integer> fileId = new Property(NGFile_NGGameElement.class, "fileId");

  public static final Property<Integer> gameElementId = new Property(NGFile_NGGameElement.class, "gameElementId");

  public static final Property<String> type = new Property(NGFile_NGGameElement.class, "type");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{Id,fileId,gameElementId,type};

  public NGFile_NGGameElement_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<NGFile_NGGameElement> getModelClass() {
    return NGFile_NGGameElement.class;
  }

  @Override
  public final String getTableName() {
    return "`File_GameElement`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCreationQuery() {
    // Because the key is Id alone, the same file and game element pair may appear in several rows,
    // for example with different type values.
    return "CREATE TABLE IF NOT EXISTS `File_GameElement`(`Id` INTEGER, `fileId` INTEGER, `gameElementId` INTEGER, `type` TEXT, PRIMARY KEY(`Id`))";
  }

  /**
   * Ints bind directly, so an unset fileId or gameElementId is stored as 0, not NULL; only type
   * can be NULL.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, NGFile_NGGameElement model,
      int start) {
    statement.bindLong(start + 1, model.getId());
    statement.bindLong(start + 2, model.getFileId());
    statement.bindLong(start + 3, model.getGameElementId());
    statement.bindStringOrNull(start + 4, model.getType());
  }

  /**
   * Slot 5 repeats Id for the WHERE clause after the four SET values, so the Id is overwritten
   * with its own value.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, NGFile_NGGameElement model) {
    statement.bindLong(1, model.getId());
    statement.bindLong(2, model.getFileId());
    statement.bindLong(3, model.getGameElementId());
    statement.bindStringOrNull(4, model.getType());
    statement.bindLong(5, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, NGFile_NGGameElement model) {
    statement.bindLong(1, model.getId());
  }

  /**
   * True when a COUNT over rows with the model's Id finds one.
   */
  @Override
  public final boolean exists(NGFile_NGGameElement model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(NGFile_NGGameElement.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(NGFile_NGGameElement model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(Id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `File_GameElement`(`Id`,`fileId`,`gameElementId`,`type`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `File_GameElement` SET `Id`=?,`fileId`=?,`gameElementId`=?,`type`=? WHERE `Id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `File_GameElement` WHERE `Id`=?";
  }

  /**
   * NULL or missing integer columns load as 0, and a NULL type loads as null.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, NGFile_NGGameElement model) {
    model.setId(cursor.getIntOrDefault("Id"));
    model.setFileId(cursor.getIntOrDefault("fileId"));
    model.setGameElementId(cursor.getIntOrDefault("gameElementId"));
    model.setType(cursor.getStringOrDefault("type"));
  }

  /**
   * Keys carry the same backtick quoting as the SQL strings.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, NGFile_NGGameElement model) {
    values.put("`Id`", model.getId());
    values.put("`fileId`", model.getFileId());
    values.put("`gameElementId`", model.getGameElementId());
    values.put("`type`", model.getType());
  }

  @Override
  public final NGFile_NGGameElement newInstance() {
    return new NGFile_NGGameElement();
  }

  /**
   * "gameElementId" and "`gameElementId`" both resolve; any other name, including one in a
   * different case, throws IllegalArgumentException.
   */
  @Override
  public final Property getProperty(String columnName) {
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch(columnName) {
      case "`Id`": {
        return Id;
      }
      case "`fileId`": {
        return fileId;
      }
      case "`gameElementId`": {
        return gameElementId;
      }
      case "`type`": {
        return type;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
