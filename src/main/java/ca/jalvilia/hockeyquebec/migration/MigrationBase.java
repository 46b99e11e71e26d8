package ca.jalvilia.hockeyquebec.migration;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Shared part of the schema steps: each step runs migrateBase before its own changes.
 */
public abstract class MigrationBase implements Migration {

    /** The schema version this step reaches. */
    public abstract int getTargetVersion();

    /** Logs the step about to run on the open upgrade transaction. */
    protected void migrateBase(SQLiteDatabase db, int oldVersion) {
        Log.d("hq", "migrating database from v" + oldVersion + " to v" + getTargetVersion());
    }
}
