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
 * Adapter that maps NGMap to the `Map` table, keyed by the single column `Id`.
 */
public final class NGMap_Table extends ModelAdapter<NGMap> {
  /**
   * Primary Key
   */
  public static final Property<Integer> Id = new Property<>(NGMap.class, "Id");

  public static final Property<Long> createdOn = new Property<>(NGMap.class, "createdOn");

  public static final Property<Long> lastModified = new Property<>(NGMap.class, "lastModified");

  public static final Property<String> modifiedBy = new Property<>(NGMap.class, "modifiedBy");

  public static final Property<String> name = new Property<>(NGMap.class, "name");

  public static final Property<Integer> width = new Property<>(NGMap.class, "width");

  public static final Property<Integer> height = new Property<>(NGMap.class, "height");

  /**
   * This order must match the INSERT column list and bind positions 1 to 7 in both insert and
   * update.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{Id,createdOn,lastModified,modifiedBy,name,width,height};

  public NGMap_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<NGMap> getModelClass() {
    return NGMap.class;
  }

  @Override
  public final String getTableName() {
    return "`Map`";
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
      case "`name`":
        return name;
      case "`width`":
        return width;
      case "`height`":
        return height;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, NGMap model, int start) {
    statement.bindLong(start + 1, model.getId());
    statement.bindLong(start + 2, model.getCreatedOn());
    statement.bindLong(start + 3, model.getLastModified());
    statement.bindStringOrNull(start + 4, model.getModifiedBy());
    statement.bindStringOrNull(start + 5, model.getName());
    statement.bindLong(start + 6, model.getWidth());
    statement.bindLong(start + 7, model.getHeight());
  }

  @Override
  public final void bindToInsertValues(ContentValues values, NGMap model) {
    values.put("`Id`", model.getId());
    values.put("`createdOn`", model.getCreatedOn());
    values.put("`lastModified`", model.getLastModified());
    values.put("`modifiedBy`", model.getModifiedBy());
    values.put("`name`", model.getName());
    values.put("`width`", model.getWidth());
    values.put("`height`", model.getHeight());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, NGMap model) {
    statement.bindLong(1, model.getId());
    statement.bindLong(2, model.getCreatedOn());
    statement.bindLong(3, model.getLastModified());
    statement.bindStringOrNull(4, model.getModifiedBy());
    statement.bindStringOrNull(5, model.getName());
    statement.bindLong(6, model.getWidth());
    statement.bindLong(7, model.getHeight());
    statement.bindLong(8, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, NGMap model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final boolean exists(NGMap model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(NGMap.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(NGMap model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(Id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `Map`(`Id` INTEGER, `createdOn` INTEGER, `lastModified` INTEGER, `modifiedBy` TEXT, `name` TEXT, `width` INTEGER, `height` INTEGER, PRIMARY KEY(`Id`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, NGMap model) {
    model.setId(cursor.getIntOrDefault("Id"));
    model.setCreatedOn(cursor.getLongOrDefault("createdOn"));
    model.setLastModified(cursor.getLongOrDefault("lastModified"));
    model.setModifiedBy(cursor.getStringOrDefault("modifiedBy"));
    model.setName(cursor.getStringOrDefault("name"));
    model.setWidth(cursor.getIntOrDefault("width"));
    model.setHeight(cursor.getIntOrDefault("height"));
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Map`(`Id`,`createdOn`,`lastModified`,`modifiedBy`,`name`,`width`,`height`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Map` SET `Id`=?,`createdOn`=?,`lastModified`=?,`modifiedBy`=?,`name`=?,`width`=?,`height`=? WHERE `Id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Map` WHERE `Id`=?";
  }

  @Override
  public final NGMap newInstance() {
    return new NGMap();
  }
}
