/*
 * Maps NGFile_NGContent links to the `File_Content` table, whose key is the pair (fileId,
 * contentId). On write, each bind method takes the Id from the linked NGFile or NGContent and
 * binds SQL NULL when that reference is absent. On read, loadFromCursor turns each stored Id back
 * into an object by running a separate single-row query against the file or content table. The
 * column order in ALL_COLUMN_PROPERTIES, the SQL strings and the bind methods must stay in step.
 */
package com.torrivio.ngcontentmanager.data.db.entities;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.IConditional;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class NGFile_NGContent_Table extends ModelAdapter<NGFile_NGContent> {
  public static final Property<Integer> fileId = new Property(NGFile_NGContent.class, "fileId");

  public static final Property<Integer> contentId = new Property(NGFile_NGContent.class, "contentId");

  public static final Property<Integer> sortOrder = new Property(NGFile_NGContent.class, "sortOrder");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{fileId,contentId,sortOrder};

  public NGFile_NGContent_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<NGFile_NGContent> getModelClass() {
    return NGFile_NGContent.class;
  }

  @Override
  public final String getTableName() {
    return "`File_Content`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCreationQuery() {
    // The referenced table names come from FlowManager, so the foreign keys follow the names under
    // which NGFile and NGContent are registered. NO ACTION means updates and deletes of a
    // referenced row are not propagated to this table.
    return "CREATE TABLE IF NOT EXISTS `File_Content`(`fileId` INTEGER, `contentId` INTEGER, `sortOrder` INTEGER, PRIMARY KEY(`fileId`, `contentId`), FOREIGN KEY(`fileId`) REFERENCES "
    + FlowManager.getTableName(NGFile.class) + "(`Id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`contentId`) REFERENCES "
    + FlowManager.getTableName(NGContent.class) + "(`Id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
  }

  /**
   * Slots start+1 and start+2 hold the file and content Ids and start+3 holds the sort order. A
   * null reference becomes SQL NULL rather than 0.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, NGFile_NGContent model,
      int start) {
    if (model.getFile() != null) {
      statement.bindLong(start + 1, model.getFile().getId());
    } else  {
      statement.bindNull(start + 1);
    }
    if (model.getContent() != null) {
      statement.bindLong(start + 2, model.getContent().getId());
    } else  {
      statement.bindNull(start + 2);
    }
    statement.bindLong(start + 3, model.getSortOrder());
  }

  /**
   * Slots 1 to 3 are the SET values. Slots 4 and 5 repeat the file and content Ids for the WHERE
   * clause, so the row matched is the one named by the model's current references.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, NGFile_NGContent model) {
    if (model.getFile() != null) {
      statement.bindLong(1, model.getFile().getId());
    } else  {
      statement.bindNull(1);
    }
    if (model.getContent() != null) {
      statement.bindLong(2, model.getContent().getId());
    } else  {
      statement.bindNull(2);
    }
    statement.bindLong(3, model.getSortOrder());
    if (model.getFile() != null) {
      statement.bindLong(4, model.getFile().getId());
    } else  {
      statement.bindNull(4);
    }
    if (model.getContent() != null) {
      statement.bindLong(5, model.getContent().getId());
    } else  {
      statement.bindNull(5);
    }
  }

  /**
   * Binds the same two key slots as the WHERE part of an update, in the same file-then-content
   * order.
   */
  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, NGFile_NGContent model) {
    if (model.getFile() != null) {
      statement.bindLong(1, model.getFile().getId());
    } else  {
      statement.bindNull(1);
    }
    if (model.getContent() != null) {
      statement.bindLong(2, model.getContent().getId());
    } else  {
      statement.bindNull(2);
    }
  }

  @Override
  public final boolean exists(NGFile_NGContent model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(NGFile_NGContent.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  /**
   * Builds an AND of the two key columns. A missing reference produces an equality test against
   * NULL for that column instead of an Id.
   */
  @Override
  public final OperatorGroup getPrimaryConditionClause(NGFile_NGContent model) {
    OperatorGroup clause = OperatorGroup.clause();
    if (model.getFile() != null) {
      clause.and(fileId.eq(model.getFile().getId()));
    } else  {
      clause.and(fileId.eq((IConditional)null));
    }
    if (model.getContent() != null) {
      clause.and(contentId.eq(model.getContent().getId()));
    } else  {
      clause.and(contentId.eq((IConditional)null));
    }
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `File_Content`(`fileId`,`contentId`,`sortOrder`) VALUES (?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `File_Content` SET `fileId`=?,`contentId`=?,`sortOrder`=? WHERE `fileId`=? AND `contentId`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `File_Content` WHERE `fileId`=? AND `contentId`=?";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, NGFile_NGContent model) {
    // getColumnIndex returns -1 when the cursor lacks the column. That case and a NULL value both
    // leave the file reference null.
    int index_fileId = cursor.getColumnIndex("fileId");
    if (index_fileId != -1 && !cursor.isNull(index_fileId)) {
      // Issues one extra query per loaded row to fetch the NGFile by its Id. querySingle yields
      // null when no such file row exists, so a dangling Id also leaves the reference null.
      NGFile tempFile = SQLite.select()
        .from(NGFile.class)
        .where()
        .and(NGFile_Table.Id.eq(cursor.getInt(index_fileId)))
        .querySingle();
      model.setFile(tempFile);
    } else  {
      model.setFile(null);
    }
    int index_contentId = cursor.getColumnIndex("contentId");
    if (index_contentId != -1 && !cursor.isNull(index_contentId)) {
      // Same lookup as for the file, run against the content table with the stored contentId.
      NGContent tempContent = SQLite.select()
        .from(NGContent.class)
        .where()
        .and(NGContent_Table.Id.eq(cursor.getInt(index_contentId)))
        .querySingle();
      model.setContent(tempContent);
    } else  {
      model.setContent(null);
    }
    // A missing or NULL sortOrder loads as 0.
    model.setSortOrder(cursor.getIntOrDefault("sortOrder"));
  }

  @Override
  public final void bindToInsertValues(ContentValues values, NGFile_NGContent model) {
    if (model.getFile() != null) {
      values.put("`fileId`", model.getFile().getId());
    } else  {
      values.putNull("`fileId`");
    }
    if (model.getContent() != null) {
      values.put("`contentId`", model.getContent().getId());
    } else  {
      values.putNull("`contentId`");
    }
    values.put("`sortOrder`", model.getSortOrder());
  }

  @Override
  public final NGFile_NGContent newInstance() {
    return new NGFile_NGContent();
  }

  /**
   * Bare names are quoted first, so "fileId" and "`fileId`" both resolve; any other name,
   * including one in a different case, throws.
   */
  @Override
  public final Property getProperty(String columnName) {
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch(columnName) {
      case "`fileId`": {
        return fileId;
      }
      case "`contentId`": {
        return contentId;
      }
      case "`sortOrder`": {
        return sortOrder;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
