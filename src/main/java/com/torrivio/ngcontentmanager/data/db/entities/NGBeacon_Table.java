/*
 * Maps NGBeacon instances to and from rows of the Beacon SQLite table for DBFlow. The eight
 * Property constants, the SQL strings and every bind or load method keep one column order: Id,
 * createdOn, lastModified, modifiedBy, major, minor, label, uuid. Adding or moving a column
 * therefore means changing each of them together. Row identity is Id alone, which deletes,
 * updates, existence checks and getPrimaryConditionClause all use.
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
public final class NGBeacon_Table extends ModelAdapter<NGBeacon> {
  /**
   * Primary key column; every delete, update and existence check matches on this value only.
   */
  public static final Property<Integer> Id = new Property<Integer>(NGBeacon.class, "Id");

  public static final Property<Long> createdOn = new Property<Long>(NGBeacon.class, "createdOn");

  public static final Property<Long> lastModified = new Property<Long>(NGBeacon.class, "lastModified");

  public static final Property<String> modifiedBy = new Property<String>(NGBeacon.class, "modifiedBy");

  public static final Property<Integer> major = new Property<Integer>(NGBeacon.class, "major");

  public static final Property<Integer> minor = new Property<Integer>(NGBeacon.class, "minor");

  public static final Property<String> label = new Property<String>(NGBeacon.class, "label");

  public static final Property<String> uuid = new Property<String>(NGBeacon.class, "uuid");

  /**
   * The array order mirrors the column order of the creation and insert statements.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{Id,createdOn,lastModified,modifiedBy,major,minor,label,uuid};

  public NGBeacon_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCreationQuery() {
    // The long timestamps and the int major and minor all use SQLite INTEGER, and the strings use
    // TEXT; only Id carries a constraint.
    return "CREATE TABLE IF NOT EXISTS `Beacon`(`Id` INTEGER, `createdOn` INTEGER, `lastModified` INTEGER, `modifiedBy` TEXT, `major` INTEGER, `minor` INTEGER, `label` TEXT, `uuid` TEXT, PRIMARY KEY(`Id`))";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Beacon`(`Id`,`createdOn`,`lastModified`,`modifiedBy`,`major`,`minor`,`label`,`uuid`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Nine placeholders: eight SET values plus the WHERE Id, so the ninth bind repeats Id and the
    // key cannot change through an update.
    return "UPDATE `Beacon` SET `Id`=?,`createdOn`=?,`lastModified`=?,`modifiedBy`=?,`major`=?,`minor`=?,`label`=?,`uuid`=? WHERE `Id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Beacon` WHERE `Id`=?";
  }

  @Override
  public final String getTableName() {
    return "`Beacon`";
  }

  @Override
  public final Class<NGBeacon> getModelClass() {
    return NGBeacon.class;
  }

  @Override
  public final Property getProperty(String name) {
    // Accepts plain or backticked names: for example, "major" becomes "`major`" and returns major,
    // while unknown names throw IllegalArgumentException.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`Id`": {
        return Id;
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
      case "`major`": {
        return major;
      }
      case "`minor`": {
        return minor;
      }
      case "`label`": {
        return label;
      }
      case "`uuid`": {
        return uuid;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, NGBeacon model, int start) {
    // With start 0 the eight values fill placeholders 1 to 8; a nonzero start shifts every index
    // by that amount.
    statement.bindLong(start + 1, model.getId());
    statement.bindLong(start + 2, model.getCreatedOn());
    statement.bindLong(start + 3, model.getLastModified());
    // String fields go through bindStringOrNull, so a null label, uuid or modifiedBy becomes SQL
    // NULL.
    statement.bindStringOrNull(start + 4, model.getModifiedBy());
    statement.bindLong(start + 5, model.getMajor());
    statement.bindLong(start + 6, model.getMinor());
    statement.bindStringOrNull(start + 7, model.getLabel());
    statement.bindStringOrNull(start + 8, model.getUuid());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, NGBeacon model) {
    // Unlike insert, the indices here start at 1 with no offset, and index 9 feeds the WHERE
    // clause.
    statement.bindLong(1, model.getId());
    statement.bindLong(2, model.getCreatedOn());
    statement.bindLong(3, model.getLastModified());
    statement.bindStringOrNull(4, model.getModifiedBy());
    statement.bindLong(5, model.getMajor());
    statement.bindLong(6, model.getMinor());
    statement.bindStringOrNull(7, model.getLabel());
    statement.bindStringOrNull(8, model.getUuid());
    statement.bindLong(9, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, NGBeacon model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void bindToInsertValues(ContentValues values, NGBeacon model) {
    // Keys are backticked column names, and a null string value is put as null in the
    // ContentValues.
    values.put("`Id`", model.getId());
    values.put("`createdOn`", model.getCreatedOn());
    values.put("`lastModified`", model.getLastModified());
    values.put("`modifiedBy`", model.getModifiedBy());
    values.put("`major`", model.getMajor());
    values.put("`minor`", model.getMinor());
    values.put("`label`", model.getLabel());
    values.put("`uuid`", model.getUuid());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, NGBeacon model) {
    // Missing or NULL columns yield 0 for numeric fields and null for strings, so a partial
    // projection still loads without error.
    model.setId(cursor.getIntOrDefault("Id"));
    model.setCreatedOn(cursor.getLongOrDefault("createdOn"));
    model.setLastModified(cursor.getLongOrDefault("lastModified"));
    model.setModifiedBy(cursor.getStringOrDefault("modifiedBy"));
    model.setMajor(cursor.getIntOrDefault("major"));
    model.setMinor(cursor.getIntOrDefault("minor"));
    model.setLabel(cursor.getStringOrDefault("label"));
    model.setUuid(cursor.getStringOrDefault("uuid"));
  }

  @Override
  public final boolean exists(NGBeacon model, DatabaseWrapper wrapper) {
    // Issues a count query filtered by this model's Id and reports whether it returns data,
    // checking no other column.
    return SQLite.selectCountOf()
    .from(NGBeacon.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(NGBeacon model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Only Id forms the clause, so two beacons with equal Id but different other fields match the
    // same row.
    clause.and(Id.eq(model.getId()));
    return clause;
  }

  @Override
  public final NGBeacon newInstance() {
    // Uses the public no-argument constructor; the fields stay at Java defaults until
    // loadFromCursor fills them.
    return new NGBeacon();
  }
}
