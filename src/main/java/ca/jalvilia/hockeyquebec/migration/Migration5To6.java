/*
 * Upgrades a version-5 schema to version 6. It adds category columns to TECHNICAL_GESTURE and
 * PROGRAM and a REQUIRE_VALID_ACCOUNT column to EXERCISE, and creates the PERSONAL_EXERCISE and
 * PERSONAL_LESSON tables. It then calls resetLastCheck on a new AppPrefs and returns 6.
 */
package ca.jalvilia.hockeyquebec.migration;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import ca.jalvilia.hockeyquebec.Util.AppPrefs;

public class Migration5To6 extends MigrationBase {

    @Override
    public int migrate(SQLiteDatabase db, int oldVersion) {
        migrateBase(db, oldVersion);

        Log.d("hq", "dont call this, this is the migration to v6 database NO GENERATED !!!!");

        db.execSQL("ALTER TABLE TECHNICAL_GESTURE ADD CATEGORY INT");

        db.execSQL("ALTER TABLE PROGRAM ADD CATEGORY INT");

        // Existing rows get NULL in each added column, since no default is given.
        db.execSQL("ALTER TABLE EXERCISE ADD REQUIRE_VALID_ACCOUNT BOOLEAN");

        db.execSQL("CREATE TABLE PERSONAL_EXERCISE" +
                "(_id INTEGER PRIMARY KEY NOT NULL, EXERCISE_INDEX INTEGER, DURATION INTEGER, EXERCISE_ID INTEGER, PERSONAL_LESSON_ID INTEGER)"
        );

        db.execSQL("CREATE TABLE PERSONAL_LESSON" +
                "(_id INTEGER PRIMARY KEY NOT NULL, NAME TEXT, CATEGORY INTEGER, DESCRIPTION TEXT)"
        );

        // Placed after all the SQL, so it runs only when every statement has succeeded; a failing
        // execSQL throws before this point.
        AppPrefs appPrefs = new AppPrefs();
        appPrefs.resetLastCheck();

        return getTargetVersion();
    }

    @Override
    public Migration getNext() {
        return null;
    }

    @Override
    public int getVersion() {
        return 5;
    }

    public int getTargetVersion() {
        return 6;
    }
}
