package com.torrivio.ngcontentmanager.data.db.entities;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class NGFile_Table extends ModelAdapter<NGFile> {
  /**
   * Primary Key
   */
  public static final Property<Integer> Id = new Property<>(NGFile.class, "Id");

  public static final Property<String> attribute = new Property<>(NGFile.class, "attribute");

  public static final Property<String> filename = new Property<>(NGFile.class, "filename");

  public static final Property<String> href = new Property<>(NGFile.class, "href");

  public static final Property<Integer> size = new Property<>(NGFile.class, "size");

  public static final Property<Integer> width = new Property<>(NGFile.class, "width");

  public static final Property<Integer> height = new Property<>(NGFile.class, "height");

  public static final Property<Integer> duration = new Property<>(NGFile.class, "duration");

  public static final Property<String> language = new Property<>(NGFile.class, "language");

  public static final Property<String> genericField1 = new Property<>(NGFile.class, "genericField1");

  public static final Property<String> genericField2 = new Property<>(NGFile.class, "genericField2");

  public static final Property<String> genericField3 = new Property<>(NGFile.class, "genericField3");

  /**
   * Lists the columns in the same order as the insert statement's placeholders.
   * getAllColumnProperties hands out this one shared array, so a change made to it by any caller
   * is seen by all.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{Id,attribute,filename,href,size,width,height,duration,language,genericField1,genericField2,genericField3};

  public NGFile_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<NGFile> getModelClass() {
    return NGFile.class;
  }

  @Override
  public final String getTableName() {
    // The name is backtick-quoted, matching the quoting used in every SQL string below.
    return "`File`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final NGFile newInstance() {
    return new NGFile();
  }

  @Override
  public final void bindToInsertValues(android.content.ContentValues values, NGFile model) {
    // Keys carry backticks to match the quoted column names in the creation query. href is read
    // straight from the field, while the other values go through getters.
    values.put("`Id`", model.getId());
    values.put("`attribute`", model.getAttribute());
    values.put("`filename`", model.getFilename());
    values.put("`href`", model.href);
    values.put("`size`", model.getSize());
    values.put("`width`", model.getWidth());
    values.put("`height`", model.getHeight());
    values.put("`duration`", model.getDuration());
    values.put("`language`", model.getLanguage());
    values.put("`genericField1`", model.getTitle());
    values.put("`genericField2`", model.getCopyright());
    values.put("`genericField3`", model.getDescription());
  }

  @Override
  public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, NGFile model, int start) {
    // Indices are shifted by start so the caller can place these twelve values at an offset. With
    // start 0, Id lands at 1 and description at 12, matching getCompiledStatementQuery. bindLong
    // widens the int values, and bindStringOrNull writes SQL NULL for a null string.
    statement.bindLong(1 + start, model.getId());
    statement.bindStringOrNull(2 + start, model.getAttribute());
    statement.bindStringOrNull(3 + start, model.getFilename());
    statement.bindStringOrNull(4 + start, model.href);
    statement.bindLong(5 + start, model.getSize());
    statement.bindLong(6 + start, model.getWidth());
    statement.bindLong(7 + start, model.getHeight());
    statement.bindLong(8 + start, model.getDuration());
    statement.bindStringOrNull(9 + start, model.getLanguage());
    statement.bindStringOrNull(10 + start, model.getTitle());
    statement.bindStringOrNull(11 + start, model.getCopyright());
    statement.bindStringOrNull(12 + start, model.getDescription());
  }

  @Override
  public final void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, NGFile model) {
    // Positions 1 to 12 feed the SET list of getUpdateStatementQuery in column order, so Id is
    // rewritten with its own current value.
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getAttribute());
    statement.bindStringOrNull(3, model.getFilename());
    statement.bindStringOrNull(4, model.href);
    statement.bindLong(5, model.getSize());
    statement.bindLong(6, model.getWidth());
    statement.bindLong(7, model.getHeight());
    statement.bindLong(8, model.getDuration());
    statement.bindStringOrNull(9, model.getLanguage());
    statement.bindStringOrNull(10, model.getTitle());
    statement.bindStringOrNull(11, model.getCopyright());
    statement.bindStringOrNull(12, model.getDescription());
    // The thirteenth placeholder is the WHERE `Id`=? condition. The row is found by the model's
    // current id, so an update whose id is not in the table changes no rows.
    statement.bindLong(13, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, NGFile model) {
    // Fills the single placeholder of getDeleteStatementQuery with the key.
    statement.bindLong(1, model.getId());
  }

  @Override
  public final boolean exists(NGFile model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
    // Counts rows whose Id equals the model's id, using the clause from getPrimaryConditionClause,
    // and reports whether the count query has data.
    return SQLite.selectCountOf()
    .from(NGFile.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(NGFile model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Only Id forms the key, matching PRIMARY KEY(`Id`) in the creation query.
    clause.and(Id.eq(model.getId()));
    return clause;
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded adds backticks to a bare name, so both size and `size` reach the `size` case.
    // Any name not in this table falls to the default and throws.
    String processedName = QueryBuilder.quoteIfNeeded(name);
    switch (processedName) {
      case "`width`":
        return width;
      case "`href`":
        return href;
      case "`size`":
        return size;
      case "`genericField1`":
        return genericField1;
      case "`genericField2`":
        return genericField2;
      case "`genericField3`":
        return genericField3;
      case "`attribute`":
        return attribute;
      case "`language`":
        return language;
      case "`Id`":
        return Id;
      case "`height`":
        return height;
      case "`duration`":
        return duration;
      case "`filename`":
        return filename;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this run against a database that already has the table without error.
    // Beyond the primary key on Id, no constraint or index is declared.
    return "CREATE TABLE IF NOT EXISTS `File`(`Id` INTEGER, `attribute` TEXT, `filename` TEXT, `href` TEXT, `size` INTEGER, `width` INTEGER, `height` INTEGER, `duration` INTEGER, `language` TEXT, `genericField1` TEXT, `genericField2` TEXT, `genericField3` TEXT, PRIMARY KEY(`Id`))";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // This column order defines placeholder positions 1 to 12 for bindToInsertStatement.
    return "INSERT INTO `File`(`Id`,`attribute`,`filename`,`href`,`size`,`width`,`height`,`duration`,`language`,`genericField1`,`genericField2`,`genericField3`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `File` SET `Id`=?,`attribute`=?,`filename`=?,`href`=?,`size`=?,`width`=?,`height`=?,`duration`=?,`language`=?,`genericField1`=?,`genericField2`=?,`genericField3`=? WHERE `Id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `File` WHERE `Id`=?";
  }

  @Override
  public final void loadFromCursor(FlowCursor flowCursor, NGFile model) {
    // Columns are read by name, so their position in the cursor does not matter. The OrDefault
    // reads supply a default value for a null column rather than failing.
    model.setId(flowCursor.getIntOrDefault("Id"));
    model.setAttribute(flowCursor.getStringOrDefault("attribute"));
    model.setFilename(flowCursor.getStringOrDefault("filename"));
    model.href = flowCursor.getStringOrDefault("href");
    model.setSize(flowCursor.getIntOrDefault("size"));
    model.setWidth(flowCursor.getIntOrDefault("width"));
    model.setHeight(flowCursor.getIntOrDefault("height"));
    model.setDuration(flowCursor.getIntOrDefault("duration"));
    model.setLanguage(flowCursor.getStringOrDefault("language"));
    model.setTitle(flowCursor.getStringOrDefault("genericField1"));
    model.setCopyright(flowCursor.getStringOrDefault("genericField2"));
    model.setDescription(flowCursor.getStringOrDefault("genericField3"));
  }
}
