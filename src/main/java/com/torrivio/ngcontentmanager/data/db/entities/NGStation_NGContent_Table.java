/*
 * Maps NGStation_NGContent objects to rows of the Station_Content table for DBFlow's ModelAdapter.
 * It supplies the SQL text for create, insert, update and delete, plus the binders that fill each
 * statement's placeholders. A row is keyed by the pair of station id and content id. The content
 * id comes from the model's attached NGContent object, so each binder writes NULL for it when no
 * content is attached. Reading goes the other way: loadFromCursor turns the stored content id back
 * into an NGContent object with one query per row.
 */
package com.torrivio.ngcontentmanager.data.db.entities;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.IConditional;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class NGStation_NGContent_Table extends ModelAdapter<NGStation_NGContent> {
  public static final Property<Integer> stationId = new Property<Integer>(NGStation_NGContent.class, "stationId");

  public static final Property<Integer> contentId = new Property<Integer>(NGStation_NGContent.class, "contentId");

  public static final Property<Integer> sortOrder = new Property<Integer>(NGStation_NGContent.class, "sortOrder");

  /**
   * Lists the columns in the same order as the insert statement's column list.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{stationId,contentId,sortOrder};

  public NGStation_NGContent_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // The three placeholders are filled by bindToInsertStatement in column order.
    return "INSERT INTO `Station_Content`(`stationId`,`contentId`,`sortOrder`) VALUES (?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // The composite key allows one row per station and content pair. The foreign key takes the
    // NGContent table name from FlowManager, so it follows that model's own mapping. NO ACTION
    // means no cascading change is applied here when a content row is deleted or changed.
    return "CREATE TABLE IF NOT EXISTS `Station_Content`(`stationId` INTEGER, `contentId` INTEGER, `sortOrder` INTEGER, PRIMARY KEY(`stationId`, `contentId`), FOREIGN KEY(`contentId`) REFERENCES "
        + FlowManager.getTableName(NGContent.class) + "(`Id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Station_Content` WHERE `stationId`=? AND `contentId`=?";
  }

  @Override
  public final Class<NGStation_NGContent> getModelClass() {
    return NGStation_NGContent.class;
  }

  @Override
  public final String getTableName() {
    return "`Station_Content`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The last two placeholders form the WHERE key, so an update only finds the row whose key
    // equals the model's current station and content ids.
    return "UPDATE `Station_Content` SET `stationId`=?,`contentId`=?,`sortOrder`=? WHERE `stationId`=? AND `contentId`=?";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement sqLiteStatement,
      NGStation_NGContent model, int start) {
    // Positions are offset by start: with start 0 the station id goes to placeholder 1, the
    // content id to 2 and the sort order to 3.
    sqLiteStatement.bindLong(1 + start, model.getStationId());
    // With no attached content the content id is bound as NULL instead of dereferencing it, the
    // same rule the delete and update binders follow.
    if (model.getContent() != null) {
      sqLiteStatement.bindLong(2 + start, model.getContent().getId());
    } else {
      sqLiteStatement.bindNull(2 + start);
    }
    sqLiteStatement.bindLong(3 + start, model.getSortOrder());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement sqLiteStatement,
      NGStation_NGContent model) {
    sqLiteStatement.bindLong(1, model.getStationId());
    if (model.getContent() != null) {
      sqLiteStatement.bindLong(2, model.getContent().getId());
    } else {
      sqLiteStatement.bindNull(2);
    }
  }

  @Override
  public final void bindToInsertValues(ContentValues values, NGStation_NGContent model) {
    values.put("`stationId`", model.getStationId());
    if (model.getContent() != null) {
      values.put("`contentId`", model.getContent().getId());
    } else {
      values.putNull("`contentId`");
    }
    values.put("`sortOrder`", model.getSortOrder());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement sqLiteStatement,
      NGStation_NGContent model) {
    sqLiteStatement.bindLong(1, model.getStationId());
    if (model.getContent() != null) {
      sqLiteStatement.bindLong(2, model.getContent().getId());
    } else {
      sqLiteStatement.bindNull(2);
    }
    sqLiteStatement.bindLong(3, model.getSortOrder());
    // Placeholders 4 and 5 repeat the key for the WHERE clause, with the same values as 1 and 2.
    sqLiteStatement.bindLong(4, model.getStationId());
    if (model.getContent() != null) {
      sqLiteStatement.bindLong(5, model.getContent().getId());
    } else {
      sqLiteStatement.bindNull(5);
    }
  }

  @Override
  public final boolean exists(NGStation_NGContent model, DatabaseWrapper wrapper) {
    // Counts rows matching the key built by getPrimaryConditionClause and reports whether any
    // exist.
    return SQLite.selectCountOf().from(NGStation_NGContent.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(NGStation_NGContent model) {
    // ANDs both key columns; with no attached content, the content condition compares against
    // null.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(stationId.eq(model.getStationId()));
    if (model.getContent() != null) {
      clause.and(contentId.eq(model.getContent().getId()));
    } else {
      clause.and(contentId.eq((IConditional)null));
    }
    return clause;
  }

  @Override
  public final Property getProperty(String name) {
    // Quoting first lets plain and backticked names match alike, so "sortOrder" and "`sortOrder`"
    // both return the sortOrder property; any other name throws.
    final String nameRef = QueryBuilder.quoteIfNeeded(name);
    switch (nameRef) {
      case "`stationId`": {
        return stationId;
      }
      case "`contentId`": {
        return contentId;
      }
      case "`sortOrder`": {
        return sortOrder;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, NGStation_NGContent model) {
    // getIntOrDefault yields 0 when the column is absent or NULL.
    model.setStationId(cursor.getIntOrDefault("stationId"));
    int index_contentId = cursor.getColumnIndex("contentId");
    // An index of -1 means the cursor has no contentId column. In that case, or when the value is
    // NULL, no lookup runs and the content is cleared.
    if(index_contentId != -1 && !cursor.isNull(index_contentId)) {
      // Fetches the NGContent whose Id matches; querySingle gives null when no such row exists, so
      // a dangling id also leaves the content null.
      model.setContent((NGContent)SQLite.select().from(NGContent.class).where().and(NGContent_Table.Id.eq(cursor.getInt(index_contentId))).querySingle());
    }  else  {
      model.setContent(null);
    }
    model.setSortOrder(cursor.getIntOrDefault("sortOrder"));
  }

  @Override
  public final NGStation_NGContent newInstance() {
    return new NGStation_NGContent();
  }
}
