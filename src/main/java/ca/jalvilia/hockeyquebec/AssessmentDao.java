/*
 * Maps Assessment objects to the eighteen-column SQLite table ASSESSMENT for greenDAO. bindValues,
 * readEntity and the Properties ordinals all use the same column order, so a new field has to go
 * in the same place in createTable, both of those methods and Properties. Dates are stored as
 * epoch milliseconds and booleans as 1 or 0; any null field becomes a NULL column and reads back
 * as null. The DAO keeps the session it was built with and hands it to each entity it attaches,
 * which is what lets an assessment load and delete its elements.
 */
package ca.jalvilia.hockeyquebec;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "ASSESSMENT" (entity Assessment).
 */
public class AssessmentDao extends AbstractDao<Assessment, Long> {

    public static final String TABLENAME = "ASSESSMENT";

    /**
     * Properties of entity Assessment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property date = new Property(1, java.util.Date.class, "date", false, "DATE");
        public final static Property place = new Property(2, String.class, "place", false, "PLACE");
        public final static Property role = new Property(3, Integer.class, "role", false, "ROLE");
        public final static Property levelEi = new Property(4, Boolean.class, "levelEi", false, "LEVEL_EI");
        public final static Property levelEr = new Property(5, Boolean.class, "levelEr", false, "LEVEL_ER");
        public final static Property levelIc1q = new Property(6, Boolean.class, "levelIc1q", false, "LEVEL_IC1Q");
        public final static Property player1 = new Property(7, Integer.class, "player1", false, "PLAYER1");
        public final static Property player2 = new Property(8, Integer.class, "player2", false, "PLAYER2");
        public final static Property player3 = new Property(9, Integer.class, "player3", false, "PLAYER3");
        public final static Property player4 = new Property(10, Integer.class, "player4", false, "PLAYER4");
        public final static Property trainerEm = new Property(11, Integer.class, "trainerEm", false, "TRAINER_EM");
        public final static Property trainerEi = new Property(12, Integer.class, "trainerEi", false, "TRAINER_EI");
        public final static Property trainerHelper = new Property(13, Integer.class, "trainerHelper", false, "TRAINER_HELPER");
        public final static Property lessonId = new Property(14, Long.class, "lessonId", false, "LESSON_ID");
        public final static Property trainerId = new Property(15, Long.class, "trainerId", false, "TRAINER_ID");
        public final static Property isSaved = new Property(16, Boolean.class, "isSaved", false, "IS_SAVED");
        public final static Property isDirty = new Property(17, Boolean.class, "isDirty", false, "IS_DIRTY");
    }

    /**
     * Null when the one-argument constructor was used; attachEntity then gives entities a null
     * session, leaving them detached.
     */
    private DaoSession daoSession;

    public AssessmentDao(DaoConfig config) {
        super(config);
    }

    public AssessmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Kept for attachEntity; the base class receives the session too.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column except _id has a constraint, so any field may be stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ASSESSMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DATE\" INTEGER," + // 1: date
                "\"PLACE\" TEXT," + // 2: place
                "\"ROLE\" INTEGER," + // 3: role
                "\"LEVEL_EI\" INTEGER," + // 4: levelEi
                "\"LEVEL_ER\" INTEGER," + // 5: levelEr
                "\"LEVEL_IC1Q\" INTEGER," + // 6: levelIc1q
                "\"PLAYER1\" INTEGER," + // 7: player1
                "\"PLAYER2\" INTEGER," + // 8: player2
                "\"PLAYER3\" INTEGER," + // 9: player3
                "\"PLAYER4\" INTEGER," + // 10: player4
                "\"TRAINER_EM\" INTEGER," + // 11: trainerEm
                "\"TRAINER_EI\" INTEGER," + // 12: trainerEi
                "\"TRAINER_HELPER\" INTEGER," + // 13: trainerHelper
                "\"LESSON_ID\" INTEGER," + // 14: lessonId
                "\"TRAINER_ID\" INTEGER," + // 15: trainerId
                "\"IS_SAVED\" INTEGER," + // 16: isSaved
                "\"IS_DIRTY\" INTEGER);"); // 17: isDirty
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table is an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ASSESSMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Assessment entity) {
        // The statement is reused from one entity to the next; clearing first is what makes each
        // unbound null field below a NULL instead of an old value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves the key unbound, so an insert lets SQLite assign a new rowid.
            stmt.bindLong(1, id);
        }

        java.util.Date date = entity.getDate();
        if (date != null) {
            // Stored as milliseconds since the epoch; readEntity rebuilds the Date from the same
            // number.
            stmt.bindLong(2, date.getTime());
        }

        String place = entity.getPlace();
        if (place != null) {
            stmt.bindString(3, place);
        }

        Integer role = entity.getRole();
        if (role != null) {
            stmt.bindLong(4, role);
        }

        Boolean levelEi = entity.getLevelEi();
        if (levelEi != null) {
            // Booleans go in as 1 or 0; for example, true gives 1L.
            stmt.bindLong(5, levelEi ? 1L: 0L);
        }

        Boolean levelEr = entity.getLevelEr();
        if (levelEr != null) {
            stmt.bindLong(6, levelEr ? 1L: 0L);
        }

        Boolean levelIc1q = entity.getLevelIc1q();
        if (levelIc1q != null) {
            stmt.bindLong(7, levelIc1q ? 1L: 0L);
        }

        Integer player1 = entity.getPlayer1();
        if (player1 != null) {
            stmt.bindLong(8, player1);
        }

        Integer player2 = entity.getPlayer2();
        if (player2 != null) {
            stmt.bindLong(9, player2);
        }

        Integer player3 = entity.getPlayer3();
        if (player3 != null) {
            stmt.bindLong(10, player3);
        }

        Integer player4 = entity.getPlayer4();
        if (player4 != null) {
            stmt.bindLong(11, player4);
        }

        Integer trainerEm = entity.getTrainerEm();
        if (trainerEm != null) {
            stmt.bindLong(12, trainerEm);
        }

        Integer trainerEi = entity.getTrainerEi();
        if (trainerEi != null) {
            stmt.bindLong(13, trainerEi);
        }

        Integer trainerHelper = entity.getTrainerHelper();
        if (trainerHelper != null) {
            stmt.bindLong(14, trainerHelper);
        }

        Long lessonId = entity.getLessonId();
        if (lessonId != null) {
            stmt.bindLong(15, lessonId);
        }

        Long trainerId = entity.getTrainerId();
        if (trainerId != null) {
            // trainerId is bound at index 16; a null leaves the column NULL.
            stmt.bindLong(16, trainerId);
        }

        Boolean isSaved = entity.getIsSaved();
        if (isSaved != null) {
            // isSaved and isDirty are stored like the other booleans, so a null flag becomes NULL
            // and reads back as null, which isActive and isDone treat as false.
            stmt.bindLong(17, isSaved ? 1L: 0L);
        }

        Boolean isDirty = entity.getIsDirty();
        if (isDirty != null) {
            stmt.bindLong(18, isDirty ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(Assessment entity) {
        // The base class does its own attaching first; then the entity receives this DAO's session
        // so its relation getter and remove can reach the database.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0; a NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Assessment readEntity(Cursor cursor, int offset) {
        Assessment entity = new Assessment();
        // Fills a new object through the three-argument readEntity, so both paths share one column
        // mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Assessment entity, int offset) {
        // offset is where this entity's columns start in the cursor row, so each column is read at
        // offset plus its ordinal; for example, PLACE is at offset + 2.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setPlace(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // NULL is checked first so a missing value stays null instead of becoming a number.
        entity.setRole(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        // Any non-zero stored value reads as true, so 1 gives true and 0 gives false.
        entity.setLevelEi(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setLevelEr(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setLevelIc1q(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setPlayer1(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setPlayer2(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setPlayer3(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setPlayer4(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setTrainerEm(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setTrainerEi(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setTrainerHelper(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setLessonId(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setTrainerId(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setIsSaved(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
        // isDirty is the last column, at offset + 17, matching bind index 18.
        entity.setIsDirty(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
    }

    @Override
    protected Long updateKeyAfterInsert(Assessment entity, long rowId) {
        // SQLite gives an INTEGER PRIMARY KEY column the rowid, so storing rowId here makes the
        // entity's id match its _id after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Assessment entity) {
        // Null both for a null entity and for one not yet inserted with no id.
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
}
