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
 * Adapter that maps NGHotspot to the `Hotspot` table, keyed by the single column `Id`. mapId and
 * stationId are plain ids with no constraint.
 */
public final class NGHotspot_Table extends ModelAdapter<NGHotspot> {
  /**
   * Primary Key
   */
  public static final Property<Integer> Id = new Property<>(NGHotspot.class, "Id");

  public static final Property<Long> createdOn = new Property<>(NGHotspot.class, "createdOn");

  public static final Property<Long> lastModified = new Property<>(NGHotspot.class, "lastModified");

  public static final Property<String> modifiedBy = new Property<>(NGHotspot.class, "modifiedBy");

  public static final Property<Integer> mapId = new Property<>(NGHotspot.class, "mapId");

  public static final Property<Integer> stationId = new Property<>(NGHotspot.class, "stationId");

  public static final Property<Integer> x = new Property<>(NGHotspot.class, "x");

  public static final Property<Integer> y = new Property<>(NGHotspot.class, "y");

  /**
   * This order must match the INSERT column list and bind positions 1 to 8 in both insert and
   * update.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{Id,createdOn,lastModified,modifiedBy,mapId,stationId,x,y};

  public NGHotspot_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<NGHotspot> getModelClass() {
    return NGHotspot.class;
  }

  @Override
  public final String getTableName() {
    return "`Hotspot`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final Property getProperty(String columnName) {
    final String quotedColumnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (quotedColumnName) {
      case "`Id`":
        return Id;
      case "`createdOn`":
        return createdOn;
      case "`lastModified`":
        return lastModified;
      case "`modifiedBy`":
        return modifiedBy;
      case "`mapId`":
        return mapId;
      case "`stationId`":
        return stationId;
      case "`x`":
        return x;
      case "`y`":
        return y;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, NGHotspot model, int start) {
    statement.bindLong(start + 1, model.getId());
    statement.bindLong(start + 2, model.getCreatedOn());
    statement.bindLong(start + 3, model.getLastModified());
    statement.bindStringOrNull(start + 4, model.getModifiedBy());
    statement.bindLong(start + 5, model.getMapId());
    statement.bindLong(start + 6, model.getStationId());
    statement.bindLong(start + 7, model.getX());
    statement.bindLong(start + 8, model.getY());
  }

  @Override
  public final void bindToInsertValues(ContentValues values, NGHotspot model) {
    values.put("`Id`", model.getId());
    values.put("`createdOn`", model.getCreatedOn());
    values.put("`lastModified`", model.getLastModified());
    values.put("`modifiedBy`", model.getModifiedBy());
    values.put("`mapId`", model.getMapId());
    values.put("`stationId`", model.getStationId());
    values.put("`x`", model.getX());
    values.put("`y`", model.getY());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, NGHotspot model) {
    statement.bindLong(1, model.getId());
    statement.bindLong(2, model.getCreatedOn());
    statement.bindLong(3, model.getLastModified());
    statement.bindStringOrNull(4, model.getModifiedBy());
    statement.bindLong(5, model.getMapId());
    statement.bindLong(6, model.getStationId());
    statement.bindLong(7, model.getX());
    statement.bindLong(8, model.getY());
    statement.bindLong(9, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, NGHotspot model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final boolean exists(NGHotspot model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(NGHotspot.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(NGHotspot model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(Id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `Hotspot`(`Id` INTEGER, `createdOn` INTEGER, `lastModified` INTEGER, `modifiedBy` TEXT, `mapId` INTEGER, `stationId` INTEGER, `x` INTEGER, `y` INTEGER, PRIMARY KEY(`Id`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, NGHotspot model) {
    model.setId(cursor.getIntOrDefault("Id"));
    model.setCreatedOn(cursor.getLongOrDefault("createdOn"));
    model.setLastModified(cursor.getLongOrDefault("lastModified"));
    model.setModifiedBy(cursor.getStringOrDefault("modifiedBy"));
    model.setMapId(cursor.getIntOrDefault("mapId"));
    model.setStationId(cursor.getIntOrDefault("stationId"));
    model.setX(cursor.getIntOrDefault("x"));
    model.setY(cursor.getIntOrDefault("y"));
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Hotspot`(`Id`,`createdOn`,`lastModified`,`modifiedBy`,`mapId`,`stationId`,`x`,`y`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Hotspot` SET `Id`=?,`createdOn`=?,`lastModified`=?,`modifiedBy`=?,`mapId`=?,`stationId`=?,`x`=?,`y`=? WHERE `Id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Hotspot` WHERE `Id`=?";
  }

  @Override
  public final NGHotspot newInstance() {
    return new NGHotspot();
  }
}
