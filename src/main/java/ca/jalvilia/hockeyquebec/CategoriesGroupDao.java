/*
 * Maps CategoriesGroup objects to a three-column SQLite table for greenDAO: static methods create
 * and drop the table, bindValues writes an entity's fields into an insert or update statement, and
 * the readEntity methods fill an entity back from a cursor row. The position of each Property (0
 * id, 1 iconCode, 2 name) is both the cursor column read at offset plus that position and, plus
 * one, the statement parameter written, so the three orders must stay in step. attachEntity passes
 * the stored session to each entity it attaches.
 */
package ca.jalvilia.hockeyquebec;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CATEGORIES_GROUP" (entity CategoriesGroup).
 */
public class CategoriesGroupDao extends AbstractDao<CategoriesGroup, Long> {

    public static final String TABLENAME = "CATEGORIES_GROUP";

    /**
     * Properties of entity CategoriesGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property iconCode = new Property(1, Integer.class, "iconCode", false, "ICON_CODE");
        public final static Property name = new Property(2, String.class, "name", false, "NAME");
    }

    /**
     * Session handed to each attached entity; stays null when the one-argument constructor is
     * used.
     */
    private DaoSession daoSession;

    public CategoriesGroupDao(DaoConfig config) {
        super(config);
    }

    public CategoriesGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CATEGORIES_GROUP\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"ICON_CODE\" INTEGER NOT NULL," + // 1: iconCode
                "\"NAME\" TEXT NOT NULL);"); // 2: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CATEGORIES_GROUP\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CategoriesGroup entity) {
        // The statement is reused between calls, so earlier bindings are cleared first; a null
        // field then leaves its parameter unbound, which SQLite takes as NULL, and for the NOT
        // NULL columns ICON_CODE and NAME such a row is rejected.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer iconCode = entity.getIconCode();
        if (iconCode != null) {
            stmt.bindLong(2, iconCode);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
    }

    @Override
    protected void attachEntity(CategoriesGroup entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the row start partway into a wider cursor, e.g. offset 3 reads the id from
        // column 3 and the name from column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CategoriesGroup readEntity(Cursor cursor, int offset) {
        CategoriesGroup entity = new CategoriesGroup();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CategoriesGroup entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIconCode(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(CategoriesGroup entity, long rowId) {
        // rowId is the row id SQLite gave the insert; writing it back gives an entity inserted
        // with a null id its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CategoriesGroup entity) {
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
