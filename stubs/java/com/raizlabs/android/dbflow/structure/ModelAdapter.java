// Stand-in for DBFlow (com.raizlabs.android.dbflow 4.x), written for this project: DBFlow is not
// served by Maven Central. Only the members this project calls, running on android.database.sqlite.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Collection;

/**
 * Maps one model class to its table. The generated subclass gives the schema, the statements and
 * how a model binds to them and loads from a cursor; this class saves, inserts, updates and
 * deletes models with those statements.
 */
public abstract class ModelAdapter<T> {

    private final DatabaseDefinition databaseDefinition;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public DatabaseDefinition getDatabaseDefinition() {
        return databaseDefinition;
    }

    public abstract Class<T> getModelClass();

    public abstract String getTableName();

    public abstract IProperty[] getAllColumnProperties();

    public abstract Property getProperty(String columnName);

    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    public abstract void bindToInsertValues(ContentValues values, T model);

    public abstract void bindToUpdateStatement(DatabaseStatement statement, T model);

    public abstract void bindToDeleteStatement(DatabaseStatement statement, T model);

    public abstract boolean exists(T model, DatabaseWrapper wrapper);

    public abstract OperatorGroup getPrimaryConditionClause(T model);

    public abstract String getCreationQuery();

    public abstract void loadFromCursor(FlowCursor cursor, T model);

    public abstract String getCompiledStatementQuery();

    public abstract String getUpdateStatementQuery();

    public abstract String getDeleteStatementQuery();

    public abstract T newInstance();

    public boolean exists(T model) {
        return exists(model, databaseDefinition.getWritableDatabase());
    }

    /**
     * Updates the row with the model's primary key, or inserts it when there is none.
     *
     * @return true when a row was written
     */
    public boolean save(T model) {
        return save(model, databaseDefinition.getWritableDatabase());
    }

    public boolean save(T model, DatabaseWrapper wrapper) {
        boolean saved = exists(model, wrapper) && update(model, wrapper);
        if (!saved) {
            saved = insert(model, wrapper) > -1;
        }
        return saved;
    }

    /**
     * Saves every model in one transaction.
     */
    public void saveAll(Collection<T> models) {
        DatabaseWrapper wrapper = databaseDefinition.getWritableDatabase();
        wrapper.beginTransaction();
        try {
            for (T model : models) {
                save(model, wrapper);
            }
            wrapper.setTransactionSuccessful();
        } finally {
            wrapper.endTransaction();
        }
    }

    /**
     * @return the row id of the new row
     */
    public long insert(T model) {
        return insert(model, databaseDefinition.getWritableDatabase());
    }

    public long insert(T model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = wrapper.compileStatement(getCompiledStatementQuery());
        try {
            bindToInsertStatement(statement, model, 0);
            return statement.executeInsert();
        } finally {
            statement.close();
        }
    }

    /**
     * @return true when a row with the model's primary key was changed
     */
    public boolean update(T model) {
        return update(model, databaseDefinition.getWritableDatabase());
    }

    public boolean update(T model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = wrapper.compileStatement(getUpdateStatementQuery());
        try {
            bindToUpdateStatement(statement, model);
            return statement.executeUpdateDelete() != 0;
        } finally {
            statement.close();
        }
    }

    /**
     * @return true when the row with the model's primary key was deleted
     */
    public boolean delete(T model) {
        return delete(model, databaseDefinition.getWritableDatabase());
    }

    public boolean delete(T model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = wrapper.compileStatement(getDeleteStatementQuery());
        try {
            bindToDeleteStatement(statement, model);
            return statement.executeUpdateDelete() != 0;
        } finally {
            statement.close();
        }
    }
}
