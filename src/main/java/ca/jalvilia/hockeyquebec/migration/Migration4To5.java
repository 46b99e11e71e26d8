/*
 * Upgrades a version-4 schema to version 5 by adding a POSITION column to Program and creating two
 * category-group tables, then returns 5.
 */
package ca.jalvilia.hockeyquebec.migration;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class Migration4To5 extends MigrationBase {

    @Override
    public int migrate(SQLiteDatabase db, int oldVersion) {
        // Runs MigrationBase's shared step before the version-specific SQL.
        migrateBase(db, oldVersion);

        Log.d("hq", "dont call this, this is the migration to v5 database NO GENERATED !!!!");
        db.execSQL("ALTER TABLE Program ADD POSITION INT");

        // CREATE TABLE has no IF NOT EXISTS here. This must run only once against a schema that
        // lacks these tables, or SQLite raises an error.
        db.execSQL("CREATE TABLE CATEGORIES_GROUP" +
                "(_id INTEGER PRIMARY KEY NOT NULL, ICON_CODE INTEGER NOT NULL, NAME TEXT NOT NULL)"
        );

        db.execSQL("CREATE TABLE CATEGORY_GROUP_TO_EXERCISE" +
                "(_id INTEGER PRIMARY KEY NOT NULL, EXERCISE_ID INTEGER, CATEGORY_GROUP_ID INTEGER)"
        );

        return getTargetVersion();
    }

    @Override
    public Migration getNext() {
        // Returns null, so no further migration is chained from this one.
        return null;
    }

    @Override
    public int getVersion() {
        return 4;
    }

    public int getTargetVersion() {
        return 5;
    }
}
