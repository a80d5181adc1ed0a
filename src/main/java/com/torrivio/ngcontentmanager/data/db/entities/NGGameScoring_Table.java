/*
 * Maps NGGameScoring objects to rows of the GameScoring table for DBFlow, covering table creation,
 * insert, update, delete, existence checks and loading. Seven columns (Id, type, category,
 * minAnswers, maxAnswers, titleId, descriptionId) are written straight from the model's public
 * fields and read back into them. Id is the primary key and the only match condition. category is
 * the only text column and the only one that can hold NULL from a write; the other six are INTEGER
 * and are always bound as numbers.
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

public final class NGGameScoring_Table extends ModelAdapter<NGGameScoring> {
  /**
   * Primary Key
   */
  public static final Property<Integer> Id = new Property<Integer>(NGGameScoring.class, "Id");

  public static final Property<Integer> type = new Property<Integer>(NGGameScoring.class, "type");

  public static final Property<String> category = new Property<String>(NGGameScoring.class, "category");

  public static final Property<Integer> minAnswers = new Property<Integer>(NGGameScoring.class, "minAnswers");

  public static final Property<Integer> maxAnswers = new Property<Integer>(NGGameScoring.class, "maxAnswers");

  public static final Property<Integer> titleId = new Property<Integer>(NGGameScoring.class, "titleId");

  public static final Property<Integer> descriptionId = new Property<Integer>(NGGameScoring.class, "descriptionId");

  /**
   * Column order matches the creation, insert and update statements. A new column must be added to
   * each of them, to the binders, to loadFromCursor and to getProperty.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{Id,type,category,minAnswers,maxAnswers,titleId,descriptionId};

  public NGGameScoring_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCreationQuery() {
    // No foreign keys are declared, so the database does not check titleId and descriptionId
    // against any other table.
    return "CREATE TABLE IF NOT EXISTS `GameScoring`(`Id` INTEGER, `type` INTEGER, `category` TEXT, `minAnswers` INTEGER, `maxAnswers` INTEGER, `titleId` INTEGER, `descriptionId` INTEGER, PRIMARY KEY(`Id`))";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `GameScoring`(`Id`,`type`,`category`,`minAnswers`,`maxAnswers`,`titleId`,`descriptionId`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      NGGameScoring model, int start) {
    // With start 0 the placeholders run from 1 to 7 in column order. category is the only value
    // here that can bind NULL.
    statement.bindLong(1 + start, model.id);
    statement.bindLong(2 + start, model.type);
    statement.bindStringOrNull(3 + start, model.category);
    statement.bindLong(4 + start, model.minAnswers);
    statement.bindLong(5 + start, model.maxAnswers);
    statement.bindLong(6 + start, model.titleId);
    statement.bindLong(7 + start, model.descriptionId);
  }

  @Override
  public final void bindToInsertValues(ContentValues values,
      NGGameScoring model) {
    values.put("`Id`", model.id);
    values.put("`type`", model.type);
    // A null category is put as a null entry, which stores NULL just as the statement path does.
    values.put("`category`", model.category);
    values.put("`minAnswers`", model.minAnswers);
    values.put("`maxAnswers`", model.maxAnswers);
    values.put("`titleId`", model.titleId);
    values.put("`descriptionId`", model.descriptionId);
  }

  @Override
  public final boolean exists(NGGameScoring model,
      DatabaseWrapper wrapper) {
    // Counts rows whose Id equals model.id and reports true when at least one matches.
    return SQLite.selectCountOf()
    .from(NGGameScoring.class).where(getPrimaryConditionClause(model))
    .hasData(wrapper );
  }

  @Override
  public final Class<NGGameScoring> getModelClass() {
    return NGGameScoring.class;
  }

  @Override
  public final com.raizlabs.android.dbflow.sql.language.OperatorGroup getPrimaryConditionClause(
      NGGameScoring model) {
    // Only Id goes into the clause. Two models with the same id but different fields refer to the
    // same row.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(Id.eq(model.id));
    return clause;
  }

  @Override
  public final String getTableName() {
    return "`GameScoring`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `GameScoring` SET `Id`=?,`type`=?,`category`=?,`minAnswers`=?,`maxAnswers`=?,`titleId`=?,`descriptionId`=? WHERE `Id`=?";
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
      NGGameScoring model) {
    // Eight placeholders are bound: the seven SET columns, then model.id again at 8 for the WHERE
    // clause. Because of this, an update rewrites every other column of the row with that Id but
    // leaves its key unchanged.
    statement.bindLong(1, model.id);
    statement.bindLong(2, model.type);
    statement.bindStringOrNull(3, model.category);
    statement.bindLong(4, model.minAnswers);
    statement.bindLong(5, model.maxAnswers);
    statement.bindLong(6, model.titleId);
    statement.bindLong(7, model.descriptionId);
    statement.bindLong(8, model.id);
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `GameScoring` WHERE `Id`=?";
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement,
      NGGameScoring model) {
    // Deletes by Id only; the other fields of the model play no part.
    statement.bindLong(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, NGGameScoring model) {
    // Each int column that is missing or NULL loads as 0, and category loads as null. For example,
    // a row with NULL maxAnswers gives maxAnswers 0.
    model.id = cursor.getIntOrDefault("Id");
    model.type = cursor.getIntOrDefault("type");
    model.category = cursor.getStringOrDefault("category");
    model.minAnswers = cursor.getIntOrDefault("minAnswers");
    model.maxAnswers = cursor.getIntOrDefault("maxAnswers");
    model.titleId = cursor.getIntOrDefault("titleId");
    model.descriptionId = cursor.getIntOrDefault("descriptionId");
  }

  @Override
  public final NGGameScoring newInstance() {
    return new NGGameScoring();
  }

  @Override
  public final Property getProperty(String name) {
    // Names are quoted with backticks first, so minAnswers and `minAnswers` both resolve. Any
    // other name throws IllegalArgumentException.
    name = QueryBuilder.quoteIfNeeded(name);
    switch (name) {
      case "`type`":
        return type;
      case "`descriptionId`":
        return descriptionId;
      case "`category`":
        return category;
      case "`Id`":
        return Id;
      case "`minAnswers`":
        return minAnswers;
      case "`titleId`":
        return titleId;
      case "`maxAnswers`":
        return maxAnswers;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }
}
