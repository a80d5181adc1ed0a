/*
 * Maps NGGroup_NGParent objects to rows of the `Group_Parent` table through DBFlow's ModelAdapter
 * contract, linking one group to another. Both columns point at the same NGGroup table:
 * parentGroupId comes from the model's parent and childGroupId from its child. The bind methods
 * write these two ids, or SQL NULL for an unset side, into the positional parameters of the
 * insert, update and delete strings below. Their order must match those strings. loadFromCursor
 * rebuilds both sides as full NGGroup objects with one lookup each. The ordered pair
 * (parentGroupId, childGroupId) is the primary key, so A→B and B→A are distinct rows.
 */
package com.torrivio.ngcontentmanager.data.db.entities;

import com.raizlabs.android.dbflow.sql.language.IConditional;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Model adapter for the `Group_Parent` table.
 */

public final class NGGroup_NGParent_Table extends ModelAdapter<NGGroup_NGParent> {

    /**
     * Column holding the id of the model's parent group; it is typed Integer like childGroupId.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> parentGroupId = new com.raizlabs.android.dbflow.sql.language.property.Property<>(NGGroup_NGParent.class, "parentGroupId");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> childGroupId = new com.raizlabs.android.dbflow.sql.language.property.Property<>(NGGroup_NGParent.class, "childGroupId");

    /**
     * Parent first, then child, in step with the column order of the INSERT and CREATE statements.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.IProperty[] ALL_COLUMN_PROPERTIES = {parentGroupId,childGroupId};

    public NGGroup_NGParent_Table(com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    public Class<NGGroup_NGParent> getModelClass() {
        return NGGroup_NGParent.class;
    }

    public com.raizlabs.android.dbflow.sql.language.property.IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    public String getTableName() {
        return "`Group_Parent`";
    }

    public NGGroup_NGParent newInstance() {
        return new NGGroup_NGParent();
    }

    /**
     * Normalises the name with quoteIfNeeded, so parentGroupId and `parentGroupId` both resolve to
     * the same property; any name outside the two columns throws IllegalArgumentException.
     */
    public com.raizlabs.android.dbflow.sql.language.property.Property getProperty(String str) {
        String columnName = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(str);
        switch (columnName) {
            case "`parentGroupId`": {
                return parentGroupId;
            }
            case "`childGroupId`": {
                return childGroupId;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    /**
     * An unset parent or child is written as an explicit NULL under its quoted column name rather
     * than left out of the ContentValues.
     */
    public void bindToInsertValues(android.content.ContentValues contentValues, NGGroup_NGParent model) {
        if (model.getParent() != null) {
            contentValues.put("`parentGroupId`", model.getParent().getId());
        } else {
            contentValues.putNull("`parentGroupId`");
        }
        if (model.getChild() != null) {
            contentValues.put("`childGroupId`", model.getChild().getId());
        } else {
            contentValues.putNull("`childGroupId`");
        }
    }

    /**
     * The offset i moves both placeholders together: with i = 0 the parent id binds to 1 and the
     * child id to 2; with i = 4 they bind to 5 and 6.
     */
    public void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement, NGGroup_NGParent model, int i) {
        if (model.getParent() != null) {
            sqLiteStatement.bindLong(1 + i, model.getParent().getId());
        } else {
            sqLiteStatement.bindNull(1 + i);
        }
        if (model.getChild() != null) {
            sqLiteStatement.bindLong(2 + i, model.getChild().getId());
        } else {
            sqLiteStatement.bindNull(2 + i);
        }
    }

    /**
     * Fills the four placeholders of getUpdateStatementQuery: 1 and 2 are the new parent and child
     * ids, 3 and 4 the key that selects the row.
     */
    public void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement, NGGroup_NGParent model) {
        if (model.getParent() != null) {
            sqLiteStatement.bindLong(1, model.getParent().getId());
        } else {
            sqLiteStatement.bindNull(1);
        }
        if (model.getChild() != null) {
            sqLiteStatement.bindLong(2, model.getChild().getId());
        } else {
            sqLiteStatement.bindNull(2);
        }
        // The key repeats the same parent and child ids read above, so the WHERE pair always
        // equals the SET pair.
        if (model.getParent() != null) {
            sqLiteStatement.bindLong(3, model.getParent().getId());
        } else {
            sqLiteStatement.bindNull(3);
        }
        if (model.getChild() != null) {
            sqLiteStatement.bindLong(4, model.getChild().getId());
        } else {
            sqLiteStatement.bindNull(4);
        }
    }

    /**
     * Binds parent then child to the two WHERE placeholders of getDeleteStatementQuery.
     */
    public void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement, NGGroup_NGParent model) {
        if (model.getParent() != null) {
            sqLiteStatement.bindLong(1, model.getParent().getId());
        } else {
            sqLiteStatement.bindNull(1);
        }
        if (model.getChild() != null) {
            sqLiteStatement.bindLong(2, model.getChild().getId());
        } else {
            sqLiteStatement.bindNull(2);
        }
    }

    /**
     * Runs a count query on `Group_Parent` limited by the parent-child key and reports whether it
     * yields data.
     */
    public boolean exists(NGGroup_NGParent model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper databaseWrapper) {
        return com.raizlabs.android.dbflow.sql.language.SQLite.selectCountOf().from(NGGroup_NGParent.class).where(getPrimaryConditionClause(model)).hasData(databaseWrapper);
    }

    /**
     * Builds two AND-ed equalities, one per key column, from the model's parent and child ids; a
     * null side still adds an equality against null, so the clause always has two conditions.
     */
    public com.raizlabs.android.dbflow.sql.language.OperatorGroup getPrimaryConditionClause(NGGroup_NGParent model) {
        com.raizlabs.android.dbflow.sql.language.OperatorGroup clause = com.raizlabs.android.dbflow.sql.language.OperatorGroup.clause();
        if (model.getParent() != null) {
            clause.and(parentGroupId.eq(model.getParent().getId()));
        } else {
            clause.and(parentGroupId.eq((IConditional) null));
        }
        if (model.getChild() != null) {
            clause.and(childGroupId.eq(model.getChild().getId()));
        } else {
            clause.and(childGroupId.eq((IConditional) null));
        }
        return clause;
    }

    /**
     * The composite primary key lets each ordered parent-child pair of non-null ids appear once.
     * Both foreign keys reference the Id column of the table DBFlow registers for NGGroup, so a
     * group can sit on either side of a link, with no action on update or delete.
     */
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `Group_Parent`(`parentGroupId` INTEGER, `childGroupId` INTEGER, PRIMARY KEY(`parentGroupId`, `childGroupId`), FOREIGN KEY(`parentGroupId`) REFERENCES " + com.raizlabs.android.dbflow.config.FlowManager.getTableName(NGGroup.class) + "(`" + "Id" + "`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`childGroupId`) REFERENCES " + com.raizlabs.android.dbflow.config.FlowManager.getTableName(NGGroup.class) + "(`" + "Id" + "`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
    }

    @Override
    public String getCompiledStatementQuery() {
        return "INSERT INTO `Group_Parent`(`parentGroupId`,`childGroupId`) VALUES (?,?)";
    }

    @Override
    public String getUpdateStatementQuery() {
        // Placeholders 1 and 2 are the new parent and child ids and 3 and 4 are the key, the same
        // order that bindToUpdateStatement fills.
        return "UPDATE `Group_Parent` SET `parentGroupId`=?,`childGroupId`=? WHERE `parentGroupId`=? AND `childGroupId`=?";
    }

    @Override
    public String getDeleteStatementQuery() {
        return "DELETE FROM `Group_Parent` WHERE `parentGroupId`=? AND `childGroupId`=?";
    }

    /**
     * Each side is resolved by its bare column name: if the column is missing (index -1) or NULL,
     * that side is set to null. Otherwise the stored int id drives a querySingle on NGGroup by Id,
     * so a row with both sides set costs two extra queries.
     */
    public void loadFromCursor(com.raizlabs.android.dbflow.structure.database.FlowCursor cursor, NGGroup_NGParent model) {
        int index_parentGroupId = cursor.getColumnIndex("parentGroupId");
        if (index_parentGroupId != -1 && !cursor.isNull(index_parentGroupId)) {
            model.setParent(com.raizlabs.android.dbflow.sql.language.SQLite.select().from(NGGroup.class).where().and(NGGroup_Table.Id.eq(cursor.getInt(index_parentGroupId))).querySingle());
        } else {
            model.setParent(null);
        }
        int index_childGroupId = cursor.getColumnIndex("childGroupId");
        if (index_childGroupId != -1 && !cursor.isNull(index_childGroupId)) {
            model.setChild(com.raizlabs.android.dbflow.sql.language.SQLite.select().from(NGGroup.class).where().and(NGGroup_Table.Id.eq(cursor.getInt(index_childGroupId))).querySingle());
        } else {
            model.setChild(null);
        }
    }
}
