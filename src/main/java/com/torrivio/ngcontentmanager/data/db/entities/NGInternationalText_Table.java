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
 * Adapter that maps NGInternationalText to the `InternationalText` table. A row is identified by the
 * pair Id + language, so the translations of one text share its Id.
 */
public final class NGInternationalText_Table extends ModelAdapter<NGInternationalText> {
  /**
   * Primary Key
   */
  public static final Property<Integer> Id = new Property<>(NGInternationalText.class, "Id");

  /**
   * Primary Key
   */
  public static final Property<String> language = new Property<>(NGInternationalText.class, "language");

  public static final Property<String> text = new Property<>(NGInternationalText.class, "text");

  /**
   * This order must match the INSERT column list and bind positions 1 to 3 in both insert and
   * update.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{Id,language,text};

  public NGInternationalText_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<NGInternationalText> getModelClass() {
    return NGInternationalText.class;
  }

  @Override
  public final String getTableName() {
    return "`InternationalText`";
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
      case "`language`":
        return language;
      case "`text`":
        return text;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, NGInternationalText model, int start) {
    statement.bindLong(start + 1, model.getId());
    statement.bindStringOrNull(start + 2, model.getLanguage());
    statement.bindStringOrNull(start + 3, model.getText());
  }

  @Override
  public final void bindToInsertValues(ContentValues values, NGInternationalText model) {
    values.put("`Id`", model.getId());
    values.put("`language`", model.getLanguage());
    values.put("`text`", model.getText());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, NGInternationalText model) {
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getLanguage());
    statement.bindStringOrNull(3, model.getText());
    statement.bindLong(4, model.getId());
    statement.bindStringOrNull(5, model.getLanguage());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, NGInternationalText model) {
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getLanguage());
  }

  @Override
  public final boolean exists(NGInternationalText model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(NGInternationalText.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(NGInternationalText model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(Id.eq(model.getId()));
    clause.and(language.eq(model.getLanguage()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `InternationalText`(`Id` INTEGER, `language` TEXT, `text` TEXT, PRIMARY KEY(`Id`, `language`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, NGInternationalText model) {
    model.setId(cursor.getIntOrDefault("Id"));
    model.setLanguage(cursor.getStringOrDefault("language"));
    model.setText(cursor.getStringOrDefault("text"));
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `InternationalText`(`Id`,`language`,`text`) VALUES (?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `InternationalText` SET `Id`=?,`language`=?,`text`=? WHERE `Id`=? AND `language`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `InternationalText` WHERE `Id`=? AND `language`=?";
  }

  @Override
  public final NGInternationalText newInstance() {
    return new NGInternationalText();
  }
}
