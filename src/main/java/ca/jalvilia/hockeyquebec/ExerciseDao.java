/*
 * Maps Exercise objects to the 19-column EXERCISE table for greenDAO. bindValues writes each field
 * to the statement parameter one past its Property ordinal, and readEntity reads it from the
 * cursor column at offset plus that ordinal, so Properties, the CREATE TABLE column list,
 * bindValues and readEntity must keep the same order. Strings are stored as TEXT, Integer fields
 * as INTEGER, and the three Boolean fields stick, goaler and requireValidAccount as INTEGER 1 or
 * 0. No column is NOT NULL, and a null field travels both ways as SQL NULL.
 */
package ca.jalvilia.hockeyquebec;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "EXERCISE" (entity Exercise).
 */
public class ExerciseDao extends AbstractDao<Exercise, Long> {

    public static final String TABLENAME = "EXERCISE";

    /**
     * Properties of entity Exercise.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 18 double as column positions: e.g. duration, ordinal 7, is read from
         * cursor column offset+7 and written to statement parameter 8.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        public final static Property description = new Property(2, String.class, "description", false, "DESCRIPTION");
        public final static Property image = new Property(3, String.class, "image", false, "IMAGE");
        /**
         * lastUpdate is kept as a plain string; nothing here parses it as a date, so sorting on
         * this TEXT column compares text.
         */
        public final static Property lastUpdate = new Property(4, String.class, "lastUpdate", false, "LAST_UPDATE");
        public final static Property video = new Property(5, String.class, "video", false, "VIDEO");
        public final static Property stick = new Property(6, Boolean.class, "stick", false, "STICK");
        public final static Property duration = new Property(7, Integer.class, "duration", false, "DURATION");
        public final static Property keyPoint = new Property(8, String.class, "keyPoint", false, "KEY_POINT");
        public final static Property material = new Property(9, String.class, "material", false, "MATERIAL");
        public final static Property variante1 = new Property(10, String.class, "variante1", false, "VARIANTE1");
        public final static Property variante2 = new Property(11, String.class, "variante2", false, "VARIANTE2");
        public final static Property cpc = new Property(12, String.class, "cpc", false, "CPC");
        public final static Property commonMistake = new Property(13, String.class, "commonMistake", false, "COMMON_MISTAKE");
        public final static Property tips = new Property(14, String.class, "tips", false, "TIPS");
        public final static Property goaler = new Property(15, Boolean.class, "goaler", false, "GOALER");
        public final static Property position = new Property(16, Integer.class, "position", false, "POSITION");
        public final static Property thumbnail = new Property(17, String.class, "thumbnail", false, "THUMBNAIL");
        public final static Property requireValidAccount = new Property(18, Boolean.class, "requireValidAccount", false, "REQUIRE_VALID_ACCOUNT");
    }

    /**
     * Passed to each Exercise in attachEntity; null when the single-argument constructor was used.
     */
    private DaoSession daoSession;

    public ExerciseDao(DaoConfig config) {
        super(config);
    }

    public ExerciseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY aliases SQLite's row id, so an insert with no id gets a fresh
        // one, which updateKeyAfterInsert stores back on the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"EXERCISE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"DESCRIPTION\" TEXT," + // 2: description
                "\"IMAGE\" TEXT," + // 3: image
                "\"LAST_UPDATE\" TEXT," + // 4: lastUpdate
                "\"VIDEO\" TEXT," + // 5: video
                "\"STICK\" INTEGER," + // 6: stick
                "\"DURATION\" INTEGER," + // 7: duration
                "\"KEY_POINT\" TEXT," + // 8: keyPoint
                "\"MATERIAL\" TEXT," + // 9: material
                "\"VARIANTE1\" TEXT," + // 10: variante1
                "\"VARIANTE2\" TEXT," + // 11: variante2
                "\"CPC\" TEXT," + // 12: cpc
                "\"COMMON_MISTAKE\" TEXT," + // 13: commonMistake
                "\"TIPS\" TEXT," + // 14: tips
                "\"GOALER\" INTEGER," + // 15: goaler
                "\"POSITION\" INTEGER," + // 16: position
                "\"THUMBNAIL\" TEXT," + // 17: thumbnail
                "\"REQUIRE_VALID_ACCOUNT\" INTEGER);"); // 18: requireValidAccount
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXERCISE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Exercise entity) {
        // Clearing first is needed because the statement is reused: a field that is null now would
        // otherwise keep the value bound for an earlier entity.
        stmt.clearBindings();

        // id is optional: when null, parameter 1 stays NULL and SQLite picks the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }

        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(4, image);
        }

        String lastUpdate = entity.getLastUpdate();
        if (lastUpdate != null) {
            stmt.bindString(5, lastUpdate);
        }

        String video = entity.getVideo();
        if (video != null) {
            stmt.bindString(6, video);
        }

        Boolean stick = entity.getStick();
        if (stick != null) {
            // Booleans become 1 or 0; e.g. stick true binds 1 at parameter 7, stick false binds 0,
            // and a null stick leaves the parameter NULL.
            stmt.bindLong(7, stick ? 1L: 0L);
        }

        Integer duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(8, duration);
        }

        String keyPoint = entity.getKeyPoint();
        if (keyPoint != null) {
            stmt.bindString(9, keyPoint);
        }

        String material = entity.getMaterial();
        if (material != null) {
            stmt.bindString(10, material);
        }

        String variante1 = entity.getVariante1();
        if (variante1 != null) {
            stmt.bindString(11, variante1);
        }

        String variante2 = entity.getVariante2();
        if (variante2 != null) {
            stmt.bindString(12, variante2);
        }

        String cpc = entity.getCpc();
        if (cpc != null) {
            stmt.bindString(13, cpc);
        }

        String commonMistake = entity.getCommonMistake();
        if (commonMistake != null) {
            stmt.bindString(14, commonMistake);
        }

        String tips = entity.getTips();
        if (tips != null) {
            stmt.bindString(15, tips);
        }

        Boolean goaler = entity.getGoaler();
        if (goaler != null) {
            stmt.bindLong(16, goaler ? 1L: 0L);
        }

        Integer position = entity.getPosition();
        if (position != null) {
            stmt.bindLong(17, position);
        }

        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(18, thumbnail);
        }

        Boolean requireValidAccount = entity.getRequireValidAccount();
        if (requireValidAccount != null) {
            // Parameter 19 is the last one and matches the 19th column REQUIRE_VALID_ACCOUNT,
            // which readEntity reads at offset+18.
            stmt.bindLong(19, requireValidAccount ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(Exercise entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, which lets the same code read
        // a row that sits after other columns in a wider result.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Exercise readEntity(Cursor cursor, int offset) {
        // Creates an empty entity and fills it with the in-place overload, so both overloads share
        // one column mapping.
        Exercise entity = new Exercise();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Exercise entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLastUpdate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVideo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Any nonzero stored value reads as true, so a 2 written by other SQL still maps to true;
        // only 0 maps to false and NULL stays null.
        entity.setStick(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setDuration(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setKeyPoint(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMaterial(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setVariante1(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setVariante2(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCpc(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCommonMistake(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTips(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setGoaler(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setPosition(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setThumbnail(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setRequireValidAccount(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
    }

    @Override
    protected Long updateKeyAfterInsert(Exercise entity, long rowId) {
        // rowId comes from the insert; afterwards the entity's id equals its SQLite row id, e.g.
        // the first row inserted into an empty table with no id gets 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Exercise entity) {
        // Returns null for a null entity and for an entity whose id has not been set.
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
