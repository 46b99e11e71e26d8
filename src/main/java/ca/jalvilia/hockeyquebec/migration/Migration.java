/*
 * Defines one schema step: its source version, the next step, and migrate, which returns the
 * resulting version.
 */
package ca.jalvilia.hockeyquebec.migration;

import android.database.sqlite.SQLiteDatabase;

public interface Migration {

    int getVersion();
    Migration getNext();

    int migrate(SQLiteDatabase db, int oldVersion);
}
