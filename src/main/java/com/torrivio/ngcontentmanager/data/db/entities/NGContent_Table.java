/*
 * Maps NGContent objects to rows of the `Content` table and back for DBFlow's ModelAdapter
 * machinery. The ten Property constants name the columns. The bind methods push model getters into
 * prepared statements or ContentValues, and loadFromCursor pulls the values back through the
 * matching setters. Each SQL string is paired with a bind method whose parameter positions must
 * line up with the column order in that string and in ALL_COLUMN_PROPERTIES, so adding or
 * reordering a column means changing all of them together. Rows are identified by Id alone.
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
public final class NGContent_Table extends ModelAdapter<NGContent> {
  /**
   * Primary Key
   */
  public static final Property<Integer> Id = new Property<Integer>(NGContent.class, "Id");

  public static final Property<String> type = new Property<String>(NGContent.class, "type");

  public static final Property<Long> createdOn = new Property<Long>(NGContent.class, "createdOn");

  public static final Property<Long> lastModified = new Property<Long>(NGContent.class, "lastModified");

  public static final Property<String> modifiedBy = new Property<String>(NGContent.class, "modifiedBy");

  public static final Property<String> copyright = new Property<String>(NGContent.class, "copyright");

  public static final Property<Integer> titleId = new Property<Integer>(NGContent.class, "titleId");

  public static final Property<Integer> descriptionId = new Property<Integer>(NGContent.class, "descriptionId");

  public static final Property<String> labelInternal = new Property<String>(NGContent.class, "labelInternal");

  public static final Property<Integer> flagMask = new Property<Integer>(NGContent.class, "flagMask");

  /**
   * Column order here matches the CREATE and INSERT statements; getAllColumnProperties hands out
   * this same array instance, so every caller shares it.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{Id,type,createdOn,lastModified,modifiedBy,copyright,titleId,descriptionId,labelInternal,flagMask};

  public NGContent_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<NGContent> getModelClass() {
    return NGContent.class;
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded wraps a bare name in backticks, so both "Id" and "`Id`" reach the first case;
    // any other name, including a different letter case such as "id", falls to the exception.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`Id`": {
        return Id;
      }
      case "`type`": {
        return type;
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
      case "`copyright`": {
        return copyright;
      }
      case "`titleId`": {
        return titleId;
      }
      case "`descriptionId`": {
        return descriptionId;
      }
      case "`labelInternal`": {
        return labelInternal;
      }
      case "`flagMask`": {
        return flagMask;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final String getTableName() {
    // The backticks are part of the returned name, matching how the SQL strings below quote the
    // table.
    return "`Content`";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement stmt, NGContent model, int start) {
    stmt.bindLong(1 + start, model.getId());
    // String columns use bindStringOrNull so a null field is stored as SQL NULL; numeric fields
    // are bound as longs.
    stmt.bindStringOrNull(2 + start, model.getType());
    stmt.bindLong(3 + start, model.getCreatedOn());
    stmt.bindLong(4 + start, model.getLastModified());
    stmt.bindStringOrNull(5 + start, model.getModifiedBy());
    stmt.bindStringOrNull(6 + start, model.getCopyright());
    stmt.bindLong(7 + start, model.getTitleId());
    stmt.bindLong(8 + start, model.getDescriptionId());
    stmt.bindStringOrNull(9 + start, model.getLabelInternal());
    stmt.bindLong(10 + start, model.getFlagMask());
  }

  @Override
  public final void bindToInsertValues(ContentValues values, NGContent model) {
    // Keys carry the same backtick-quoted form the SQL strings use.
    values.put("`Id`", model.getId());
    values.put("`type`", model.getType());
    values.put("`createdOn`", model.getCreatedOn());
    values.put("`lastModified`", model.getLastModified());
    values.put("`modifiedBy`", model.getModifiedBy());
    values.put("`copyright`", model.getCopyright());
    values.put("`titleId`", model.getTitleId());
    values.put("`descriptionId`", model.getDescriptionId());
    values.put("`labelInternal`", model.getLabelInternal());
    values.put("`flagMask`", model.getFlagMask());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement stmt, NGContent model) {
    // Only the primary key is bound, filling the single ? of getDeleteStatementQuery.
    stmt.bindLong(1, model.getId());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement stmt, NGContent model) {
    // Slots 1 to 10 fill the SET list in column order.
    stmt.bindLong(1, model.getId());
    stmt.bindStringOrNull(2, model.getType());
    stmt.bindLong(3, model.getCreatedOn());
    stmt.bindLong(4, model.getLastModified());
    stmt.bindStringOrNull(5, model.getModifiedBy());
    stmt.bindStringOrNull(6, model.getCopyright());
    stmt.bindLong(7, model.getTitleId());
    stmt.bindLong(8, model.getDescriptionId());
    stmt.bindStringOrNull(9, model.getLabelInternal());
    stmt.bindLong(10, model.getFlagMask());
    // Slot 11 is the WHERE `Id`=? parameter; it takes the model's current Id, so the row updated
    // is the one already holding that Id.
    stmt.bindLong(11, model.getId());
  }

  @Override
  public final boolean exists(NGContent model, DatabaseWrapper wrapper) {
    // Counts rows matching the Id clause and reports whether any were found.
    return SQLite.selectCountOf()
    .from(NGContent.class).where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(NGContent model) {
    OperatorGroup clause = OperatorGroup.clause();
    // A single equality on Id is enough because Id is the table's only primary key column.
    clause.and(Id.eq(model.getId()));
    return clause;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this run against a database that already has the table without failing.
    return "CREATE TABLE IF NOT EXISTS `Content`(`Id` INTEGER, `type` TEXT, `createdOn` INTEGER, `lastModified` INTEGER, `modifiedBy` TEXT, `copyright` TEXT, `titleId` INTEGER, `descriptionId` INTEGER, `labelInternal` TEXT, `flagMask` INTEGER, PRIMARY KEY(`Id`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, NGContent model) {
    // The OrDefault reads handle a missing or NULL column by falling back to a default (0 for
    // numbers, null for strings) instead of throwing.
    model.setId(cursor.getIntOrDefault("Id"));
    model.setType(cursor.getStringOrDefault("type"));
    model.setCreatedOn(cursor.getLongOrDefault("createdOn"));
    model.setLastModified(cursor.getLongOrDefault("lastModified"));
    model.setModifiedBy(cursor.getStringOrDefault("modifiedBy"));
    model.setCopyright(cursor.getStringOrDefault("copyright"));
    model.setTitleId(cursor.getIntOrDefault("titleId"));
    model.setDescriptionId(cursor.getIntOrDefault("descriptionId"));
    model.setLabelInternal(cursor.getStringOrDefault("labelInternal"));
    model.setFlagMask(cursor.getIntOrDefault("flagMask"));
  }

  @Override
  public final String getCompiledStatementQuery() {
    // The column order here fixes the slot numbers used by bindToInsertStatement.
    return "INSERT INTO `Content`(`Id`,`type`,`createdOn`,`lastModified`,`modifiedBy`,`copyright`,`titleId`,`descriptionId`,`labelInternal`,`flagMask`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Content` SET `Id`=?,`type`=?,`createdOn`=?,`lastModified`=?,`modifiedBy`=?,`copyright`=?,`titleId`=?,`descriptionId`=?,`labelInternal`=?,`flagMask`=? WHERE `Id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Content` WHERE `Id`=?";
  }

  @Override
  public final NGContent newInstance() {
    return new NGContent();
  }
}
