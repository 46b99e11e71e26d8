/*
 * Maps AssessmentElement objects to the seven-column SQLite table ASSESSMENT_ELEMENT for greenDAO,
 * and answers the to-many lookup of an assessment's elements by ASSESSMENT_ID. bindValues,
 * readEntity and Properties share one column order, key first and flagged last.
 * _queryAssessment_Elements builds its query once and keeps it in a field. Each call runs a
 * per-thread copy with the assessment id bound, which is how Assessment.getElements and
 * Assessment.remove get their rows.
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
 * DAO for table "ASSESSMENT_ELEMENT" (entity AssessmentElement).
 */
public class AssessmentElementDao extends AbstractDao<AssessmentElement, Long> {

    public static final String TABLENAME = "ASSESSMENT_ELEMENT";

    /**
     * Properties of entity AssessmentElement.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property assessmentId = new Property(1, Long.class, "assessmentId", false, "ASSESSMENT_ID");
        public final static Property categoryId = new Property(2, Integer.class, "categoryId", false, "CATEGORY_ID");
        public final static Property position = new Property(3, Integer.class, "position", false, "POSITION");
        public final static Property value = new Property(4, Integer.class, "value", false, "VALUE");
        public final static Property comment = new Property(5, String.class, "comment", false, "COMMENT");
        public final static Property flagged = new Property(6, Boolean.class, "flagged", false, "FLAGGED");
    }

    /**
     * Created once under this DAO's lock and then reused by every lookup.
     */
    private Query<AssessmentElement> queryAssessment_ElementsQuery;

    public AssessmentElementDao(DaoConfig config) {
        super(config);
    }

    public AssessmentElementDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ASSESSMENT_ELEMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ASSESSMENT_ID\" INTEGER," + // 1: assessmentId
                "\"CATEGORY_ID\" INTEGER," + // 2: categoryId
                "\"POSITION\" INTEGER," + // 3: position
                "\"VALUE\" INTEGER," + // 4: value
                "\"COMMENT\" TEXT," + // 5: comment
                "\"FLAGGED\" INTEGER);"); // 6: flagged
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ASSESSMENT_ELEMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AssessmentElement entity) {
        // Clearing first makes each null field below go in as NULL instead of keeping the value
        // bound for the previous element.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long assessmentId = entity.getAssessmentId();
        if (assessmentId != null) {
            // assessmentId is the link to the owning assessment; a null leaves it NULL, and the
            // row is then not returned by the lookup for any non-null id.
            stmt.bindLong(2, assessmentId);
        }

        Integer categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(3, categoryId);
        }

        Integer position = entity.getPosition();
        if (position != null) {
            stmt.bindLong(4, position);
        }

        Integer value = entity.getValue();
        if (value != null) {
            stmt.bindLong(5, value);
        }

        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(6, comment);
        }

        Boolean flagged = entity.getFlagged();
        if (flagged != null) {
            // flagged goes in as 1 or 0, and readEntity reads any non-zero value back as true.
            stmt.bindLong(7, flagged ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AssessmentElement readEntity(Cursor cursor, int offset) {
        AssessmentElement entity = new AssessmentElement();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AssessmentElement entity, int offset) {
        // Each column is read at offset plus its ordinal, so with offset 0 the comment is at 5 and
        // flagged at 6.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAssessmentId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCategoryId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setPosition(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setValue(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setComment(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFlagged(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
    }

    @Override
    protected Long updateKeyAfterInsert(AssessmentElement entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY and so equals the SQLite rowid; copying it back gives a
        // newly inserted element its id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AssessmentElement entity) {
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

    /** Rows whose assessmentId is the given key. */
    public List<AssessmentElement> _queryAssessment_Elements(Long assessmentId) {
        // The lock makes only one thread build the cached query; later calls skip straight past
        // it.
        synchronized (this) {
            if (queryAssessment_ElementsQuery == null) {
                QueryBuilder<AssessmentElement> queryBuilder = queryBuilder();
                // The null is only a placeholder for parameter 0, the one condition of the query,
                // which setParameter replaces on each call.
                queryBuilder.where(Properties.assessmentId.eq(null));
                queryAssessment_ElementsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a copy owned by the calling thread, so setting the parameter here
        // does not change the id another thread is querying with.
        Query<AssessmentElement> query = queryAssessment_ElementsQuery.forCurrentThread();
        query.setParameter(0, assessmentId);
        // Returns the matching rows in whatever order SQLite gives, since the query sets no ORDER
        // BY.
        return query.list();
    }
}
