/*
 * Maps NGTourActive objects to rows of the TourActive SQLite table. The table holds one boolean
 * active flag per pair of tour id and language, and that pair forms a composite primary key. The
 * binder methods fill the placeholders of the INSERT, UPDATE and DELETE strings below, so each
 * binder's positions must stay in step with the column order of its SQL string. exists and
 * getPrimaryConditionClause find a row by the same key pair. loadFromCursor rebuilds an object
 * from a query row and turns a missing or NULL active column into false.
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

public final class NGTourActive_Table extends ModelAdapter<NGTourActive> {
  /**
   * Primary Key
   */
  public static final Property<Integer> tourId = new Property<>(NGTourActive.class, "tourId");

  /**
   * Primary Key
   */
  public static final Property<String> language = new Property<>(NGTourActive.class, "language");

  /**
   * Stored as INTEGER 1 or 0, since SQLite has no boolean column type.
   */
  public static final Property<Boolean> active = new Property<>(NGTourActive.class, "active");

  /**
   * Same order as the columns of the INSERT string: tourId, language, active.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{tourId,language,active};

  public NGTourActive_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<NGTourActive> getModelClass() {
    return NGTourActive.class;
  }

  @Override
  public final String getTableName() {
    return "`TourActive`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded adds backticks when they are absent, so "active" and "`active`" both match the
    // case below; any other name throws IllegalArgumentException.
    final String quotedColumnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (quotedColumnName) {
      case "`active`":
        return active;
      case "`tourId`":
        return tourId;
      case "`language`":
        return language;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, NGTourActive model,
      int start) {
    // Positions are offset by start, so with start 0 the three values fill the three ? of
    // getCompiledStatementQuery in order.
    statement.bindLong(start + 1, model.getTourId());
    statement.bindStringOrNull(start + 2, model.getLanguage());
    statement.bindLong(start + 3, model.isActive() ? 1L : 0L);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, NGTourActive model) {
    values.put("`tourId`", model.getTourId());
    values.put("`language`", model.getLanguage());
    values.put("`active`", model.isActive() ? 1 : 0);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, NGTourActive model) {
    // Positions 1 to 3 fill the SET list and 4 and 5 fill the WHERE clause. Both take the model's
    // current key, so the row is found by its present key and its key columns are rewritten with
    // the same values.
    statement.bindLong(1, model.getTourId());
    statement.bindStringOrNull(2, model.getLanguage());
    statement.bindLong(3, model.isActive() ? 1L : 0L);
    statement.bindLong(4, model.getTourId());
    statement.bindStringOrNull(5, model.getLanguage());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, NGTourActive model) {
    statement.bindLong(1, model.getTourId());
    statement.bindStringOrNull(2, model.getLanguage());
  }

  @Override
  public final boolean exists(NGTourActive model, DatabaseWrapper wrapper) {
    // Counts the rows that match the tourId and language pair and reports whether any exist.
    return SQLite.selectCountOf()
    .from(NGTourActive.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(NGTourActive model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(tourId.eq(model.getTourId()));
    clause.and(language.eq(model.getLanguage()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes this a no-op on an existing table, so a changed column list here does
    // not alter a table already on disk.
    return "CREATE TABLE IF NOT EXISTS `TourActive`(`tourId` INTEGER, `language` TEXT, `active` INTEGER, PRIMARY KEY(`tourId`, `language`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, NGTourActive model) {
    model.setTourId(cursor.getIntOrDefault("tourId"));
    model.setLanguage(cursor.getStringOrDefault("language"));
    // A column absent from the cursor (index -1) or holding NULL gives false rather than an
    // exception.
    int index_active = cursor.getColumnIndex("active");
    if (index_active != -1 && !cursor.isNull(index_active)) {
      model.setActive(cursor.getBoolean(index_active));
    } else {
      model.setActive(false);
    }
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `TourActive`(`tourId`,`language`,`active`) VALUES (?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `TourActive` SET `tourId`=?,`language`=?,`active`=? WHERE `tourId`=? AND `language`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `TourActive` WHERE `tourId`=? AND `language`=?";
  }

  @Override
  public final NGTourActive newInstance() {
    return new NGTourActive();
  }
}
