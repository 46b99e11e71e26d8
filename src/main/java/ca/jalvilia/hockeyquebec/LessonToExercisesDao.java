/*
 * Stores LessonToExercises link rows in the LESSON_TO_EXERCISES table through greenDAO's
 * AbstractDao hooks. Each row ties one exercise id to one lesson id with an optional position.
 * Besides binding, reading and writing back the generated id, the DAO offers two lookups that list
 * link rows by exercise id or by lesson id. Each lookup builds its query once, caches it in a
 * field, and sets the requested id on a per-thread copy. Callers on different threads therefore
 * never overwrite each other's parameter.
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
 * DAO for table "LESSON_TO_EXERCISES" (entity LessonToExercises).
 */
public class LessonToExercisesDao extends AbstractDao<LessonToExercises, Long> {

    public static final String TABLENAME = "LESSON_TO_EXERCISES";

    /**
     * Properties of entity LessonToExercises.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property position = new Property(1, Integer.class, "position", false, "POSITION");
        /**
         * Primitive long, matching the NOT NULL EXERCISE_ID column, so an entity always carries a
         * value here.
         */
        public final static Property exerciseId = new Property(2, long.class, "exerciseId", false, "EXERCISE_ID");
        public final static Property lessonId = new Property(3, long.class, "lessonId", false, "LESSON_ID");
    }

    private DaoSession daoSession;

    /**
     * Built lazily by the first lookup call and reused afterwards; creation happens under the
     * DAO's lock.
     */
    private Query<LessonToExercises> queryExercise_LessonToExercisesQuery;
    private Query<LessonToExercises> queryLesson_LessonToExercisesQuery;

    public LessonToExercisesDao(DaoConfig config) {
        super(config);
    }

    public LessonToExercisesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Both link columns are NOT NULL, while POSITION may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"LESSON_TO_EXERCISES\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"POSITION\" INTEGER," + // 1: position
                "\"EXERCISE_ID\" INTEGER NOT NULL," + // 2: exerciseId
                "\"LESSON_ID\" INTEGER NOT NULL);"); // 3: lessonId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LESSON_TO_EXERCISES\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, LessonToExercises entity) {
        // Clearing the reused statement keeps the previous row's position from lingering when this
        // one is null.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer position = entity.getPosition();
        if (position != null) {
            // The Integer is widened to long for bindLong; a null position stays unbound and is
            // stored as NULL.
            stmt.bindLong(2, position);
        }

        // Bound without a null check because the getters return primitives; indexes 3 and 4 follow
        // ordinals 2 and 3.
        stmt.bindLong(3, entity.getExerciseId());

        stmt.bindLong(4, entity.getLessonId());
    }

    @Override
    protected void attachEntity(LessonToExercises entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LessonToExercises readEntity(Cursor cursor, int offset) {
        LessonToExercises entity = new LessonToExercises();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LessonToExercises entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Only position needs an isNull check; the two link columns are NOT NULL and are read
        // directly.
        entity.setPosition(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setExerciseId(cursor.getLong(offset + 2));
        entity.setLessonId(cursor.getLong(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(LessonToExercises entity, long rowId) {
        // Copies the rowid SQLite assigned on insert onto the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LessonToExercises entity) {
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
    public List<LessonToExercises> _queryExercise_LessonToExercises(long exerciseId) {
        // The lock covers only creating the cached query, so two first callers cannot both build
        // it; the query itself runs outside the lock.
        synchronized (this) {
            if (queryExercise_LessonToExercisesQuery == null) {
                QueryBuilder<LessonToExercises> queryBuilder = queryBuilder();
                // eq(null) reserves parameter 0 as a placeholder that setParameter fills on each
                // call.
                queryBuilder.where(Properties.exerciseId.eq(null));
                queryExercise_LessonToExercisesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns the calling thread's own instance, so the setParameter below
        // affects only this thread.
        Query<LessonToExercises> query = queryExercise_LessonToExercisesQuery.forCurrentThread();
        query.setParameter(0, exerciseId);
        return query.list();
    }

    /** Rows whose lessonId is the given key. */
    public List<LessonToExercises> _queryLesson_LessonToExercises(long lessonId) {
        synchronized (this) {
            if (queryLesson_LessonToExercisesQuery == null) {
                QueryBuilder<LessonToExercises> queryBuilder = queryBuilder();
                // Same pattern keyed on LESSON_ID; for lessonId 7 it lists every link row whose
                // LESSON_ID is 7, with no ordering requested.
                queryBuilder.where(Properties.lessonId.eq(null));
                queryLesson_LessonToExercisesQuery = queryBuilder.build();
            }
        }
        Query<LessonToExercises> query = queryLesson_LessonToExercisesQuery.forCurrentThread();
        query.setParameter(0, lessonId);
        return query.list();
    }
}
