package ca.jalvilia.hockeyquebec;

import android.app.Application;
import android.content.Context;

import ca.jalvilia.hockeyquebec.migration.DatabaseHelper;

/**
 * The application: holds the app context and the one DaoSession of the process.
 */
public class HQApplication extends Application {

    private static final String DATABASE_NAME = "hockeyquebec-db";

    private static Context appContext;

    private DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first: the migrations that run while the database opens read AppPrefs.
        appContext = getApplicationContext();
        DatabaseHelper helper = new DatabaseHelper(this, DATABASE_NAME, null);
        daoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
