/*
 * Maps PersonalLesson objects, each with a name, category and description, to the PERSONAL_LESSON
 * table for greenDAO's AbstractDao. AbstractDao calls bindValues for inserts and updates and
 * readKey or readEntity when loading rows. After an insert, the generated row id is written onto
 * the entity. attachEntity passes the DAO's session to each attached entity through its attach
 * method. createTable, the Properties ordinals, the 1-based bind indexes and the cursor offsets
 * all follow one column order.
 */
package ca.jalvilia.hockeyquebec;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PERSONAL_LESSON" (entity PersonalLesson).
 */
public class PersonalLessonDao extends AbstractDao<PersonalLesson, Long> {

    public static final String TABLENAME = "PERSONAL_LESSON";

    /**
     * Properties of entity PersonalLesson.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        /**
         * An Integer stored in an INTEGER column; a null category is written as SQL NULL and read
         * back as null.
         */
        public final static Property category = new Property(2, Integer.class, "category", false, "CATEGORY");
        public final static Property description = new Property(3, String.class, "description", false, "DESCRIPTION");
    }

    /**
     * Set only by the two-argument constructor; the config-only form leaves it null.
     */
    private DaoSession daoSession;

    public PersonalLessonDao(DaoConfig config) {
        super(config);
    }

    public PersonalLessonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PERSONAL_LESSON\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"CATEGORY\" INTEGER," + // 2: category
                "\"DESCRIPTION\" TEXT);"); // 3: description
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PERSONAL_LESSON\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PersonalLesson entity) {
        // Clearing the reused statement first keeps values from the previous entity out; skipped
        // null fields then go in as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        Integer category = entity.getCategory();
        if (category != null) {
            // The category Integer is widened to long for bindLong at index 3, one past its
            // ordinal 2.
            stmt.bindLong(3, category);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
    }

    @Override
    protected void attachEntity(PersonalLesson entity) {
        super.attachEntity(entity);
        // Called by AbstractDao while it attaches a loaded or inserted entity; hands the entity
        // this DAO's session.
        entity.attach(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PersonalLesson readEntity(Cursor cursor, int offset) {
        PersonalLesson entity = new PersonalLesson();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PersonalLesson entity, int offset) {
        // Offset marks this entity's first column in the cursor, so offset 2 reads NAME from
        // column 3 and CATEGORY from column 4.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCategory(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(PersonalLesson entity, long rowId) {
        // Copies SQLite's assigned rowid onto the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PersonalLesson entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // true lets AbstractDao refresh an existing PersonalLesson in place through the
        // three-argument readEntity.
        return true;
    }
}
