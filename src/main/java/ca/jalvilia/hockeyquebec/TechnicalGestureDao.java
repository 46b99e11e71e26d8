/*
 * Persists Skill objects in the TECHNICAL_GESTURE table through greenDAO's AbstractDao hooks for
 * binding, reading and id writeback. The six columns hold the id, four text fields (name, key
 * point, video and common mistake) and an integer category. Every field, the key included, is a
 * nullable object, so bindValues binds only non-null values and readEntity turns SQL NULLs into
 * nulls. This DAO keeps no session field and does not override attachEntity. The column order in
 * createTable, the Properties ordinals, the 1-based bind indexes and the cursor offsets must stay
 * aligned.
 */
package ca.jalvilia.hockeyquebec;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "TECHNICAL_GESTURE" (entity Skill).
 */
public class TechnicalGestureDao extends AbstractDao<Skill, Long> {

    public static final String TABLENAME = "TECHNICAL_GESTURE";

    /**
     * Properties of entity Skill.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinals 0 to 5 fix both the cursor offsets and, plus one, the bind indexes used below.
         */
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        public final static Property keyPoint = new Property(2, String.class, "keyPoint", false, "KEY_POINT");
        public final static Property video = new Property(3, String.class, "video", false, "VIDEO");
        public final static Property commonMistake = new Property(4, String.class, "commonMistake", false, "COMMON_MISTAKE");
        public final static Property category = new Property(5, Integer.class, "category", false, "CATEGORY");
    }

    public TechnicalGestureDao(DaoConfig config) {
        super(config);
    }

    public TechnicalGestureDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY _id is the rowid, so leaving it unbound lets SQLite assign it on
        // insert.
        db.execSQL("CREATE TABLE " + constraint + "\"TECHNICAL_GESTURE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"KEY_POINT\" TEXT," + // 2: keyPoint
                "\"VIDEO\" TEXT," + // 3: video
                "\"COMMON_MISTAKE\" TEXT," + // 4: commonMistake
                "\"CATEGORY\" INTEGER);"); // 5: category
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TECHNICAL_GESTURE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Skill entity) {
        // The statement is reused, so clearing it stops earlier values from filling this Skill's
        // null fields; unbound slots are stored as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String keyPoint = entity.getKeyPoint();
        if (keyPoint != null) {
            stmt.bindString(3, keyPoint);
        }

        String video = entity.getVideo();
        if (video != null) {
            stmt.bindString(4, video);
        }

        String commonMistake = entity.getCommonMistake();
        if (commonMistake != null) {
            stmt.bindString(5, commonMistake);
        }

        // category is the only numeric field besides the id; it is widened to long and bound at
        // index 6.
        Integer category = entity.getCategory();
        if (category != null) {
            stmt.bindLong(6, category);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Skill readEntity(Cursor cursor, int offset) {
        Skill entity = new Skill();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Skill entity, int offset) {
        // Each column is read at offset plus ordinal, so offset 0 reads CATEGORY from column 5.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setKeyPoint(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVideo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCommonMistake(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCategory(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
    }

    @Override
    protected Long updateKeyAfterInsert(Skill entity, long rowId) {
        // rowId is the id SQLite assigned on insert; it is set on the Skill and returned as the
        // key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Skill entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // true lets AbstractDao refresh an existing Skill in place through the three-argument
        // readEntity.
        return true;
    }
}
