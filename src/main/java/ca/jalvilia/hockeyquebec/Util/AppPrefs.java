/*
 * Wraps one private SharedPreferences store for the app's login name and password, chosen UI
 * language, sync and list-update timestamps, and three version strings. Each instance opens the
 * store through the application context and keeps a single editor, and every setter commits
 * synchronously through it. isRefreshDue and markSynced work as a pair: markSynced records the
 * current time and language, and a refresh is due once a day has passed or the language differs
 * from the one recorded. changeLanguageAndRestart saves the new language, schedules MainActivity
 * to relaunch, and ends the process.
 */
package ca.jalvilia.hockeyquebec.Util;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import ca.jalvilia.hockeyquebec.HQApplication;
import ca.jalvilia.hockeyquebec.activity.main.MainActivity;

import java.util.Calendar;
import java.util.Locale;

/**
 * Lint would otherwise flag the editor opened in the constructor, because it is committed later by
 * other methods.
 */
@SuppressLint("CommitPrefEdits")
public class AppPrefs {

    /**
     * Values are stored under these short keys, so each key must stay distinct and unchanged or
     * values saved earlier are no longer found.
     */
    private static final String KEY_LANGUAGE_USED = "4";
    private static final String KEY_ALREADY_SYNCED_LANGUAGE = "5";
    private static final String KEY_USERNAME = "1";
    private static final String KEY_USERPASS = "2";
    private static final String KEY_LAST_CHECK_TIME = "3";
    private static final String KEY_ONBOARDING_DONE = "8";
    private static final String KEY_LAST_LIST_UPDATE_TIME_MS = "7";
    private static final String KEY_PROGRAM_VERSION = "9";
    private static final String KEY_ASSESSMENT_VERSION = "10";
    private static final String KEY_TRAINERS_VERSION = "11";

    /**
     * Both are opened once per instance and shared by every getter and setter below.
     */
    SharedPreferences settings;
    SharedPreferences.Editor editor;

    public AppPrefs() {
        settings = HQApplication.getAppContext().getSharedPreferences(
                "APP_PREFS_INFO_HOCKEY_QUEBEC", Context.MODE_PRIVATE);
        editor = settings.edit();
    }

    private void saveString(String key, String value) {
        // commit() writes synchronously, so the value is on disk before the setter returns.
        editor.putString(key, value);
        editor.commit();

    }

    private String getStringPref(String key) {
        // A missing key yields "" rather than null, which lets callers test with equals("").
        return settings.getString(key, "");

    }

    private boolean getBooleanPref(String key) {
        return settings.getBoolean(key, false);

    }

    private long getLongPref(String key) {
        // A missing key yields 0, the epoch, so a check time that was never recorded reads as long
        // past.
        return settings.getLong(key, 0L);

    }

    private void saveLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();

    }

    public long getLastUpdateTime() {
        return getLongPref(KEY_LAST_LIST_UPDATE_TIME_MS);

    }

    public void setLastUpdateTime(long time) {
        saveLong(KEY_LAST_LIST_UPDATE_TIME_MS, time);
    }

    public boolean isOnboardingDone() {
        return getBooleanPref(KEY_ONBOARDING_DONE);
    }

    public String getUserName() {
        return getStringPref(KEY_USERNAME);

    }

    public void setUserName(String username) {
        saveString(KEY_USERNAME, username);
    }

    public String getPassword() {
        return getStringPref(KEY_USERPASS);

    }

    public void setPassword(String password) {
        Log.d("account_debug", "writing user pass to prefs");

        saveString(KEY_USERPASS, password);

    }

    /**
     * Only the password is tested; a stored user name with an empty password still counts as no
     * credentials.
     */
    public boolean hasCredentials() {
        return getStringPref(KEY_USERPASS).equals("") ? false : true;
    }

    public void resetLastCheck() {
        // Zero is the epoch, and the epoch plus one day is before now, so the next isRefreshDue
        // call sees the daily interval as elapsed.
        saveLong(KEY_LAST_CHECK_TIME, 0L);

    }

    /**
     * For example, a sync at 10:00 on one day moves the threshold to 10:00 the next day; at 09:00
     * that day the time test says not due, but a changed language still forces true.
     */
    public boolean isRefreshDue() {

        Boolean isDue = true;

        Calendar lastRecordedCal = Calendar.getInstance();
        lastRecordedCal.setTimeInMillis(getLongPref(KEY_LAST_CHECK_TIME));
        // Calendar.add rolls across month and year ends, so the threshold is always exactly one
        // calendar day later.
        lastRecordedCal.add(Calendar.DAY_OF_MONTH, 1);

        if (lastRecordedCal.after(Calendar.getInstance())) {
            isDue = false;
        }

        // If no language was recorded at the last sync, a refresh is due no matter how recent it
        // was.
        if (getStringPref(KEY_ALREADY_SYNCED_LANGUAGE).equals("")) {
            isDue = true;
        } else if (!getLanguage()
                .equals(getStringPref(KEY_ALREADY_SYNCED_LANGUAGE))) {
            isDue = true;
        }

        return isDue;
    }

    /**
     * The raw stored language is copied, not getLanguage(), so if none has been saved yet the
     * synced language is "" and the next isRefreshDue call still returns true.
     */
    public void markSynced() {
        saveString(KEY_ALREADY_SYNCED_LANGUAGE,
                getStringPref(KEY_LANGUAGE_USED));
        saveLong(KEY_LAST_CHECK_TIME, Calendar.getInstance()
                .getTimeInMillis());
    }

    public String getLanguage() {
        // The first call with nothing stored picks a default from the device locale: ISO3 "fra"
        // gives "fr" and any other locale gives "en". It is persisted, so later calls keep
        // returning it even if the locale changes.
        String lng = getStringPref(KEY_LANGUAGE_USED);
        if (lng == null || lng.equals("")) {
            if (Locale.getDefault().getISO3Language().equals("fra")) {
                lng = "fr";
            } else {
                lng = "en";
            }

            saveString(KEY_LANGUAGE_USED, lng);

        }
        return lng;
    }

    public void changeLanguageAndRestart(String language) {
        saveString(KEY_LANGUAGE_USED, language);

        // The PendingIntent, with request code 123456, is handed to AlarmManager so the launch
        // fires from outside this process 100 ms later.
        Intent i = new Intent(HQApplication.getAppContext(), MainActivity.class);
        PendingIntent pIntent = PendingIntent
                .getActivity(HQApplication.getAppContext(), 123456, i,
                        Intent.FLAG_ACTIVITY_NEW_TASK);
        AlarmManager alarmManager = (AlarmManager) HQApplication
                .getAppContext().getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 100,
                pIntent);
        // Exiting must come after the alarm is set, because the alarm is what brings the app back
        // with the new language loaded.
        System.exit(0);

    }

    public String getProgramVersion() {
        // Yields "" when no version was ever stored.
        String version = getStringPref(KEY_PROGRAM_VERSION);

        return version == null ? "" : version;

    }

    public void setProgramVersion(String version) {
        saveString(KEY_PROGRAM_VERSION, version);
    }

    public String getAssessmentVersion() {
        String version = getStringPref(KEY_ASSESSMENT_VERSION);

        return version == null ? "" : version;

    }

    public void setAssessmentVersion(String version) {
        saveString(KEY_ASSESSMENT_VERSION, version);
    }

    public String getTrainersVersion() {

        String version = getStringPref(KEY_TRAINERS_VERSION);

        return version == null ? "" : version;

    }

    public void setTrainersVersion(String version) {
        saveString(KEY_TRAINERS_VERSION, version);
    }
}
