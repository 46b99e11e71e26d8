/*
 * Handles schema upgrades for the DaoMaster database. Single-step upgrades from 4, 5 or 6 run the
 * matching migration in place; every other version pair drops all tables and recreates them.
 */
package ca.jalvilia.hockeyquebec.migration;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import ca.jalvilia.hockeyquebec.DaoMaster;

public class DatabaseHelper extends DaoMaster.DatabaseOpenHelper {

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only adjacent version pairs match. For example, an upgrade from 4 to 6 skips every
        // branch, so all stored data is dropped and onCreate builds an empty schema.
        if(oldVersion == 4 && newVersion == 5) {
            new Migration4To5().migrate(db, oldVersion);
        } else if (oldVersion == 5 && newVersion == 6) {
            new Migration5To6().migrate(db, oldVersion);
        } else if(oldVersion == 6 && newVersion == 7) {
            new Migration6To7().migrate(db, oldVersion);
        }else {
            Log.d("test", "DROP ALL TABLES !!!");
            DaoMaster.dropAllTables(db, true);
            onCreate(db);
        }
    }
}
