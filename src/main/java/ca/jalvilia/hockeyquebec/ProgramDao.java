/*
 * Maps Program objects to the PROGRAM table through greenDAO's AbstractDao hooks. Each Program has
 * a name, position, category and an index stored in the PROGRAM_INDEX column. bindValues feeds
 * insert and update statements, readKey and readEntity rebuild objects from cursor rows, and
 * updateKeyAfterInsert copies the generated id back. attachEntity passes the DAO's session into
 * each attached Program. All five columns keep one order across createTable, the Properties
 * ordinals, the bind indexes and the cursor offsets.
 */
package ca.jalvilia.hockeyquebec;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PROGRAM" (entity Program).
 */
public class ProgramDao extends AbstractDao<Program, Long> {

    public static final String TABLENAME = "PROGRAM";

    /**
     * Properties of entity Program.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        public final static Property position = new Property(2, Integer.class, "position", false, "POSITION");
        public final static Property category = new Property(3, Integer.class, "category", false, "CATEGORY");
        /**
         * The property is named index but its column is PROGRAM_INDEX; conditions built from this
         * Property use the column name.
         */
        public final static Property index = new Property(4, Integer.class, "index", false, "PROGRAM_INDEX");
    }

    /**
     * Stays null when the DAO is built with the config-only constructor.
     */
    private DaoSession daoSession;

    public ProgramDao(DaoConfig config) {
        super(config);
    }

    public ProgramDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY aliases SQLite's rowid, so leaving the id unbound on insert
        // lets the database choose it.
        db.execSQL("CREATE TABLE " + constraint + "\"PROGRAM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"POSITION\" INTEGER," + // 2: position
                "\"CATEGORY\" INTEGER," + // 3: category
                "\"PROGRAM_INDEX\" INTEGER);"); // 4: index
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROGRAM\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Program entity) {
        // The statement is reused, so clearing it first keeps the previous Program's values from
        // standing in for this one's null fields.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        Integer position = entity.getPosition();
        if (position != null) {
            stmt.bindLong(3, position);
        }

        Integer category = entity.getCategory();
        if (category != null) {
            stmt.bindLong(4, category);
        }

        // Bound at index 5, one more than ordinal 4; a null index leaves the slot NULL.
        Integer index = entity.getIndex();
        if (index != null) {
            stmt.bindLong(5, index);
        }
    }

    @Override
    protected void attachEntity(Program entity) {
        super.attachEntity(entity);
        // Runs as AbstractDao attaches a loaded or inserted Program, giving it this DAO's session.
        entity.attach(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Program readEntity(Cursor cursor, int offset) {
        Program entity = new Program();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Program entity, int offset) {
        // Columns are read at offset plus ordinal, so with offset 0 PROGRAM_INDEX comes from
        // column 4; SQL NULLs become nulls.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPosition(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setCategory(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setIndex(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(Program entity, long rowId) {
        // rowId is the id SQLite assigned on insert; it becomes the entity's id and the returned
        // key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Program entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // true allows AbstractDao to reload an existing Program in place through the
        // three-argument readEntity.
        return true;
    }
}
