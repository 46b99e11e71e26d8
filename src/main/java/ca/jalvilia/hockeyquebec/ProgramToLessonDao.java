/*
 * Stores ProgramToLesson link rows in the PROGRAM_TO_LESSON table through greenDAO's AbstractDao
 * hooks. Each row ties one program id to one lesson id. Both link columns are NOT NULL and map to
 * primitive long fields, so they are bound and read without null checks. Two lookups list link
 * rows for a given program id or lesson id. Each builds its query once under a lock, keeps it in a
 * field, and sets the id on a per-thread copy before listing. attachEntity passes the DAO's
 * session into each attached link.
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
 * DAO for table "PROGRAM_TO_LESSON" (entity ProgramToLesson).
 */
public class ProgramToLessonDao extends AbstractDao<ProgramToLesson, Long> {

    public static final String TABLENAME = "PROGRAM_TO_LESSON";

    /**
     * Properties of entity ProgramToLesson.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Primitive long matches the NOT NULL PROGRAM_ID column; LESSON_ID below follows the same
         * rule.
         */
        public final static Property programId = new Property(1, long.class, "programId", false, "PROGRAM_ID");
        public final static Property lessonId = new Property(2, long.class, "lessonId", false, "LESSON_ID");
    }

    /**
     * Set only by the two-argument constructor; otherwise null.
     */
    private DaoSession daoSession;

    /**
     * Each lookup's query is built on first use and reused afterwards.
     */
    private Query<ProgramToLesson> queryProgram_LessonsQuery;
    private Query<ProgramToLesson> queryLesson_ProgramToLessonsQuery;

    public ProgramToLessonDao(DaoConfig config) {
        super(config);
    }

    public ProgramToLessonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PROGRAM_TO_LESSON\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PROGRAM_ID\" INTEGER NOT NULL," + // 1: programId
                "\"LESSON_ID\" INTEGER NOT NULL);"); // 2: lessonId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROGRAM_TO_LESSON\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ProgramToLesson entity) {
        // Clearing first matters only for the id here, since the two link columns are bound on
        // every call.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // The getters return primitives, so no null check; indexes 2 and 3 follow ordinals 1 and
        // 2.
        stmt.bindLong(2, entity.getProgramId());

        stmt.bindLong(3, entity.getLessonId());
    }

    @Override
    protected void attachEntity(ProgramToLesson entity) {
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ProgramToLesson readEntity(Cursor cursor, int offset) {
        ProgramToLesson entity = new ProgramToLesson();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ProgramToLesson entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Read directly with getLong because both link columns are NOT NULL.
        entity.setProgramId(cursor.getLong(offset + 1));
        entity.setLessonId(cursor.getLong(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(ProgramToLesson entity, long rowId) {
        // Stores the rowid SQLite assigned on insert as the link's id and returns it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ProgramToLesson entity) {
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

    /** Rows whose programId is the given key. */
    public List<ProgramToLesson> _queryProgram_Lessons(Long programId) {
        // Locking only the lazy build ensures a single query object is created and stored; the
        // query itself runs outside the lock.
        synchronized (this) {
            if (queryProgram_LessonsQuery == null) {
                QueryBuilder<ProgramToLesson> queryBuilder = queryBuilder();
                // eq(null) reserves parameter 0, which setParameter fills per call.
                queryBuilder.where(Properties.programId.eq(null));
                queryProgram_LessonsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own instance, so the id set next cannot be
        // changed by another thread's call.
        Query<ProgramToLesson> query = queryProgram_LessonsQuery.forCurrentThread();
        query.setParameter(0, programId);
        return query.list();
    }

    /** Rows whose lessonId is the given key. */
    public List<ProgramToLesson> _queryLesson_ProgramToLessons(long lessonId) {
        synchronized (this) {
            if (queryLesson_ProgramToLessonsQuery == null) {
                QueryBuilder<ProgramToLesson> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.lessonId.eq(null));
                // Same pattern keyed on LESSON_ID; for lessonId 5 it returns every link row whose
                // LESSON_ID is 5, with no ordering requested.
                queryLesson_ProgramToLessonsQuery = queryBuilder.build();
            }
        }
        Query<ProgramToLesson> query = queryLesson_ProgramToLessonsQuery.forCurrentThread();
        query.setParameter(0, lessonId);
        return query.list();
    }
}
