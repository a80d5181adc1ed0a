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
 * Adapter that maps NGStation to the `Station` table, keyed by the single column `Id`. Columns flag1
 * to flag4 are the fields int_flag to int_flag4. parentStationId is a plain id (0: no parent), as
 * are the text ids titleId to genericMultiLangField6Id, which point into `InternationalText`.
 * introSliderType holds the name of an NGFile.FileType constant, or NULL.
 */
public final class NGStation_Table extends ModelAdapter<NGStation> {
  /**
   * Primary Key
   */
  public static final Property<Integer> Id = new Property<>(NGStation.class, "Id");

  public static final Property<String> type = new Property<>(NGStation.class, "type");

  public static final Property<Long> createdOn = new Property<>(NGStation.class, "createdOn");

  public static final Property<Long> lastModified = new Property<>(NGStation.class, "lastModified");

  public static final Property<String> modifiedBy = new Property<>(NGStation.class, "modifiedBy");

  public static final Property<Integer> number = new Property<>(NGStation.class, "number");

  public static final Property<String> inventoryNumber = new Property<>(NGStation.class, "inventoryNumber");

  public static final Property<Integer> flag1 = new Property<>(NGStation.class, "flag1");

  public static final Property<Integer> flag2 = new Property<>(NGStation.class, "flag2");

  public static final Property<Integer> flag3 = new Property<>(NGStation.class, "flag3");

  public static final Property<Integer> flag4 = new Property<>(NGStation.class, "flag4");

  public static final Property<Integer> mapX = new Property<>(NGStation.class, "mapX");

  public static final Property<Integer> mapY = new Property<>(NGStation.class, "mapY");

  public static final Property<String> mapId = new Property<>(NGStation.class, "mapId");

  public static final Property<String> genericField = new Property<>(NGStation.class, "genericField");

  public static final Property<Integer> parentStationId = new Property<>(NGStation.class, "parentStationId");

  public static final Property<Integer> parentSortOrder = new Property<>(NGStation.class, "parentSortOrder");

  public static final Property<String> mainImagePath = new Property<>(NGStation.class, "mainImagePath");

  public static final Property<String> thumbnailPath = new Property<>(NGStation.class, "thumbnailPath");

  public static final Property<String> introSliderPath = new Property<>(NGStation.class, "introSliderPath");

  public static final Property<String> introSliderType = new Property<>(NGStation.class, "introSliderType");

  public static final Property<Integer> titleId = new Property<>(NGStation.class, "titleId");

  public static final Property<Integer> shortTextId = new Property<>(NGStation.class, "shortTextId");

  public static final Property<Integer> longTextId = new Property<>(NGStation.class, "longTextId");

  public static final Property<Integer> creatorNameId = new Property<>(NGStation.class, "creatorNameId");

  public static final Property<Integer> creationPlaceId = new Property<>(NGStation.class, "creationPlaceId");

  public static final Property<Integer> creationDateId = new Property<>(NGStation.class, "creationDateId");

  public static final Property<Integer> copyrightTextId = new Property<>(NGStation.class, "copyrightTextId");

  public static final Property<Integer> genericMultiLangField1Id = new Property<>(NGStation.class, "genericMultiLangField1Id");

  public static final Property<Integer> genericMultiLangField2Id = new Property<>(NGStation.class, "genericMultiLangField2Id");

  public static final Property<Integer> genericMultiLangField3Id = new Property<>(NGStation.class, "genericMultiLangField3Id");

  public static final Property<Integer> genericMultiLangField4Id = new Property<>(NGStation.class, "genericMultiLangField4Id");

  public static final Property<Integer> genericMultiLangField5Id = new Property<>(NGStation.class, "genericMultiLangField5Id");

  public static final Property<Integer> genericMultiLangField6Id = new Property<>(NGStation.class, "genericMultiLangField6Id");

  /**
   * This order must match the INSERT column list and bind positions 1 to 34 in both insert and
   * update.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{Id,type,createdOn,lastModified,modifiedBy,number,inventoryNumber,flag1,flag2,flag3,flag4,mapX,mapY,mapId,genericField,parentStationId,parentSortOrder,mainImagePath,thumbnailPath,introSliderPath,introSliderType,titleId,shortTextId,longTextId,creatorNameId,creationPlaceId,creationDateId,copyrightTextId,genericMultiLangField1Id,genericMultiLangField2Id,genericMultiLangField3Id,genericMultiLangField4Id,genericMultiLangField5Id,genericMultiLangField6Id};

  public NGStation_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<NGStation> getModelClass() {
    return NGStation.class;
  }

  @Override
  public final String getTableName() {
    return "`Station`";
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
      case "`type`":
        return type;
      case "`createdOn`":
        return createdOn;
      case "`lastModified`":
        return lastModified;
      case "`modifiedBy`":
        return modifiedBy;
      case "`number`":
        return number;
      case "`inventoryNumber`":
        return inventoryNumber;
      case "`flag1`":
        return flag1;
      case "`flag2`":
        return flag2;
      case "`flag3`":
        return flag3;
      case "`flag4`":
        return flag4;
      case "`mapX`":
        return mapX;
      case "`mapY`":
        return mapY;
      case "`mapId`":
        return mapId;
      case "`genericField`":
        return genericField;
      case "`parentStationId`":
        return parentStationId;
      case "`parentSortOrder`":
        return parentSortOrder;
      case "`mainImagePath`":
        return mainImagePath;
      case "`thumbnailPath`":
        return thumbnailPath;
      case "`introSliderPath`":
        return introSliderPath;
      case "`introSliderType`":
        return introSliderType;
      case "`titleId`":
        return titleId;
      case "`shortTextId`":
        return shortTextId;
      case "`longTextId`":
        return longTextId;
      case "`creatorNameId`":
        return creatorNameId;
      case "`creationPlaceId`":
        return creationPlaceId;
      case "`creationDateId`":
        return creationDateId;
      case "`copyrightTextId`":
        return copyrightTextId;
      case "`genericMultiLangField1Id`":
        return genericMultiLangField1Id;
      case "`genericMultiLangField2Id`":
        return genericMultiLangField2Id;
      case "`genericMultiLangField3Id`":
        return genericMultiLangField3Id;
      case "`genericMultiLangField4Id`":
        return genericMultiLangField4Id;
      case "`genericMultiLangField5Id`":
        return genericMultiLangField5Id;
      case "`genericMultiLangField6Id`":
        return genericMultiLangField6Id;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, NGStation model, int start) {
    statement.bindLong(start + 1, model.getId());
    statement.bindStringOrNull(start + 2, model.getType());
    statement.bindLong(start + 3, model.getCreatedOn());
    statement.bindLong(start + 4, model.getLastModified());
    statement.bindStringOrNull(start + 5, model.getModifiedBy());
    statement.bindLong(start + 6, model.getNumber());
    statement.bindStringOrNull(start + 7, model.getInventoryNumber());
    statement.bindLong(start + 8, model.int_flag);
    statement.bindLong(start + 9, model.int_flag2);
    statement.bindLong(start + 10, model.int_flag3);
    statement.bindLong(start + 11, model.int_flag4);
    statement.bindLong(start + 12, model.getMapX());
    statement.bindLong(start + 13, model.getMapY());
    statement.bindStringOrNull(start + 14, model.getMapId());
    statement.bindStringOrNull(start + 15, model.getGenericField());
    statement.bindLong(start + 16, model.getParentStationId());
    statement.bindLong(start + 17, model.getParentSortOrder());
    statement.bindStringOrNull(start + 18, model.getMainImagePath());
    statement.bindStringOrNull(start + 19, model.getThumbnailPath());
    statement.bindStringOrNull(start + 20, model.getIntroSliderPath());
    statement.bindStringOrNull(start + 21, model.getIntroSliderType() != null ? model.getIntroSliderType().name() : null);
    statement.bindLong(start + 22, model.getTitleId());
    statement.bindLong(start + 23, model.getShortTextId());
    statement.bindLong(start + 24, model.getLongTextId());
    statement.bindLong(start + 25, model.getCreatorNameId());
    statement.bindLong(start + 26, model.getCreationPlaceId());
    statement.bindLong(start + 27, model.getCreationDateId());
    statement.bindLong(start + 28, model.getCopyrightTextId());
    statement.bindLong(start + 29, model.getGenericMultiLangField1Id());
    statement.bindLong(start + 30, model.getGenericMultiLangField2Id());
    statement.bindLong(start + 31, model.getGenericMultiLangField3Id());
    statement.bindLong(start + 32, model.getGenericMultiLangField4Id());
    statement.bindLong(start + 33, model.getGenericMultiLangField5Id());
    statement.bindLong(start + 34, model.getGenericMultiLangField6Id());
  }

  @Override
  public final void bindToInsertValues(ContentValues values, NGStation model) {
    values.put("`Id`", model.getId());
    values.put("`type`", model.getType());
    values.put("`createdOn`", model.getCreatedOn());
    values.put("`lastModified`", model.getLastModified());
    values.put("`modifiedBy`", model.getModifiedBy());
    values.put("`number`", model.getNumber());
    values.put("`inventoryNumber`", model.getInventoryNumber());
    values.put("`flag1`", model.int_flag);
    values.put("`flag2`", model.int_flag2);
    values.put("`flag3`", model.int_flag3);
    values.put("`flag4`", model.int_flag4);
    values.put("`mapX`", model.getMapX());
    values.put("`mapY`", model.getMapY());
    values.put("`mapId`", model.getMapId());
    values.put("`genericField`", model.getGenericField());
    values.put("`parentStationId`", model.getParentStationId());
    values.put("`parentSortOrder`", model.getParentSortOrder());
    values.put("`mainImagePath`", model.getMainImagePath());
    values.put("`thumbnailPath`", model.getThumbnailPath());
    values.put("`introSliderPath`", model.getIntroSliderPath());
    values.put("`introSliderType`", (model.getIntroSliderType() != null ? model.getIntroSliderType().name() : null));
    values.put("`titleId`", model.getTitleId());
    values.put("`shortTextId`", model.getShortTextId());
    values.put("`longTextId`", model.getLongTextId());
    values.put("`creatorNameId`", model.getCreatorNameId());
    values.put("`creationPlaceId`", model.getCreationPlaceId());
    values.put("`creationDateId`", model.getCreationDateId());
    values.put("`copyrightTextId`", model.getCopyrightTextId());
    values.put("`genericMultiLangField1Id`", model.getGenericMultiLangField1Id());
    values.put("`genericMultiLangField2Id`", model.getGenericMultiLangField2Id());
    values.put("`genericMultiLangField3Id`", model.getGenericMultiLangField3Id());
    values.put("`genericMultiLangField4Id`", model.getGenericMultiLangField4Id());
    values.put("`genericMultiLangField5Id`", model.getGenericMultiLangField5Id());
    values.put("`genericMultiLangField6Id`", model.getGenericMultiLangField6Id());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, NGStation model) {
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getType());
    statement.bindLong(3, model.getCreatedOn());
    statement.bindLong(4, model.getLastModified());
    statement.bindStringOrNull(5, model.getModifiedBy());
    statement.bindLong(6, model.getNumber());
    statement.bindStringOrNull(7, model.getInventoryNumber());
    statement.bindLong(8, model.int_flag);
    statement.bindLong(9, model.int_flag2);
    statement.bindLong(10, model.int_flag3);
    statement.bindLong(11, model.int_flag4);
    statement.bindLong(12, model.getMapX());
    statement.bindLong(13, model.getMapY());
    statement.bindStringOrNull(14, model.getMapId());
    statement.bindStringOrNull(15, model.getGenericField());
    statement.bindLong(16, model.getParentStationId());
    statement.bindLong(17, model.getParentSortOrder());
    statement.bindStringOrNull(18, model.getMainImagePath());
    statement.bindStringOrNull(19, model.getThumbnailPath());
    statement.bindStringOrNull(20, model.getIntroSliderPath());
    statement.bindStringOrNull(21, model.getIntroSliderType() != null ? model.getIntroSliderType().name() : null);
    statement.bindLong(22, model.getTitleId());
    statement.bindLong(23, model.getShortTextId());
    statement.bindLong(24, model.getLongTextId());
    statement.bindLong(25, model.getCreatorNameId());
    statement.bindLong(26, model.getCreationPlaceId());
    statement.bindLong(27, model.getCreationDateId());
    statement.bindLong(28, model.getCopyrightTextId());
    statement.bindLong(29, model.getGenericMultiLangField1Id());
    statement.bindLong(30, model.getGenericMultiLangField2Id());
    statement.bindLong(31, model.getGenericMultiLangField3Id());
    statement.bindLong(32, model.getGenericMultiLangField4Id());
    statement.bindLong(33, model.getGenericMultiLangField5Id());
    statement.bindLong(34, model.getGenericMultiLangField6Id());
    statement.bindLong(35, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, NGStation model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final boolean exists(NGStation model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(NGStation.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(NGStation model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(Id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `Station`(`Id` INTEGER, `type` TEXT, `createdOn` INTEGER, `lastModified` INTEGER, `modifiedBy` TEXT, `number` INTEGER, `inventoryNumber` TEXT, `flag1` INTEGER, `flag2` INTEGER, `flag3` INTEGER, `flag4` INTEGER, `mapX` INTEGER, `mapY` INTEGER, `mapId` TEXT, `genericField` TEXT, `parentStationId` INTEGER, `parentSortOrder` INTEGER, `mainImagePath` TEXT, `thumbnailPath` TEXT, `introSliderPath` TEXT, `introSliderType` TEXT, `titleId` INTEGER, `shortTextId` INTEGER, `longTextId` INTEGER, `creatorNameId` INTEGER, `creationPlaceId` INTEGER, `creationDateId` INTEGER, `copyrightTextId` INTEGER, `genericMultiLangField1Id` INTEGER, `genericMultiLangField2Id` INTEGER, `genericMultiLangField3Id` INTEGER, `genericMultiLangField4Id` INTEGER, `genericMultiLangField5Id` INTEGER, `genericMultiLangField6Id` INTEGER, PRIMARY KEY(`Id`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, NGStation model) {
    model.setId(cursor.getIntOrDefault("Id"));
    model.setType(cursor.getStringOrDefault("type"));
    model.setCreatedOn(cursor.getLongOrDefault("createdOn"));
    model.setLastModified(cursor.getLongOrDefault("lastModified"));
    model.setModifiedBy(cursor.getStringOrDefault("modifiedBy"));
    model.setNumber(cursor.getIntOrDefault("number"));
    model.setInventoryNumber(cursor.getStringOrDefault("inventoryNumber"));
    model.int_flag = cursor.getIntOrDefault("flag1");
    model.int_flag2 = cursor.getIntOrDefault("flag2");
    model.int_flag3 = cursor.getIntOrDefault("flag3");
    model.int_flag4 = cursor.getIntOrDefault("flag4");
    model.setMapX(cursor.getIntOrDefault("mapX"));
    model.setMapY(cursor.getIntOrDefault("mapY"));
    model.setMapId(cursor.getStringOrDefault("mapId"));
    model.setGenericField(cursor.getStringOrDefault("genericField"));
    model.setParentStationId(cursor.getIntOrDefault("parentStationId"));
    model.setParentSortOrder(cursor.getIntOrDefault("parentSortOrder"));
    model.setMainImagePath(cursor.getStringOrDefault("mainImagePath"));
    model.setThumbnailPath(cursor.getStringOrDefault("thumbnailPath"));
    model.setIntroSliderPath(cursor.getStringOrDefault("introSliderPath"));
    // The file type is stored by its constant's name.
    String introSliderTypeName = cursor.getStringOrDefault("introSliderType");
    model.setIntroSliderType(introSliderTypeName != null ? NGFile.FileType.valueOf(introSliderTypeName) : null);
    model.setTitleId(cursor.getIntOrDefault("titleId"));
    model.setShortTextId(cursor.getIntOrDefault("shortTextId"));
    model.setLongTextId(cursor.getIntOrDefault("longTextId"));
    model.setCreatorNameId(cursor.getIntOrDefault("creatorNameId"));
    model.setCreationPlaceId(cursor.getIntOrDefault("creationPlaceId"));
    model.setCreationDateId(cursor.getIntOrDefault("creationDateId"));
    model.setCopyrightTextId(cursor.getIntOrDefault("copyrightTextId"));
    model.setGenericMultiLangField1Id(cursor.getIntOrDefault("genericMultiLangField1Id"));
    model.setGenericMultiLangField2Id(cursor.getIntOrDefault("genericMultiLangField2Id"));
    model.setGenericMultiLangField3Id(cursor.getIntOrDefault("genericMultiLangField3Id"));
    model.setGenericMultiLangField4Id(cursor.getIntOrDefault("genericMultiLangField4Id"));
    model.setGenericMultiLangField5Id(cursor.getIntOrDefault("genericMultiLangField5Id"));
    model.setGenericMultiLangField6Id(cursor.getIntOrDefault("genericMultiLangField6Id"));
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Station`(`Id`,`type`,`createdOn`,`lastModified`,`modifiedBy`,`number`,`inventoryNumber`,`flag1`,`flag2`,`flag3`,`flag4`,`mapX`,`mapY`,`mapId`,`genericField`,`parentStationId`,`parentSortOrder`,`mainImagePath`,`thumbnailPath`,`introSliderPath`,`introSliderType`,`titleId`,`shortTextId`,`longTextId`,`creatorNameId`,`creationPlaceId`,`creationDateId`,`copyrightTextId`,`genericMultiLangField1Id`,`genericMultiLangField2Id`,`genericMultiLangField3Id`,`genericMultiLangField4Id`,`genericMultiLangField5Id`,`genericMultiLangField6Id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Station` SET `Id`=?,`type`=?,`createdOn`=?,`lastModified`=?,`modifiedBy`=?,`number`=?,`inventoryNumber`=?,`flag1`=?,`flag2`=?,`flag3`=?,`flag4`=?,`mapX`=?,`mapY`=?,`mapId`=?,`genericField`=?,`parentStationId`=?,`parentSortOrder`=?,`mainImagePath`=?,`thumbnailPath`=?,`introSliderPath`=?,`introSliderType`=?,`titleId`=?,`shortTextId`=?,`longTextId`=?,`creatorNameId`=?,`creationPlaceId`=?,`creationDateId`=?,`copyrightTextId`=?,`genericMultiLangField1Id`=?,`genericMultiLangField2Id`=?,`genericMultiLangField3Id`=?,`genericMultiLangField4Id`=?,`genericMultiLangField5Id`=?,`genericMultiLangField6Id`=? WHERE `Id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Station` WHERE `Id`=?";
  }

  @Override
  public final NGStation newInstance() {
    return new NGStation();
  }
}
