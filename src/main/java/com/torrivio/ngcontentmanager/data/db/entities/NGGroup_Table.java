/*
 * Maps group rows onto the `Group` table, keyed by an integer `Id`, with text and long fields,
 * four integer flag columns and a nullable reference to an exhibition. Writes bind the model's
 * fields directly into placeholders in the column order of ALL_COLUMN_PROPERTIES, except the
 * exhibition, which is stored as its id or as NULL. Reads copy each column back and resolve the
 * exhibition id with one more query. The INSERT, UPDATE and DELETE strings and their matching
 * binders must keep the same slot order.
 */
package com.torrivio.ngcontentmanager.data.db.entities;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class NGGroup_Table extends ModelAdapter<NGGroup> {

  /**
   * Primary Key
   */
  public static final Property<Integer> Id = new Property<Integer>(NGGroup.class, "Id");

  public static final Property<String> type = new Property<String>(NGGroup.class, "type");

  public static final Property<Long> createdOn = new Property<Long>(NGGroup.class, "createdOn");

  public static final Property<Long> lastModified = new Property<Long>(NGGroup.class, "lastModified");

  public static final Property<String> modifiedBy = new Property<String>(NGGroup.class, "modifiedBy");

  /**
   * Columns flag1 to flag4 are read and written through the model's int_flag, int_flag2, int_flag3
   * and int_flag4 fields rather than through getters.
   */
  public static final Property<Integer> flag1 = new Property<Integer>(NGGroup.class, "flag1");

  public static final Property<Integer> flag2 = new Property<Integer>(NGGroup.class, "flag2");

  public static final Property<Integer> flag3 = new Property<Integer>(NGGroup.class, "flag3");

  public static final Property<Integer> flag4 = new Property<Integer>(NGGroup.class, "flag4");

  /**
   * Holds the id of an NGExhibition row; the adapter stores only that id.
   */
  public static final Property<Integer> exhibitionId = new Property<Integer>(NGGroup.class, "exhibitionId");

  /**
   * The order matches the column lists in the create, insert and update SQL.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{Id,type,createdOn,lastModified,modifiedBy,flag1,flag2,flag3,flag4,exhibitionId};

  public NGGroup_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<NGGroup> getModelClass() {
    return NGGroup.class;
  }

  @Override
  public final String getTableName() {
    return "`Group`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final Property getProperty(String columnName) {
    // Bare and backticked names both match; for example, "flag2" becomes "`flag2`" and returns
    // flag2. Unknown names throw.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`Id`":  {
        return Id;
      }
      case "`type`":  {
        return type;
      }
      case "`createdOn`":  {
        return createdOn;
      }
      case "`lastModified`":  {
        return lastModified;
      }
      case "`modifiedBy`":  {
        return modifiedBy;
      }
      case "`flag1`":  {
        return flag1;
      }
      case "`flag2`":  {
        return flag2;
      }
      case "`flag3`":  {
        return flag3;
      }
      case "`flag4`":  {
        return flag4;
      }
      case "`exhibitionId`":  {
        return exhibitionId;
      }
      default:
    }
    throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      NGGroup model, int start) {
    // With start 0, the ten fields fill placeholders 1 to 10 of the INSERT in the same order as
    // its column list.
    statement.bindLong(1 + start, model.getId());
    statement.bindStringOrNull(2 + start, model.getType());
    statement.bindLong(3 + start, model.getCreatedOn());
    statement.bindLong(4 + start, model.getLastModified());
    statement.bindStringOrNull(5 + start, model.getModifiedBy());
    statement.bindLong(6 + start, model.int_flag);
    statement.bindLong(7 + start, model.int_flag2);
    statement.bindLong(8 + start, model.int_flag3);
    statement.bindLong(9 + start, model.int_flag4);
    // An unset exhibition stores NULL; otherwise only its id is written.
    if (model.getExhibitionId() != null) {
      statement.bindLong(10 + start, model.getExhibitionId().getId());
    } else {
      statement.bindNull(10 + start);
    }
  }

  @Override
  public final void
  bindToUpdateStatement(DatabaseStatement preparedStatement, NGGroup model) {
    preparedStatement.bindLong(1, model.getId());
    preparedStatement.bindStringOrNull(2, model.getType());
    preparedStatement.bindLong(3, model.getCreatedOn());
    preparedStatement.bindLong(4, model.getLastModified());
    preparedStatement.bindStringOrNull(5, model.getModifiedBy());
    preparedStatement.bindLong(6, model.int_flag);
    preparedStatement.bindLong(7, model.int_flag2);
    preparedStatement.bindLong(8, model.int_flag3);
    preparedStatement.bindLong(9, model.int_flag4);
    if (model.getExhibitionId() != null) {
      preparedStatement.bindLong(10, model.getExhibitionId().getId());
    } else {
      preparedStatement.bindNull(10);
    }
    // Slot 11 is the WHERE `Id`=? and reuses getId(). The update therefore targets the row whose
    // Id equals the model's current Id and rewrites Id with that same value.
    preparedStatement.bindLong(11, model.getId());
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues,
      NGGroup model) {
    // ContentValues keys use the backticked column names. String fields may be put as null.
    contentValues.put("`Id`",  model.getId());
    contentValues.put("`type`",  model.getType());
    contentValues.put("`createdOn`",  model.getCreatedOn());
    contentValues.put("`lastModified`",  model.getLastModified());
    contentValues.put("`modifiedBy`",  model.getModifiedBy());
    contentValues.put("`flag1`",  model.int_flag);
    contentValues.put("`flag2`",  model.int_flag2);
    contentValues.put("`flag3`",  model.int_flag3);
    contentValues.put("`flag4`",  model.int_flag4);
    if (model.getExhibitionId() != null) {
      contentValues.put("`exhibitionId`",  model.getExhibitionId().getId());
    } else {
      contentValues.putNull("`exhibitionId`");
    }
  }

  @Override
  public final void
  bindToDeleteStatement(DatabaseStatement preparedStatement, NGGroup model) {
    // Only the primary key is needed to delete; it fills the single placeholder of the DELETE.
    preparedStatement.bindLong(1, model.getId());
  }

  @Override
  public final boolean exists(NGGroup model, DatabaseWrapper wrapper) {
    // Counts rows with the model's Id and is true when one is found.
    return SQLite.selectCountOf()
    .from(NGGroup.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(NGGroup model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(Id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // Only exhibitionId has a foreign key, and its target table name comes from FlowManager at
    // call time. NO ACTION means that changing or deleting an exhibition does not cascade to
    // groups.
    return "CREATE TABLE IF NOT EXISTS `Group`(`Id` INTEGER, `type` TEXT, `createdOn` INTEGER, `lastModified` INTEGER, `modifiedBy` TEXT, `flag1` INTEGER, `flag2` INTEGER, `flag3` INTEGER, `flag4` INTEGER, `exhibitionId` INTEGER, PRIMARY KEY(`Id`), FOREIGN KEY(`exhibitionId`) REFERENCES " + FlowManager.getTableName(NGExhibition.class) + "(`Id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, NGGroup model) {
    // The OrDefault getters fall back to a default value when the column is absent or NULL,
    // instead of throwing.
    model.setId(cursor.getIntOrDefault("Id"));
    model.setType(cursor.getStringOrDefault("type"));
    model.setCreatedOn(cursor.getLongOrDefault("createdOn"));
    model.setLastModified(cursor.getLongOrDefault("lastModified"));
    model.setModifiedBy(cursor.getStringOrDefault("modifiedBy"));
    model.int_flag = cursor.getIntOrDefault("flag1");
    model.int_flag2 = cursor.getIntOrDefault("flag2");
    model.int_flag3 = cursor.getIntOrDefault("flag3");
    model.int_flag4 = cursor.getIntOrDefault("flag4");
    int index_exhibitionId = cursor.getColumnIndex("exhibitionId");
    // A missing or NULL exhibitionId leaves the reference null. Otherwise, a select on the
    // exhibition table by that id loads the whole object.
    if (index_exhibitionId != -1 && !cursor.isNull(index_exhibitionId)) {
      model.setExhibitionId(SQLite.select()
      .from(NGExhibition.class).where()      .and(NGExhibition_Table.Id.eq(cursor.getInt(index_exhibitionId)))      .querySingle());
    } else {
      model.setExhibitionId(null);
    }
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Group`(`Id`,`type`,`createdOn`,`lastModified`,`modifiedBy`,`flag1`,`flag2`,`flag3`,`flag4`,`exhibitionId`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Setting Id along with the other columns keeps the SET list in ALL_COLUMN_PROPERTIES order.
    // This lets bindToUpdateStatement use slots 1 to 10 exactly as the insert does.
    return "UPDATE `Group` SET `Id`=?,`type`=?,`createdOn`=?,`lastModified`=?,`modifiedBy`=?,`flag1`=?,`flag2`=?,`flag3`=?,`flag4`=?,`exhibitionId`=? WHERE `Id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Group` WHERE `Id`=?";
  }

  @Override
  public final NGGroup newInstance() {
    return new NGGroup();
  }
}
