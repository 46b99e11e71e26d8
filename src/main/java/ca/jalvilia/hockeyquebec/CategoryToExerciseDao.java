/*
 * Maps the link table that ties exercise ids to category ids and serves two lookups over it: links
 * by exercise and links by category, the latter being what Category.getGestures calls. Rows are
 * written by bindValues and read by readEntity in the fixed order id, exerciseId, categoryId. Both
 * lookups share one shape: build the filtered query once under the DAO's monitor, keep it in a
 * field, then bind the key on a per-thread copy and list the matches.
 */
package ca.jalvilia.hockeyquebec;

import java.util.List;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

/**
 * DAO for table "CATEGORY_TO_EXERCISE" (entity CategoryToExercise).
 */
public class CategoryToExerciseDao extends AbstractDao<CategoryToExercise, Long> {

    public static final String TABLENAME = "CATEGORY_TO_EXERCISE";

    /**
     * Properties of entity CategoryToExercise.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Declared as primitive long, unlike the Long id, so these columns are written and read
         * with no null handling.
         */
        public final static Property exerciseId = new Property(1, long.class, "exerciseId", false, "EXERCISE_ID");
        public final static Property categoryId = new Property(2, long.class, "categoryId", false, "CATEGORY_ID");
    }

    private DaoSession daoSession;

    /**
     * Null until the first matching lookup; once set, each field holds one built query reused by
     * every later call.
     */
    private Query<CategoryToExercise> queryExercise_CategoryToExercisesQuery;
    private Query<CategoryToExercise> queryCategory_GesturesQuery;

    public CategoryToExerciseDao(DaoConfig config) {
        super(config);
    }

    public CategoryToExerciseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CATEGORY_TO_EXERCISE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"EXERCISE_ID\" INTEGER NOT NULL," + // 1: exerciseId
                "\"CATEGORY_ID\" INTEGER NOT NULL);"); // 2: categoryId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CATEGORY_TO_EXERCISE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CategoryToExercise entity) {
        // clearBindings keeps a null id from reusing the previous entity's id at parameter 1; the
        // two link ids are always bound, so they need no such guard.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.getExerciseId());

        stmt.bindLong(3, entity.getCategoryId());
    }

    @Override
    protected void attachEntity(CategoryToExercise entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CategoryToExercise readEntity(Cursor cursor, int offset) {
        CategoryToExercise entity = new CategoryToExercise();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CategoryToExercise entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // No isNull check here; the NOT NULL constraints on these columns are what keeps a row
        // from holding NULL for them.
        entity.setExerciseId(cursor.getLong(offset + 1));
        entity.setCategoryId(cursor.getLong(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(CategoryToExercise entity, long rowId) {
        // Copies the row id SQLite assigned, so an entity inserted with a null id carries its key
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CategoryToExercise entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Rows whose exerciseId is the given key. */
    public List<CategoryToExercise> _queryExercise_CategoryToExercises(long exerciseId) {
        synchronized (this) {
            if (queryExercise_CategoryToExercisesQuery == null) {
                QueryBuilder<CategoryToExercise> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.exerciseId.eq(null));
                queryExercise_CategoryToExercisesQuery = queryBuilder.build();
            }
        }
        Query<CategoryToExercise> query = queryExercise_CategoryToExercisesQuery.forCurrentThread();
        // Bound at index 0, the one slot reserved by eq(null) when the query was built; e.g.
        // exerciseId 7 lists every link whose EXERCISE_ID is 7.
        query.setParameter(0, exerciseId);
        return query.list();
    }

    /** Rows whose categoryId is the given key. */
    public List<CategoryToExercise> _queryCategory_Gestures(long categoryId) {
        synchronized (this) {
            if (queryCategory_GesturesQuery == null) {
                QueryBuilder<CategoryToExercise> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.categoryId.eq(null));
                queryCategory_GesturesQuery = queryBuilder.build();
            }
        }
        // The per-thread copy keeps this call's categoryId from being overwritten by another
        // thread using the same cached query; a category with no links gives an empty list.
        Query<CategoryToExercise> query = queryCategory_GesturesQuery.forCurrentThread();
        query.setParameter(0, categoryId);
        return query.list();
    }
}
