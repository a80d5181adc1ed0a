/*
 * Maps NGExhibitionLanguage objects to the `ExhibitionLanguage` table, whose primary key is the
 * pair of exhibitionId and language. The delete, update and exists paths all target an existing
 * row by matching on both columns, so their bind methods supply the pair in the order exhibitionId
 * then language. Parameter positions in each bind method must follow the column order written in
 * the matching SQL string.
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
public final class NGExhibitionLanguage_Table extends ModelAdapter<NGExhibitionLanguage> {
  public static final Property<Integer> exhibitionId = new Property<Integer>(NGExhibitionLanguage.class, "exhibitionId");

  public static final Property<String> language = new Property<String>(NGExhibitionLanguage.class, "language");

  /**
   * The order matches the creation and insert column lists.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{exhibitionId,language};

  public NGExhibitionLanguage_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<NGExhibitionLanguage> getModelClass() {
    return NGExhibitionLanguage.class;
  }

  @Override
  public final Property getProperty(String name) {
    // Names are compared after backtick quoting, so "language" and "`language`" both resolve; any
    // other name throws.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`exhibitionId`": {
        return exhibitionId;
      }
      case "`language`": {
        return language;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final String getTableName() {
    return "`ExhibitionLanguage`";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement stmt, NGExhibitionLanguage model,
      int start) {
    // With start 0, exhibitionId fills slot 1 and language fills slot 2 of the insert.
    stmt.bindLong(1 + start, model.getExhibitionId());
    stmt.bindStringOrNull(2 + start, model.getLanguage());
  }

  @Override
  public final void bindToInsertValues(ContentValues values, NGExhibitionLanguage model) {
    values.put("`exhibitionId`", model.getExhibitionId());
    values.put("`language`", model.getLanguage());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement stmt, NGExhibitionLanguage model) {
    // Both key columns are bound because the delete's WHERE clause tests exhibitionId and language
    // together.
    stmt.bindLong(1, model.getExhibitionId());
    stmt.bindStringOrNull(2, model.getLanguage());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement stmt, NGExhibitionLanguage model) {
    stmt.bindLong(1, model.getExhibitionId());
    stmt.bindStringOrNull(2, model.getLanguage());
    // Slots 3 and 4 repeat the model's current key for the WHERE clause, so the update only
    // touches the row already holding that exact pair; slots 1 and 2 set the same values again.
    stmt.bindLong(3, model.getExhibitionId());
    stmt.bindStringOrNull(4, model.getLanguage());
  }

  @Override
  public final boolean exists(NGExhibitionLanguage model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(NGExhibitionLanguage.class).where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(NGExhibitionLanguage model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(exhibitionId.eq(model.getExhibitionId()));
    // Both key parts are ANDed; matching on exhibitionId alone could hit a row for another
    // language of the same exhibition.
    clause.and(language.eq(model.getLanguage()));
    return clause;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCreationQuery() {
    // The composite PRIMARY KEY makes inserting a duplicate exhibition-language pair fail.
    return "CREATE TABLE IF NOT EXISTS `ExhibitionLanguage`(`exhibitionId` INTEGER, `language` TEXT, PRIMARY KEY(`exhibitionId`, `language`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, NGExhibitionLanguage model) {
    // Missing or NULL columns fall back to the cursor's defaults rather than throwing.
    model.setExhibitionId(cursor.getIntOrDefault("exhibitionId"));
    model.setLanguage(cursor.getStringOrDefault("language"));
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `ExhibitionLanguage`(`exhibitionId`,`language`) VALUES (?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The WHERE pair comes after the SET pair, which is why bindToUpdateStatement fills the key
    // twice.
    return "UPDATE `ExhibitionLanguage` SET `exhibitionId`=?,`language`=? WHERE `exhibitionId`=? AND `language`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `ExhibitionLanguage` WHERE `exhibitionId`=? AND `language`=?";
  }

  @Override
  public final NGExhibitionLanguage newInstance() {
    return new NGExhibitionLanguage();
  }
}
