/*
 * Defines the database schema at one version and builds sessions over an open SQLiteDatabase. The
 * static helpers create or drop every entity table through the DAOs' own static methods, and the
 * open helper runs the create path on a new database. The constructor registers each DAO class so
 * its configuration is held in daoConfigMap. newSession passes that map to DaoSession, which
 * clones each entry, so a DAO must be registered here before any session can use it.
 */
package ca.jalvilia.hockeyquebec;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 7): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to SQLiteOpenHelper and to the base class; raising it makes Android call the
     * helper's onUpgrade on databases stored at a lower version.
     */
    public static final int SCHEMA_VERSION = 7;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // The ifNotExists flag is forwarded unchanged to every DAO's createTable.
        TechnicalGestureDao.createTable(db, ifNotExists);
        AssessmentElementDao.createTable(db, ifNotExists);
        AssessmentDao.createTable(db, ifNotExists);
        TrainerDao.createTable(db, ifNotExists);
        AhmDao.createTable(db, ifNotExists);
        RegionDao.createTable(db, ifNotExists);
        ExerciseDao.createTable(db, ifNotExists);
        CategoryDao.createTable(db, ifNotExists);
        ProgramDao.createTable(db, ifNotExists);
        LessonDao.createTable(db, ifNotExists);
        CategoriesGroupDao.createTable(db, ifNotExists);
        CategoryGroupToExerciseDao.createTable(db, ifNotExists);
        CategoryToExerciseDao.createTable(db, ifNotExists);
        LessonToExercisesDao.createTable(db, ifNotExists);
        ProgramToLessonDao.createTable(db, ifNotExists);
        PersonalExerciseDao.createTable(db, ifNotExists);
        PersonalLessonDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // Drops the same seventeen tables in the same order as createAllTables.
        TechnicalGestureDao.dropTable(db, ifExists);
        AssessmentElementDao.dropTable(db, ifExists);
        AssessmentDao.dropTable(db, ifExists);
        TrainerDao.dropTable(db, ifExists);
        AhmDao.dropTable(db, ifExists);
        RegionDao.dropTable(db, ifExists);
        ExerciseDao.dropTable(db, ifExists);
        CategoryDao.dropTable(db, ifExists);
        ProgramDao.dropTable(db, ifExists);
        LessonDao.dropTable(db, ifExists);
        CategoriesGroupDao.dropTable(db, ifExists);
        CategoryGroupToExerciseDao.dropTable(db, ifExists);
        CategoryToExerciseDao.dropTable(db, ifExists);
        LessonToExercisesDao.dropTable(db, ifExists);
        ProgramToLessonDao.dropTable(db, ifExists);
        PersonalExerciseDao.dropTable(db, ifExists);
        PersonalLessonDao.dropTable(db, ifExists);
    }
    
    /**
     * It supplies only onCreate, so a concrete subclass must implement SQLiteOpenHelper's abstract
     * onUpgrade.
     */
    public static abstract class DatabaseOpenHelper extends SQLiteOpenHelper {

        public DatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // onCreate runs only for a database that has no schema yet, so the tables are created
            // without the if-not-exists guard.
            createAllTables(db, false);
        }
    }

    /**
     * DaoSession looks up and clones the config of each of these seventeen classes, so a DAO
     * missing here makes its lookup return null and the session constructor fail.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(TechnicalGestureDao.class);
        registerDaoClass(AssessmentElementDao.class);
        registerDaoClass(AssessmentDao.class);
        registerDaoClass(TrainerDao.class);
        registerDaoClass(AhmDao.class);
        registerDaoClass(RegionDao.class);
        registerDaoClass(ExerciseDao.class);
        registerDaoClass(CategoryDao.class);
        registerDaoClass(ProgramDao.class);
        registerDaoClass(LessonDao.class);
        registerDaoClass(CategoriesGroupDao.class);
        registerDaoClass(CategoryGroupToExerciseDao.class);
        registerDaoClass(CategoryToExerciseDao.class);
        registerDaoClass(LessonToExercisesDao.class);
        registerDaoClass(ProgramToLessonDao.class);
        registerDaoClass(PersonalExerciseDao.class);
        registerDaoClass(PersonalLessonDao.class);
    }
    
    /**
     * Defaults to the Session identity scope; the overload below lets callers pick another
     * IdentityScopeType.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
