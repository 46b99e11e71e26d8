/*
 * Upgrades a version-6 schema to version 7 by adding PROGRAM_INDEX to PROGRAM, then calls
 * resetLastCheck on a new AppPrefs and returns 7.
 */
package ca.jalvilia.hockeyquebec.migration;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import ca.jalvilia.hockeyquebec.Util.AppPrefs;

public class Migration6To7 extends MigrationBase {

    @Override
    public int migrate(SQLiteDatabase db, int oldVersion) {
        migrateBase(db, oldVersion);

        Log.d("hq", "dont call this, this is the migration to v7 database NO GENERATED !!!!");

        db.execSQL("ALTER TABLE PROGRAM ADD PROGRAM_INDEX INT");

        // Reached only if the ALTER TABLE succeeded.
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
        return 6;
    }

    public int getTargetVersion() {
        return 7;
    }
}
