/*
 * Maps NGTour objects to the Tour table, keyed by the integer Id. Most columns copy a model getter
 * directly. The flag1 column is read and written through the model's int_flag field. The image
 * file is stored as the referenced NGFile's id in imageFileId and turned back into an NGFile
 * object on load by an extra query on NGFile's table. The binders fill the placeholders of the
 * INSERT, UPDATE and DELETE strings in one fixed column order that must match
 * ALL_COLUMN_PROPERTIES.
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

public final class NGTour_Table extends ModelAdapter<NGTour> {
  /**
   * Primary Key
   */
  public static final Property<Integer> Id = new Property<>(NGTour.class, "Id");

  public static final Property<String> type = new Property<>(NGTour.class, "type");

  public static final Property<Long> createdOn = new Property<>(NGTour.class, "createdOn");

  public static final Property<Long> lastModified = new Property<>(NGTour.class, "lastModified");

  public static final Property<String> modifiedBy = new Property<>(NGTour.class, "modifiedBy");

  public static final Property<String> duration = new Property<>(NGTour.class, "duration");

  public static final Property<Integer> flag1 = new Property<>(NGTour.class, "flag1");

  public static final Property<Integer> imageFileId = new Property<>(NGTour.class, "imageFileId");

  public static final Property<Integer> titleId = new Property<>(NGTour.class, "titleId");

  public static final Property<Integer> subtitleId = new Property<>(NGTour.class, "subtitleId");

  public static final Property<Integer> textLongId = new Property<>(NGTour.class, "textLongId");

  /**
   * Eleven columns; this order is the order of the ? in the INSERT string and of positions 1 to 11
   * in the binders.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{Id,type,createdOn,lastModified,modifiedBy,duration,flag1,imageFileId,titleId,subtitleId,textLongId};

  public NGTour_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<NGTour> getModelClass() {
    return NGTour.class;
  }

  @Override
  public final String getTableName() {
    return "`Tour`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final Property getProperty(String columnName) {
    // Backticks are added when missing, so "Id" and "`Id`" both match; an unknown name throws
    // IllegalArgumentException.
    final String quotedColumnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (quotedColumnName) {
      case "`modifiedBy`":
        return modifiedBy;
      case "`flag1`":
        return flag1;
      case "`type`":
        return type;
      case "`subtitleId`":
        return subtitleId;
      case "`textLongId`":
        return textLongId;
      case "`lastModified`":
        return lastModified;
      case "`Id`":
        return Id;
      case "`createdOn`":
        return createdOn;
      case "`titleId`":
        return titleId;
      case "`duration`":
        return duration;
      case "`imageFileId`":
        return imageFileId;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, NGTour model, int start) {
    statement.bindLong(start + 1, model.getId());
    statement.bindStringOrNull(start + 2, model.getType());
    // createdOn and lastModified are bound as the long values the model holds, with no conversion
    // here.
    statement.bindLong(start + 3, model.getCreatedOn());
    statement.bindLong(start + 4, model.getLastModified());
    statement.bindStringOrNull(start + 5, model.getModifiedBy());
    statement.bindStringOrNull(start + 6, model.getDuration());
    // flag1 is taken from the int_flag field directly rather than through a getter, and
    // loadFromCursor writes it back the same way.
    statement.bindLong(start + 7, (long) model.int_flag);
    // Only the NGFile's id is kept; a tour without an image file gets NULL in imageFileId.
    if (model.getImageFile() != null) {
      statement.bindLong(start + 8, model.getImageFile().getId());
    } else {
      statement.bindNull(start + 8);
    }
    // titleId, subtitleId and textLongId are plain ints with no foreign key, so they are always
    // bound as numbers, never NULL.
    statement.bindLong(start + 9, (long) model.getTitleId());
    statement.bindLong(start + 10, (long) model.getSubtitleId());
    statement.bindLong(start + 11, (long) model.getTextLongId());
  }

  @Override
  public final void bindToInsertValues(ContentValues values, NGTour model) {
    values.put("`Id`", model.getId());
    values.put("`type`", model.getType());
    values.put("`createdOn`", model.getCreatedOn());
    values.put("`lastModified`", model.getLastModified());
    values.put("`modifiedBy`", model.getModifiedBy());
    values.put("`duration`", model.getDuration());
    values.put("`flag1`", model.int_flag);
    if (model.getImageFile() != null) {
      values.put("`imageFileId`", model.getImageFile().getId());
    } else {
      values.putNull("`imageFileId`");
    }
    values.put("`titleId`", model.getTitleId());
    values.put("`subtitleId`", model.getSubtitleId());
    values.put("`textLongId`", model.getTextLongId());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, NGTour model) {
    // Positions 1 to 11 fill the SET list and 12 fills the WHERE Id. The row is located by the
    // tour's current Id, and Id is rewritten with the same value.
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getType());
    statement.bindLong(3, model.getCreatedOn());
    statement.bindLong(4, model.getLastModified());
    statement.bindStringOrNull(5, model.getModifiedBy());
    statement.bindStringOrNull(6, model.getDuration());
    statement.bindLong(7, (long) model.int_flag);
    if (model.getImageFile() != null) {
      statement.bindLong(8, model.getImageFile().getId());
    } else {
      statement.bindNull(8);
    }
    statement.bindLong(9, (long) model.getTitleId());
    statement.bindLong(10, (long) model.getSubtitleId());
    statement.bindLong(11, (long) model.getTextLongId());
    statement.bindLong(12, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, NGTour model) {
    // Deletes by Id alone; this statement does not touch the referenced NGFile row.
    statement.bindLong(1, model.getId());
  }

  @Override
  public final boolean exists(NGTour model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(NGTour.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(NGTour model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Id alone identifies a tour, and exists counts the rows matching this clause.
    clause.and(Id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an existing Tour table unchanged. The NGFile table name is looked up
    // through FlowManager each time this string is built.
    return "CREATE TABLE IF NOT EXISTS `Tour`(`Id` INTEGER, `type` TEXT, `createdOn` INTEGER, `lastModified` INTEGER, `modifiedBy` TEXT, `duration` TEXT, `flag1` INTEGER, `imageFileId` INTEGER, `titleId` INTEGER, `subtitleId` INTEGER, `textLongId` INTEGER, PRIMARY KEY(`Id`), FOREIGN KEY(`imageFileId`) REFERENCES "
        + FlowManager.getTableName(NGFile.class) + "(`Id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, NGTour model) {
    // The OrDefault reads fall back to a default when the column is absent from the cursor or
    // NULL, so a partial projection still loads without error.
    model.setId(cursor.getIntOrDefault("Id"));
    model.setType(cursor.getStringOrDefault("type"));
    model.setCreatedOn(cursor.getLongOrDefault("createdOn"));
    model.setLastModified(cursor.getLongOrDefault("lastModified"));
    model.setModifiedBy(cursor.getStringOrDefault("modifiedBy"));
    model.setDuration(cursor.getStringOrDefault("duration"));
    model.int_flag = cursor.getIntOrDefault("flag1");
    int index_imageFileId = cursor.getColumnIndex("imageFileId");
    // For imageFileId 12 this runs a SELECT on NGFile's table where Id equals 12 and stores its
    // single result. A missing or NULL column leaves the tour without an image file.
    if (index_imageFileId != -1 && !cursor.isNull(index_imageFileId)) {
      model.setImageFile((NGFile) SQLite.select()
      .from(NGFile.class).where()
          .and(NGFile_Table.Id.eq(cursor.getInt(index_imageFileId))).querySingle());
    } else {
      model.setImageFile(null);
    }
    model.setTitleId(cursor.getIntOrDefault("titleId"));
    model.setSubtitleId(cursor.getIntOrDefault("subtitleId"));
    model.setTextLongId(cursor.getIntOrDefault("textLongId"));
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Tour`(`Id`,`type`,`createdOn`,`lastModified`,`modifiedBy`,`duration`,`flag1`,`imageFileId`,`titleId`,`subtitleId`,`textLongId`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The WHERE clause uses only Id, unlike the composite keys of TourActive and Tour_Station.
    return "UPDATE `Tour` SET `Id`=?,`type`=?,`createdOn`=?,`lastModified`=?,`modifiedBy`=?,`duration`=?,`flag1`=?,`imageFileId`=?,`titleId`=?,`subtitleId`=?,`textLongId`=? WHERE `Id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Tour` WHERE `Id`=?";
  }

  @Override
  public final NGTour newInstance() {
    return new NGTour();
  }
}
