/*
 * Maps Trainer objects to rows of the TRAINER SQLite table and back, on top of the AbstractDao
 * base class. One column order is shared by four places: the Properties ordinals, the column list
 * in createTable, the bind indexes in bindValues (ordinal plus one) and the cursor offsets in
 * readEntity. Dates are stored as INTEGER millisecond values. A null field is left unbound on
 * write and read back as null. After an insert the new row id is copied into the entity.
 */
package ca.jalvilia.hockeyquebec;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "TRAINER" (entity Trainer).
 */
public class TrainerDao extends AbstractDao<Trainer, Long> {

    /**
     * createTable and dropTable repeat this name as a quoted literal instead of using this
     * constant, so a rename has to change all three.
     */
    public static final String TABLENAME = "TRAINER";

    /**
     * Properties of entity Trainer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position. It must equal the column's place in
         * createTable, its bind index minus one in bindValues, and its offset step in readEntity.
         * Only id is marked as the primary key, and it is stored in the "_id" column.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property code = new Property(1, String.class, "code", false, "CODE");
        public final static Property name = new Property(2, String.class, "name", false, "NAME");
        public final static Property teamName = new Property(3, String.class, "teamName", false, "TEAM_NAME");
        /**
         * Both Date properties are stored as INTEGER milliseconds from Date.getTime, not as text.
         */
        public final static Property expirationDate = new Property(4, java.util.Date.class, "expirationDate", false, "EXPIRATION_DATE");
        public final static Property birthday = new Property(5, java.util.Date.class, "birthday", false, "BIRTHDAY");
        public final static Property ahmId = new Property(6, Long.class, "ahmId", false, "AHM_ID");
    }

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then hands that null
     * to the entity.
     */
    private DaoSession daoSession;

    public TrainerDao(DaoConfig config) {
        super(config);
    }

    public TrainerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table does
        // nothing. With false, SQLite raises an error if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id an alias of the SQLite rowid, so an insert with id unbound
        // gets a new id, which updateKeyAfterInsert then writes back to the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"TRAINER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CODE\" TEXT," + // 1: code
                "\"NAME\" TEXT," + // 2: name
                "\"TEAM_NAME\" TEXT," + // 3: teamName
                "\"EXPIRATION_DATE\" INTEGER," + // 4: expirationDate
                "\"BIRTHDAY\" INTEGER," + // 5: birthday
                "\"AHM_ID\" INTEGER);"); // 6: ahmId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRAINER\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Trainer entity) {
        // Clearing first ensures that a null field leaves its parameter NULL, rather than keeping
        // the value bound for an earlier entity when the statement is reused.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Statement parameters count from 1, so ordinal 0 (id) binds at 1 and ordinal 6
            // (ahmId) binds at 7.
            stmt.bindLong(1, id);
        }

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String teamName = entity.getTeamName();
        if (teamName != null) {
            stmt.bindString(4, teamName);
        }

        java.util.Date expirationDate = entity.getExpirationDate();
        if (expirationDate != null) {
            // Stores the Date as its millisecond count; for example, a Date 1000 ms after the
            // epoch binds 1000. readEntity turns it back with new Date(long).
            stmt.bindLong(5, expirationDate.getTime());
        }

        java.util.Date birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindLong(6, birthday.getTime());
        }

        Long ahmId = entity.getAhmId();
        if (ahmId != null) {
            stmt.bindLong(7, ahmId);
        }
    }

    @Override
    protected void attachEntity(Trainer entity) {
        super.attachEntity(entity);
        // Runs after the base class has recorded the entity, and gives it the session saved by the
        // two-argument constructor.
        entity.attach(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset allows the key to be read when the Trainer columns start partway through a
        // wider row; with offset 3, the id is read from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Trainer readEntity(Cursor cursor, int offset) {
        Trainer entity = new Trainer();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Trainer entity, int offset) {
        // Each column is checked for NULL first, so a NULL column gives a null field instead of a
        // 0 or an empty value. This mirrors bindValues, which leaves null fields unbound.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTeamName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Reverses the millisecond storage used in bindValues.
        entity.setExpirationDate(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setBirthday(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setAhmId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
    }

    @Override
    protected Long updateKeyAfterInsert(Trainer entity, long rowId) {
        // The rowid returned by the insert becomes the entity's id, so the caller's object holds
        // its key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Trainer entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class run updates on Trainer rows.
        return true;
    }
}
