/*
 * Maps NGTour_NGStation link objects to the Tour_Station table. The tour and station references
 * are stored as their ids, which together form the primary key, alongside an integer sort order.
 * Each binder writes NULL where a reference is null instead of failing. loadFromCursor turns
 * stored ids back into objects by running one extra SELECT on the Tour or Station table per
 * non-null id. getCreationQuery asks FlowManager for the referenced table names, so NGTour and
 * NGStation must be known to FlowManager when it runs.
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

public final class NGTour_NGStation_Table extends ModelAdapter<NGTour_NGStation> {
  /**
   * Primary Key
   */
  public static final Property<Integer> tourId = new Property<>(NGTour_NGStation.class, "tourId");

  /**
   * Primary Key
   */
  public static final Property<Integer> stationId = new Property<>(NGTour_NGStation.class, "stationId");

  public static final Property<Integer> sortOrder = new Property<>(NGTour_NGStation.class, "sortOrder");

  /**
   * Order matches the INSERT column list: tourId, stationId, sortOrder.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{tourId,stationId,sortOrder};

  public NGTour_NGStation_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<NGTour_NGStation> getModelClass() {
    return NGTour_NGStation.class;
  }

  @Override
  public final String getTableName() {
    return "`Tour_Station`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final Property getProperty(String columnName) {
    // Backticks are added when missing, so "sortOrder" and "`sortOrder`" select the same property;
    // unknown names throw IllegalArgumentException.
    final String quotedColumnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (quotedColumnName) {
      case "`sortOrder`":
        return sortOrder;
      case "`tourId`":
        return tourId;
      case "`stationId`":
        return stationId;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, NGTour_NGStation model,
      int start) {
    // This binder writes only the tour's id into the link row, not any column of the tour itself.
    if (model.getTour() != null) {
      statement.bindLong(start + 1, model.getTour().getId());
    } else {
      statement.bindNull(start + 1);
    }
    if (model.getStation() != null) {
      statement.bindLong(start + 2, model.getStation().getId());
    } else {
      statement.bindNull(start + 2);
    }
    // sortOrder is a primitive int, so it is never bound as NULL.
    statement.bindLong(start + 3, (long) model.getSortOrder());
  }

  @Override
  public final void bindToInsertValues(ContentValues values, NGTour_NGStation model) {
    if (model.getTour() != null) {
      values.put("`tourId`", model.getTour().getId());
    } else {
      values.putNull("`tourId`");
    }
    if (model.getStation() != null) {
      values.put("`stationId`", model.getStation().getId());
    } else {
      values.putNull("`stationId`");
    }
    values.put("`sortOrder`", model.getSortOrder());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, NGTour_NGStation model) {
    // Positions 1 to 3 fill the SET list and 4 and 5 repeat the ids for the WHERE clause. The row
    // is therefore matched on the link's current tour and station, and its key columns keep the
    // same values.
    if (model.getTour() != null) {
      statement.bindLong(1, model.getTour().getId());
    } else {
      statement.bindNull(1);
    }
    if (model.getStation() != null) {
      statement.bindLong(2, model.getStation().getId());
    } else {
      statement.bindNull(2);
    }
    statement.bindLong(3, (long) model.getSortOrder());
    if (model.getTour() != null) {
      statement.bindLong(4, model.getTour().getId());
    } else {
      statement.bindNull(4);
    }
    if (model.getStation() != null) {
      statement.bindLong(5, model.getStation().getId());
    } else {
      statement.bindNull(5);
    }
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, NGTour_NGStation model) {
    // The same null handling as insert, so the WHERE values always mirror what was stored.
    if (model.getTour() != null) {
      statement.bindLong(1, model.getTour().getId());
    } else {
      statement.bindNull(1);
    }
    if (model.getStation() != null) {
      statement.bindLong(2, model.getStation().getId());
    } else {
      statement.bindNull(2);
    }
  }

  @Override
  public final boolean exists(NGTour_NGStation model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(NGTour_NGStation.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(NGTour_NGStation model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Builds the condition from the same ids the binders store; exists counts rows against it. A
    // null reference adds an equality against null for that column.
    if (model.getTour() != null) {
      clause.and(tourId.eq(model.getTour().getId()));
    } else {
      clause.and(tourId.eq((IConditional) null));
    }
    if (model.getStation() != null) {
      clause.and(stationId.eq(model.getStation().getId()));
    } else {
      clause.and(stationId.eq((IConditional) null));
    }
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // If SQLite foreign key enforcement is on, NO ACTION makes deleting or re-keying a Tour or
    // Station row fail while a Tour_Station row still refers to it.
    return "CREATE TABLE IF NOT EXISTS `Tour_Station`(`tourId` INTEGER, `stationId` INTEGER, `sortOrder` INTEGER, PRIMARY KEY(`tourId`, `stationId`), FOREIGN KEY(`tourId`) REFERENCES "
        + FlowManager.getTableName(NGTour.class) + "(`Id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`stationId`) REFERENCES "
        + FlowManager.getTableName(NGStation.class) + "(`Id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, NGTour_NGStation model) {
    // For a row with tourId 7, this runs a SELECT on the Tour table where Id equals 7 and stores
    // the single result. Loading many links can therefore cost up to two extra queries per row.
    int index_tourId = cursor.getColumnIndex("tourId");
    if (index_tourId != -1 && !cursor.isNull(index_tourId)) {
      model.setTour((NGTour) SQLite.select()
      .from(NGTour.class).where()
          .and(NGTour_Table.Id.eq(cursor.getInt(index_tourId))).querySingle());
    } else {
      // An absent or NULL column leaves the link without a tour; the station below is handled the
      // same way.
      model.setTour(null);
    }
    int index_stationId = cursor.getColumnIndex("stationId");
    if (index_stationId != -1 && !cursor.isNull(index_stationId)) {
      model.setStation((NGStation) SQLite.select()
      .from(NGStation.class).where()
          .and(NGStation_Table.Id.eq(cursor.getInt(index_stationId))).querySingle());
    } else {
      model.setStation(null);
    }
    // getIntOrDefault falls back to a default when the column is absent or NULL.
    model.setSortOrder(cursor.getIntOrDefault("sortOrder"));
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Tour_Station`(`tourId`,`stationId`,`sortOrder`) VALUES (?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Tour_Station` SET `tourId`=?,`stationId`=?,`sortOrder`=? WHERE `tourId`=? AND `stationId`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Tour_Station` WHERE `tourId`=? AND `stationId`=?";
  }

  @Override
  public final NGTour_NGStation newInstance() {
    return new NGTour_NGStation();
  }
}
