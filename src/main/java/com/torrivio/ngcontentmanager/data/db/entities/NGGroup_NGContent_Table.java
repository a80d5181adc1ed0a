/*
 * Maps NGGroup_NGContent objects to rows of the `Group_Content` table through DBFlow's
 * ModelAdapter contract. On write, each bind method turns the model's group and content into their
 * ids, or SQL NULL when a side is unset. It places them at the positional parameters of the
 * matching SQL string from getCompiledStatementQuery, getUpdateStatementQuery or
 * getDeleteStatementQuery, so the bind order must stay in step with the column order in those
 * strings. On read, loadFromCursor turns each stored id back into a full object with a separate
 * single-row query. The pair (groupId, contentId) is the primary key used by exists and
 * getPrimaryConditionClause.
 */
package com.torrivio.ngcontentmanager.data.db.entities;

import com.raizlabs.android.dbflow.sql.language.IConditional;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Model adapter for the `Group_Content` table.
 */


public final class NGGroup_NGContent_Table extends ModelAdapter<NGGroup_NGContent> {

    /**
     * Column handle for the stored group id; it is typed Integer, so conditions built from it
     * compare against integer ids.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> groupId = new com.raizlabs.android.dbflow.sql.language.property.Property<>(NGGroup_NGContent.class, "groupId");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> contentId = new com.raizlabs.android.dbflow.sql.language.property.Property<>(NGGroup_NGContent.class, "contentId");

    /**
     * The order here is groupId then contentId, the same order as the columns in the INSERT and
     * CREATE statements.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.IProperty[] ALL_COLUMN_PROPERTIES = {groupId,contentId};

    public NGGroup_NGContent_Table(com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    public Class<NGGroup_NGContent> getModelClass() {
        return NGGroup_NGContent.class;
    }

    public com.raizlabs.android.dbflow.sql.language.property.IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    public String getTableName() {
        return "`Group_Content`";
    }

    public NGGroup_NGContent newInstance() {
        return new NGGroup_NGContent();
    }

    /**
     * Accepts a column name with or without backticks: quoteIfNeeded wraps a bare name, so both
     * groupId and `groupId` reach the first case. Any other name throws.
     */
    public com.raizlabs.android.dbflow.sql.language.property.Property getProperty(String str) {
        String columnName = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(str);
        switch (columnName) {
            case "`groupId`": {
                return groupId;
            }
            case "`contentId`": {
                return contentId;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    /**
     * Fills ContentValues keyed by backtick-quoted column names; an unset group or content is
     * written as an explicit NULL rather than left out.
     */
    public void bindToInsertValues(android.content.ContentValues contentValues, NGGroup_NGContent model) {
        if (model.getGroup() != null) {
            contentValues.put("`groupId`", model.getGroup().getId());
        } else {
            contentValues.putNull("`groupId`");
        }
        if (model.getContent() != null) {
            contentValues.put("`contentId`", model.getContent().getId());
        } else {
            contentValues.putNull("`contentId`");
        }
    }

    /**
     * The offset i shifts both placeholders: with i = 0 the group id goes to parameter 1 and the
     * content id to 2, matching VALUES (?,?); with i = 2 they go to 3 and 4.
     */
    public void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement, NGGroup_NGContent model, int i) {
        if (model.getGroup() != null) {
            sqLiteStatement.bindLong(1 + i, model.getGroup().getId());
        } else {
            sqLiteStatement.bindNull(1 + i);
        }
        if (model.getContent() != null) {
            sqLiteStatement.bindLong(2 + i, model.getContent().getId());
        } else {
            sqLiteStatement.bindNull(2 + i);
        }
    }

    /**
     * Binds four parameters for getUpdateStatementQuery: 1 and 2 are the SET values and 3 and 4
     * are the WHERE key, all read from the same model.
     */
    public void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement, NGGroup_NGContent model) {
        if (model.getGroup() != null) {
            sqLiteStatement.bindLong(1, model.getGroup().getId());
        } else {
            sqLiteStatement.bindNull(1);
        }
        if (model.getContent() != null) {
            sqLiteStatement.bindLong(2, model.getContent().getId());
        } else {
            sqLiteStatement.bindNull(2);
        }
        // Parameters 3 and 4 repeat the current ids to find the row; since they come from the
        // model itself, the SET and WHERE pairs are always equal.
        if (model.getGroup() != null) {
            sqLiteStatement.bindLong(3, model.getGroup().getId());
        } else {
            sqLiteStatement.bindNull(3);
        }
        if (model.getContent() != null) {
            sqLiteStatement.bindLong(4, model.getContent().getId());
        } else {
            sqLiteStatement.bindNull(4);
        }
    }

    /**
     * Binds the key pair to the two WHERE placeholders of getDeleteStatementQuery, in the same
     * group-then-content order as the other binds.
     */
    public void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement, NGGroup_NGContent model) {
        if (model.getGroup() != null) {
            sqLiteStatement.bindLong(1, model.getGroup().getId());
        } else {
            sqLiteStatement.bindNull(1);
        }
        if (model.getContent() != null) {
            sqLiteStatement.bindLong(2, model.getContent().getId());
        } else {
            sqLiteStatement.bindNull(2);
        }
    }

    /**
     * Runs a count query restricted by the two-column key from getPrimaryConditionClause and
     * reports whether it yields data.
     */
    public boolean exists(NGGroup_NGContent model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper databaseWrapper) {
        return com.raizlabs.android.dbflow.sql.language.SQLite.selectCountOf().from(NGGroup_NGContent.class).where(getPrimaryConditionClause(model)).hasData(databaseWrapper);
    }

    /**
     * Builds an AND of one equality per key column from the model's ids; a null side becomes an
     * equality against null instead of being dropped, so the clause always has exactly two
     * conditions.
     */
    public com.raizlabs.android.dbflow.sql.language.OperatorGroup getPrimaryConditionClause(NGGroup_NGContent model) {
        com.raizlabs.android.dbflow.sql.language.OperatorGroup clause = com.raizlabs.android.dbflow.sql.language.OperatorGroup.clause();
        if (model.getGroup() != null) {
            clause.and(groupId.eq(model.getGroup().getId()));
        } else {
            clause.and(groupId.eq((IConditional) null));
        }
        if (model.getContent() != null) {
            clause.and(contentId.eq(model.getContent().getId()));
        } else {
            clause.and(contentId.eq((IConditional) null));
        }
        return clause;
    }

    /**
     * Both columns form a composite primary key, so a given pair of non-null ids can be stored
     * only once. Each column references the Id column of the table DBFlow registers for NGGroup or
     * NGContent, with no action on update or delete.
     */
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `Group_Content`(`groupId` INTEGER, `contentId` INTEGER, PRIMARY KEY(`groupId`, `contentId`), FOREIGN KEY(`groupId`) REFERENCES " + com.raizlabs.android.dbflow.config.FlowManager.getTableName(NGGroup.class) + "(`" + "Id" + "`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`contentId`) REFERENCES " + com.raizlabs.android.dbflow.config.FlowManager.getTableName(NGContent.class) + "(`" + "Id" + "`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
    }

    @Override
    public String getCompiledStatementQuery() {
        return "INSERT INTO `Group_Content`(`groupId`,`contentId`) VALUES (?,?)";
    }

    @Override
    public String getUpdateStatementQuery() {
        // The first two placeholders carry the new values and the last two the key, matching the
        // four binds in bindToUpdateStatement.
        return "UPDATE `Group_Content` SET `groupId`=?,`contentId`=? WHERE `groupId`=? AND `contentId`=?";
    }

    @Override
    public String getDeleteStatementQuery() {
        return "DELETE FROM `Group_Content` WHERE `groupId`=? AND `contentId`=?";
    }

    /**
     * Looks up each column by its bare name and sets that side to null when the column is absent
     * (index -1) or holds NULL. Otherwise it runs a querySingle on the referenced table by Id, so
     * every non-null side costs one extra query per loaded row.
     */
    public void loadFromCursor(com.raizlabs.android.dbflow.structure.database.FlowCursor cursor, NGGroup_NGContent model) {
        int index_groupId = cursor.getColumnIndex("groupId");
        if (index_groupId != -1 && !cursor.isNull(index_groupId)) {
            model.setGroup(com.raizlabs.android.dbflow.sql.language.SQLite.select().from(NGGroup.class).where().and(NGGroup_Table.Id.eq(cursor.getInt(index_groupId))).querySingle());
        } else {
            model.setGroup(null);
        }
        int index_contentId = cursor.getColumnIndex("contentId");
        if (index_contentId != -1 && !cursor.isNull(index_contentId)) {
            model.setContent(com.raizlabs.android.dbflow.sql.language.SQLite.select().from(NGContent.class).where().and(NGContent_Table.Id.eq(cursor.getInt(index_contentId))).querySingle());
        } else {
            model.setContent(null);
        }
    }
}
