/*
 * Maps link rows that tie a group to a station onto the `Group_Station` table, whose two integer
 * columns together form the primary key. Writes store the id of each referenced object, binding
 * NULL when that reference is unset. Reads turn each stored id back into a full object with a
 * separate query. The insert, update and delete binders fill placeholders in the order of the
 * matching SQL strings below, so each binder and its SQL string must change together.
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

public final class NGGroup_NGStation_Table extends ModelAdapter<NGGroup_NGStation> {

  /**
   * Primary Key
   */
  public static final Property<Integer> groupId = new Property<Integer>(NGGroup_NGStation.class, "groupId");

  /**
   * Primary Key
   */
  public static final Property<Integer> stationId = new Property<Integer>(NGGroup_NGStation.class, "stationId");

  /**
   * The order here matches the column order in the create, insert and update SQL.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{groupId,stationId};

  public NGGroup_NGStation_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<NGGroup_NGStation> getModelClass() {
    return NGGroup_NGStation.class;
  }

  @Override
  public final String getTableName() {
    return "`Group_Station`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so both "groupId" and "`groupId`" reach the
    // first case. Any other name falls through to the exception.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`groupId`":  {
        return groupId;
      } 
      case "`stationId`":  {
        return stationId;
      } 
      default:
    }
    throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      NGGroup_NGStation model, int start) {
    // Start shifts both slots. With start 0, groupId binds to placeholder 1 and stationId to
    // placeholder 2, matching the two question marks in the INSERT.
    if (model.getGroup() != null) {
      statement.bindLong(1 + start, model.getGroup().getId());
    } else {
      statement.bindNull(1 + start);
    }
    if (model.getStation() != null) {
      statement.bindLong(2 + start, model.getStation().getId());
    } else {
      statement.bindNull(2 + start);
    }
  }

  @Override
  public final void
  bindToUpdateStatement(DatabaseStatement preparedStatement,
      NGGroup_NGStation model) {
    // Slots 1-2 fill the SET list and slots 3-4 fill the WHERE, all from the same ids. The
    // statement therefore matches the row whose key equals the model's current pair and rewrites
    // it with those same values.
    if (model.getGroup() != null) {
      preparedStatement.bindLong(1 , model.getGroup().getId());
    } else {
      preparedStatement.bindNull(1);
    }
    if (model.getStation() != null) {
      preparedStatement.bindLong(2 , model.getStation().getId());
    } else {
      preparedStatement.bindNull(2);
    }
    if (model.getGroup() != null) {
      preparedStatement.bindLong(3 , model.getGroup().getId());
    } else {
      preparedStatement.bindNull(3);
    }
    if (model.getStation() != null) {
      preparedStatement.bindLong(4 , model.getStation().getId());
    } else {
      preparedStatement.bindNull(4);
    }
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues,
      NGGroup_NGStation model) {
    // Keys carry backticks to match the quoted column names used elsewhere in this adapter.
    if (model.getGroup() != null) {
      contentValues.put("`groupId`",  model.getGroup().getId());
    } else {
      contentValues.putNull("`groupId`");
    }
    if (model.getStation() != null) {
      contentValues.put("`stationId`",  model.getStation().getId());
    } else {
      contentValues.putNull("`stationId`");
    }
  }

  @Override
  public final void
  bindToDeleteStatement(DatabaseStatement preparedStatement,
      NGGroup_NGStation model) {
    // Binds the key pair for the DELETE's WHERE; a null side binds NULL.
    if (model.getGroup() != null) {
      preparedStatement.bindLong(1 , model.getGroup().getId());
    } else {
      preparedStatement.bindNull(1);
    }
    if (model.getStation() != null) {
      preparedStatement.bindLong(2 , model.getStation().getId());
    } else {
      preparedStatement.bindNull(2);
    }
  }

  @Override
  public final boolean exists(NGGroup_NGStation model,
      DatabaseWrapper wrapper) {
    // Counts rows matching the full key pair and is true only when such a row is found.
    return SQLite.selectCountOf()
    .from(NGGroup_NGStation.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(NGGroup_NGStation model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Both key columns are always joined with AND, so the clause identifies a single link row. An
    // unset side still adds a groupId or stationId term, built from a null conditional.
    if (model.getGroup() != null) {
      clause.and(groupId.eq(model.getGroup().getId()));
    } else {
      clause.and(groupId.eq((IConditional) null));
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
    // Foreign key targets take their table names from FlowManager at call time. NO ACTION means
    // that updating or deleting a group or station does not cascade to these rows.
    return "CREATE TABLE IF NOT EXISTS `Group_Station`(`groupId` INTEGER, `stationId` INTEGER, PRIMARY KEY(`groupId`, `stationId`), FOREIGN KEY(`groupId`) REFERENCES " + FlowManager.getTableName(NGGroup.class) + "(`Id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`stationId`) REFERENCES " + FlowManager.getTableName(NGStation.class) + "(`Id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, NGGroup_NGStation model) {
    // A missing column (index -1) or a stored NULL leaves the reference null. Otherwise the id
    // triggers one extra select on the group table to load the whole object, and the station below
    // is loaded the same way.
    int index_groupId = cursor.getColumnIndex("groupId");
    if (index_groupId != -1 && !cursor.isNull(index_groupId)) {
      model.setGroup(SQLite.select()
      .from(NGGroup.class).where()      .and(NGGroup_Table.Id.eq(cursor.getInt(index_groupId)))      .querySingle());
    } else {
      model.setGroup(null);
    }
    int index_stationId = cursor.getColumnIndex("stationId");
    if (index_stationId != -1 && !cursor.isNull(index_stationId)) {
      model.setStation(SQLite.select()
      .from(NGStation.class).where()      .and(NGStation_Table.Id.eq(cursor.getInt(index_stationId)))      .querySingle());
    } else {
      model.setStation(null);
    }
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Group_Station`(`groupId`,`stationId`) VALUES (?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Group_Station` SET `groupId`=?,`stationId`=? WHERE `groupId`=? AND `stationId`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Group_Station` WHERE `groupId`=? AND `stationId`=?";
  }

  @Override
  public final NGGroup_NGStation newInstance() {
    return new NGGroup_NGStation();
  }
}
