/*
 * Persists ExerciseInLesson objects in the PERSONAL_EXERCISE table through greenDAO's AbstractDao
 * hooks for binding, reading and id writeback. Every column except _id is nullable. Two property
 * names differ from their columns, so queries should go through the Properties constants.
 * findByLessonId lists the rows for one lesson using a lazily built, cached query whose parameter
 * is set on a per-thread copy. This DAO keeps no session field and does not override attachEntity.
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
 * DAO for table "PERSONAL_EXERCISE" (entity ExerciseInLesson).
 */
public class PersonalExerciseDao extends AbstractDao<ExerciseInLesson, Long> {

    public static final String TABLENAME = "PERSONAL_EXERCISE";

    /**
     * Properties of entity ExerciseInLesson.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The property numberInLesson lives in the EXERCISE_INDEX column; QueryBuilder conditions
         * use that column name.
         */
        public final static Property numberInLesson = new Property(1, Integer.class, "numberInLesson", false, "EXERCISE_INDEX");
        public final static Property duration = new Property(2, Integer.class, "duration", false, "DURATION");
        public final static Property exerciseId = new Property(3, Long.class, "exerciseId", false, "EXERCISE_ID");
        /**
         * The property lessonId lives in PERSONAL_LESSON_ID, which is the column findByLessonId
         * filters on.
         */
        public final static Property lessonId = new Property(4, Long.class, "lessonId", false, "PERSONAL_LESSON_ID");
    }

    /**
     * Built on the first findByLessonId call inside the synchronized block, then reused for every
     * later call.
     */
    private Query<ExerciseInLesson> findByLessonIdQuery;

    public PersonalExerciseDao(DaoConfig config) {
        super(config);
    }

    public PersonalExerciseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PERSONAL_EXERCISE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"EXERCISE_INDEX\" INTEGER," + // 1: numberInLesson
                "\"DURATION\" INTEGER," + // 2: duration
                "\"EXERCISE_ID\" INTEGER," + // 3: exerciseId
                "\"PERSONAL_LESSON_ID\" INTEGER);"); // 4: lessonId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PERSONAL_EXERCISE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ExerciseInLesson entity) {
        // Every field is a nullable object, so each is bound only when set; after clearBindings an
        // unbound slot is inserted as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // The Integer is widened to long; bind index 2 matches ordinal 1.
        Integer numberInLesson = entity.getNumberInLesson();
        if (numberInLesson != null) {
            stmt.bindLong(2, numberInLesson);
        }

        Integer duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(3, duration);
        }

        Long exerciseId = entity.getExerciseId();
        if (exerciseId != null) {
            stmt.bindLong(4, exerciseId);
        }

        Long lessonId = entity.getLessonId();
        if (lessonId != null) {
            stmt.bindLong(5, lessonId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ExerciseInLesson readEntity(Cursor cursor, int offset) {
        ExerciseInLesson entity = new ExerciseInLesson();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ExerciseInLesson entity, int offset) {
        // Reads five columns starting at offset, turning each SQL NULL into null; with offset 0,
        // DURATION comes from column 2.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNumberInLesson(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setDuration(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setExerciseId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setLessonId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(ExerciseInLesson entity, long rowId) {
        // Stores the rowid SQLite assigned on insert as the entity's id and returns it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ExerciseInLesson entity) {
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

    /** Rows whose lessonId is the given key. */
    public List<ExerciseInLesson> findByLessonId(Long lessonId) {
        // Synchronizing on the DAO means only one thread creates the cached query; later calls
        // find the field set and skip the build.
        synchronized (this) {
            if (findByLessonIdQuery == null) {
                QueryBuilder<ExerciseInLesson> queryBuilder = queryBuilder();
                // The null is a placeholder for parameter 0, replaced with the requested lessonId
                // on each call.
                queryBuilder.where(Properties.lessonId.eq(null));
                findByLessonIdQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own Query instance, so the lessonId set next cannot leak into a
        // concurrent call on another thread.
        Query<ExerciseInLesson> query = findByLessonIdQuery.forCurrentThread();
        query.setParameter(0, lessonId);
        return query.list();
    }
}
