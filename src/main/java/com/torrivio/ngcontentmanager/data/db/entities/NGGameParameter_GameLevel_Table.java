/*
 * Maps NGGameParameter_GameLevel objects to rows of the GameParameter_GameLevel table, where each
 * row pairs a gameParameterId with a gameLevelId under its own Id. The Property constants support
 * query building, while the bind methods, SQL strings and loadFromCursor share the column order
 * Id, gameParameterId, gameLevelId. Inserts, updates and deletes fill the placeholders of the SQL
 * strings, and reads copy cursor values back into the public fields. Only Id identifies a row, so
 * a parameter and level pair can be stored more than once under different Ids.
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

public final class NGGameParameter_GameLevel_Table extends ModelAdapter<NGGameParameter_GameLevel> {
  public static final Property<Integer> Id = new Property<Integer>(NGGameParameter_GameLevel.class, "Id");

  public static final Property<Integer> gameParameterId = new Property<Integer>(NGGameParameter_GameLevel.class, "gameParameterId");

  public static final Property<Integer> gameLevelId = new Property<Integer>(NGGameParameter_GameLevel.class, "gameLevelId");

  /**
   * Keep this order in step with the insert and creation column lists.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{Id,gameParameterId,gameLevelId};

  public NGGameParameter_GameLevel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<NGGameParameter_GameLevel> getModelClass() {
    return NGGameParameter_GameLevel.class;
  }

  @Override
  public final String getTableName() {
    return "`GameParameter_GameLevel`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final NGGameParameter_GameLevel newInstance() {
    return new NGGameParameter_GameLevel();
  }

  @Override
  public final Property getProperty(String name) {
    // After quoting, "gameLevelId" and "`gameLevelId`" match the same case; a name from another
    // table, or a different letter case, reaches the exception.
    final String quotedName = QueryBuilder.quoteIfNeeded(name);
    switch (quotedName) {
      case "`Id`":{
        return Id;
      }
      case "`gameParameterId`":{
        return gameParameterId;
      }
      case "`gameLevelId`":{
        return gameLevelId;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, NGGameParameter_GameLevel model,
      int start) {
    // Indexes are start plus 1 to 3, so with start 0 they line up with the three placeholders of
    // getCompiledStatementQuery.
    statement.bindLong(1 + start, model.id);
    statement.bindLong(2 + start, model.gameParameterId);
    statement.bindLong(3 + start, model.gameLevelId);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
      NGGameParameter_GameLevel model) {
    // The fourth placeholder belongs to WHERE `Id`=?; binding model.id there and in the SET list
    // keeps the row on the same key.
    statement.bindLong(1, model.id);
    statement.bindLong(2, model.gameParameterId);
    statement.bindLong(3, model.gameLevelId);
    statement.bindLong(4, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement,
      NGGameParameter_GameLevel model) {
    // Fills the only placeholder of getDeleteStatementQuery.
    statement.bindLong(1, model.id);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, NGGameParameter_GameLevel model) {
    // Backticked keys match the quoted column names used by the SQL strings.
    values.put("`Id`", model.id);
    values.put("`gameParameterId`", model.gameParameterId);
    values.put("`gameLevelId`", model.gameLevelId);
  }

  @Override
  public final boolean exists(NGGameParameter_GameLevel model, DatabaseWrapper wrapper) {
    // Checks for any row with this model's Id; the link fields do not affect the result.
    return SQLite.selectCountOf()
    .from(NGGameParameter_GameLevel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(NGGameParameter_GameLevel model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Only Id is compared, so equal ids mean the same row.
    clause.and(Id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `GameParameter_GameLevel`(`Id`,`gameParameterId`,`gameLevelId`) VALUES (?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // Running this on a database that already has the table changes nothing, thanks to IF NOT
    // EXISTS.
    return "CREATE TABLE IF NOT EXISTS `GameParameter_GameLevel`(`Id` INTEGER, `gameParameterId` INTEGER, `gameLevelId` INTEGER, PRIMARY KEY(`Id`))";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `GameParameter_GameLevel` SET `Id`=?,`gameParameterId`=?,`gameLevelId`=? WHERE `Id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `GameParameter_GameLevel` WHERE `Id`=?";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, NGGameParameter_GameLevel model) {
    // A missing or NULL column gives 0 through the cursor's int default instead of an error.
    model.id = cursor.getIntOrDefault("Id");
    model.gameParameterId = cursor.getIntOrDefault("gameParameterId");
    model.gameLevelId = cursor.getIntOrDefault("gameLevelId");
  }
}
