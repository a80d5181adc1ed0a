/*
 * Persists exhibition-tour links in the `Exhibition_Tour` table, storing each side as the Id of
 * the referenced NGExhibition or NGTour rather than the object itself. Every bind method and the
 * primary clause read the id through the model's object references and fall back to NULL when a
 * reference is missing. Reading goes the other way: loadFromCursor runs a separate query per
 * column to load the referenced exhibition and tour, so loading one link costs up to two extra
 * lookups. The two columns together form the primary key.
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

/**
 * This is generated code. Please do not modify
 */
public final class NGExhibition_NGTour_Table extends ModelAdapter<NGExhibition_NGTour> {
  public static final Property<Integer> exhibitionId = new Property<Integer>(NGExhibition_NGTour.class, "exhibitionId");

  public static final Property<Integer> tourId = new Property<Integer>(NGExhibition_NGTour.class, "tourId");

  /**
   * Both columns are key columns, so this array also lists the full key.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{exhibitionId,tourId};

  public NGExhibition_NGTour_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<NGExhibition_NGTour> getModelClass() {
    return NGExhibition_NGTour.class;
  }

  @Override
  public final Property getProperty(String name) {
    // Backtick quoting lets bare and quoted names match; anything else throws.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`exhibitionId`": {
        return exhibitionId;
      }
      case "`tourId`": {
        return tourId;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final String getTableName() {
    return "`Exhibition_Tour`";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement stmt, NGExhibition_NGTour model,
      int start) {
    // A null exhibition or tour is stored as SQL NULL instead of being dereferenced; with start 0
    // the two ids fill slots 1 and 2.
    if (model.getExhibition() != null) {
      stmt.bindLong(1 + start, model.getExhibition().getId());
    } else {
      stmt.bindNull(1 + start);
    }
    if (model.getTour() != null) {
      stmt.bindLong(2 + start, model.getTour().getId());
    } else {
      stmt.bindNull(2 + start);
    }
  }

  @Override
  public final void bindToInsertValues(ContentValues values, NGExhibition_NGTour model) {
    // Null handling matches the statement path, writing an explicit NULL so the key is present in
    // the values.
    if (model.getExhibition() != null) {
      values.put("`exhibitionId`", model.getExhibition().getId());
    } else {
      values.putNull("`exhibitionId`");
    }
    if (model.getTour() != null) {
      values.put("`tourId`", model.getTour().getId());
    } else {
      values.putNull("`tourId`");
    }
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement stmt, NGExhibition_NGTour model) {
    // Delete targets one exact pair, so both ids are bound in WHERE order.
    if (model.getExhibition() != null) {
      stmt.bindLong(1, model.getExhibition().getId());
    } else {
      stmt.bindNull(1);
    }
    if (model.getTour() != null) {
      stmt.bindLong(2, model.getTour().getId());
    } else {
      stmt.bindNull(2);
    }
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement stmt, NGExhibition_NGTour model) {
    if (model.getExhibition() != null) {
      stmt.bindLong(1, model.getExhibition().getId());
    } else {
      stmt.bindNull(1);
    }
    if (model.getTour() != null) {
      stmt.bindLong(2, model.getTour().getId());
    } else {
      stmt.bindNull(2);
    }
    // Slots 3 and 4 repeat the current references for the WHERE clause, so the update matches the
    // row already holding this pair.
    if (model.getExhibition() != null) {
      stmt.bindLong(3, model.getExhibition().getId());
    } else {
      stmt.bindNull(3);
    }
    if (model.getTour() != null) {
      stmt.bindLong(4, model.getTour().getId());
    } else {
      stmt.bindNull(4);
    }
  }

  @Override
  public final boolean exists(NGExhibition_NGTour model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(NGExhibition_NGTour.class).where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(NGExhibition_NGTour model) {
    OperatorGroup clause = OperatorGroup.clause();
    if (model.getExhibition() != null) {
      clause.and(exhibitionId.eq(model.getExhibition().getId()));
    } else {
      // The cast picks the eq overload that accepts a conditional, letting a null reference become
      // a comparison against NULL.
      clause.and(exhibitionId.eq((IConditional) null));
    }
    if (model.getTour() != null) {
      clause.and(tourId.eq(model.getTour().getId()));
    } else {
      clause.and(tourId.eq((IConditional) null));
    }
    return clause;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCreationQuery() {
    // The referenced table names come from FlowManager, so the foreign keys follow whatever names
    // the NGExhibition and NGTour adapters report; NO ACTION means no cascade is applied to link
    // rows when a referenced row changes.
    return "CREATE TABLE IF NOT EXISTS `Exhibition_Tour`(`exhibitionId` INTEGER, `tourId` INTEGER, PRIMARY KEY(`exhibitionId`, `tourId`), FOREIGN KEY(`exhibitionId`) REFERENCES " + FlowManager.getTableName(NGExhibition.class) + "(`Id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`tourId`) REFERENCES " + FlowManager.getTableName(NGTour.class) + "(`Id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, NGExhibition_NGTour model) {
    // getColumnIndex returns -1 when the cursor's projection lacks the column, and a NULL value
    // also leaves the reference null.
    int index_exhibitionId = cursor.getColumnIndex("exhibitionId");
    if (index_exhibitionId != -1 && !cursor.isNull(index_exhibitionId)) {
      // querySingle yields null when no exhibition with this id exists, so an id that matches no
      // row also ends as a null reference.
      model.setExhibition(SQLite.select()
              .from(NGExhibition.class)
              .where()
              .and(NGExhibition_Table.Id.eq(cursor.getInt(index_exhibitionId)))
              .querySingle());
    } else {
      model.setExhibition(null);
    }
    int index_tourId = cursor.getColumnIndex("tourId");
    if (index_tourId != -1 && !cursor.isNull(index_tourId)) {
      // The tour uses the same lookup; each call runs its own query against the database.
      model.setTour(SQLite.select()
              .from(NGTour.class)
              .where()
              .and(NGTour_Table.Id.eq(cursor.getInt(index_tourId)))
              .querySingle());
    } else {
      model.setTour(null);
    }
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Exhibition_Tour`(`exhibitionId`,`tourId`) VALUES (?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The first pair sets new values and the second pair selects the row, matching slots 1-2 and
    // 3-4 of bindToUpdateStatement.
    return "UPDATE `Exhibition_Tour` SET `exhibitionId`=?,`tourId`=? WHERE `exhibitionId`=? AND `tourId`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Exhibition_Tour` WHERE `exhibitionId`=? AND `tourId`=?";
  }

  @Override
  public final NGExhibition_NGTour newInstance() {
    return new NGExhibition_NGTour();
  }
}
