/*
 * Maps rows of a link table that pairs one exercise id with one category-group id, and answers
 * lookups from either side: all links for an exercise, and all links for a category group. Each
 * lookup owns its own cached query field, built once under the DAO's lock and then run through a
 * per-thread copy with the key bound at parameter 0. The id is a nullable Long while the other two
 * columns are primitives, so only the id is null-checked when writing and reading.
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
 * DAO for table "CATEGORY_GROUP_TO_EXERCISE" (entity CategoryGroupToExercise).
 */
public class CategoryGroupToExerciseDao extends AbstractDao<CategoryGroupToExercise, Long> {

    public static final String TABLENAME = "CATEGORY_GROUP_TO_EXERCISE";

    /**
     * Properties of entity CategoryGroupToExercise.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Primitive long: the two link ids cannot be null in the property mapping, matching the
         * NOT NULL constraints in createTable.
         */
        public final static Property exerciseId = new Property(1, long.class, "exerciseId", false, "EXERCISE_ID");
        public final static Property categoryGroupId = new Property(2, long.class, "categoryGroupId", false, "CATEGORY_GROUP_ID");
    }

    private DaoSession daoSession;

    /**
     * Each lazy query field is checked and set inside synchronized(this), so two threads calling
     * the same lookup first still build it once.
     */
    private Query<CategoryGroupToExercise> queryExercise_CategoryGroupToExercisesQuery;
    private Query<CategoryGroupToExercise> queryCategoriesGroup_CategoriesQuery;

    public CategoryGroupToExerciseDao(DaoConfig config) {
        super(config);
    }

    public CategoryGroupToExerciseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CATEGORY_GROUP_TO_EXERCISE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"EXERCISE_ID\" INTEGER NOT NULL," + // 1: exerciseId
                "\"CATEGORY_GROUP_ID\" INTEGER NOT NULL);"); // 2: categoryGroupId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CATEGORY_GROUP_TO_EXERCISE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CategoryGroupToExercise entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // The two link ids are bound unconditionally, at parameters 2 and 3 in the column order
        // EXERCISE_ID, CATEGORY_GROUP_ID.
        stmt.bindLong(2, entity.getExerciseId());

        stmt.bindLong(3, entity.getCategoryGroupId());
    }

    @Override
    protected void attachEntity(CategoryGroupToExercise entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CategoryGroupToExercise readEntity(Cursor cursor, int offset) {
        CategoryGroupToExercise entity = new CategoryGroupToExercise();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CategoryGroupToExercise entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Read without an isNull check; the NOT NULL columns are relied on to never hold NULL.
        entity.setExerciseId(cursor.getLong(offset + 1));
        entity.setCategoryGroupId(cursor.getLong(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(CategoryGroupToExercise entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CategoryGroupToExercise entity) {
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
    public List<CategoryGroupToExercise> _queryExercise_CategoryGroupToExercises(long exerciseId) {
        synchronized (this) {
            if (queryExercise_CategoryGroupToExercisesQuery == null) {
                QueryBuilder<CategoryGroupToExercise> queryBuilder = queryBuilder();
                // eq(null) is a placeholder for the single parameter; exerciseId is set at index 0
                // on each call, e.g. exerciseId 12 lists every link row whose EXERCISE_ID is 12.
                queryBuilder.where(Properties.exerciseId.eq(null));
                queryExercise_CategoryGroupToExercisesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy of the cached query owned by the calling thread, so the
        // setParameter that follows cannot race with another thread's call.
        Query<CategoryGroupToExercise> query = queryExercise_CategoryGroupToExercisesQuery.forCurrentThread();
        query.setParameter(0, exerciseId);
        return query.list();
    }

    /** Rows whose categoryGroupId is the given key. */
    public List<CategoryGroupToExercise> _queryCategoriesGroup_Categories(long categoryGroupId) {
        synchronized (this) {
            if (queryCategoriesGroup_CategoriesQuery == null) {
                QueryBuilder<CategoryGroupToExercise> queryBuilder = queryBuilder();
                // Same pattern as the exercise lookup, but filtered on CATEGORY_GROUP_ID and
                // cached in its own field, so building one query never builds the other.
                queryBuilder.where(Properties.categoryGroupId.eq(null));
                queryCategoriesGroup_CategoriesQuery = queryBuilder.build();
            }
        }
        Query<CategoryGroupToExercise> query = queryCategoriesGroup_CategoriesQuery.forCurrentThread();
        query.setParameter(0, categoryGroupId);
        return query.list();
    }
}
