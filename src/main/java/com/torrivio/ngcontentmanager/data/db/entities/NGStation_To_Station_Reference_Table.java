/*
 * Maps NGStation_To_Station_Reference objects to rows of the Station_To_Station_Reference table
 * for DBFlow's ModelAdapter. It supplies the SQL for create, insert, update and delete, and binds
 * the model's public fields into those statements in column order. Rows are keyed by Id alone, so
 * the same from and to station pair may be stored more than once, for example with different
 * reference types. referenceType is the only field bound as text and may be written as NULL; the
 * others are bound with bindLong from ints.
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

public final class NGStation_To_Station_Reference_Table extends ModelAdapter<NGStation_To_Station_Reference> {
  public static final Property<Integer> Id = new Property<Integer>(NGStation_To_Station_Reference.class, "Id");

  public static final Property<Integer> fromStation = new Property<Integer>(NGStation_To_Station_Reference.class, "fromStation");

  public static final Property<Integer> toStation = new Property<Integer>(NGStation_To_Station_Reference.class, "toStation");

  public static final Property<String> referenceType = new Property<String>(NGStation_To_Station_Reference.class, "referenceType");

  public static final Property<Integer> sortOrder = new Property<Integer>(NGStation_To_Station_Reference.class, "sortOrder");

  /**
   * Order matches the column list in the insert statement and in the creation query.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{Id,fromStation,toStation,referenceType,sortOrder};

  public NGStation_To_Station_Reference_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Station_To_Station_Reference`(`Id`,`fromStation`,`toStation`,`referenceType`,`sortOrder`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // No NOT NULL, foreign key or uniqueness constraint applies, so fromStation and toStation are
    // not checked against any station table.
    return "CREATE TABLE IF NOT EXISTS `Station_To_Station_Reference`(`Id` INTEGER, `fromStation` INTEGER, `toStation` INTEGER, `referenceType` TEXT, `sortOrder` INTEGER, PRIMARY KEY(`Id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Station_To_Station_Reference` WHERE `Id`=?";
  }

  @Override
  public final Class<NGStation_To_Station_Reference> getModelClass() {
    return NGStation_To_Station_Reference.class;
  }

  @Override
  public final String getTableName() {
    return "`Station_To_Station_Reference`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Six placeholders: five SET values, then the Id used in WHERE.
    return "UPDATE `Station_To_Station_Reference` SET `Id`=?,`fromStation`=?,`toStation`=?,`referenceType`=?,`sortOrder`=? WHERE `Id`=?";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement sqLiteStatement,
      NGStation_To_Station_Reference model, int start) {
    // With start 0 the fields land on placeholders 1 to 5 in column order.
    sqLiteStatement.bindLong(1 + start, model.id);
    sqLiteStatement.bindLong(2 + start, model.fromStation);
    sqLiteStatement.bindLong(3 + start, model.toStation);
    // bindStringOrNull writes SQL NULL for a null referenceType instead of failing.
    sqLiteStatement.bindStringOrNull(4 + start, model.referenceType);
    sqLiteStatement.bindLong(5 + start, model.sortOrder);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement sqLiteStatement,
      NGStation_To_Station_Reference model) {
    sqLiteStatement.bindLong(1, model.id);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, NGStation_To_Station_Reference model) {
    values.put("`Id`", model.id);
    values.put("`fromStation`", model.fromStation);
    values.put("`toStation`", model.toStation);
    // ContentValues accepts a null String here and stores it as NULL.
    values.put("`referenceType`", model.referenceType);
    values.put("`sortOrder`", model.sortOrder);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement sqLiteStatement,
      NGStation_To_Station_Reference model) {
    sqLiteStatement.bindLong(1, model.id);
    sqLiteStatement.bindLong(2, model.fromStation);
    sqLiteStatement.bindLong(3, model.toStation);
    sqLiteStatement.bindStringOrNull(4, model.referenceType);
    sqLiteStatement.bindLong(5, model.sortOrder);
    // Placeholder 6 repeats model.id as the WHERE key, so the row with that Id is overwritten, Id
    // included.
    sqLiteStatement.bindLong(6, model.id);
  }

  @Override
  public final boolean exists(NGStation_To_Station_Reference model, DatabaseWrapper wrapper) {
    // Reports whether a row with the model's Id is already present, using the condition from
    // getPrimaryConditionClause.
    return SQLite.selectCountOf().from(NGStation_To_Station_Reference.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(NGStation_To_Station_Reference model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(Id.eq(model.id));
    return clause;
  }

  @Override
  public final Property getProperty(String name) {
    // Quoting first means "referenceType" and "`referenceType`" both resolve to the same property;
    // unknown names throw IllegalArgumentException.
    final String nameRef = QueryBuilder.quoteIfNeeded(name);
    switch (nameRef) {
      case "`Id`": {
        return Id;
      }
      case "`fromStation`": {
        return fromStation;
      }
      case "`toStation`": {
        return toStation;
      }
      case "`referenceType`": {
        return referenceType;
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
  public final void loadFromCursor(FlowCursor cursor, NGStation_To_Station_Reference model) {
    // Absent or NULL int columns come back as 0 through getIntOrDefault.
    model.id = cursor.getIntOrDefault("Id");
    model.fromStation = cursor.getIntOrDefault("fromStation");
    model.toStation = cursor.getIntOrDefault("toStation");
    // getStringOrDefault gives null when the column is absent or NULL, matching how a null
    // referenceType is written.
    model.referenceType = cursor.getStringOrDefault("referenceType");
    model.sortOrder = cursor.getIntOrDefault("sortOrder");
  }

  @Override
  public final NGStation_To_Station_Reference newInstance() {
    return new NGStation_To_Station_Reference();
  }
}
