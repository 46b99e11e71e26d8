/*
 * Robolectric tests of the account screen, login, logout, new-account form and About page. Each
 * test drives MainActivity against a FakeServer with canned replies, then checks preferences,
 * stored data, the requests the server received, dialog texts and started intents. State such as
 * credentials, the sync mark or offline mode is set before the activity starts. Every interaction
 * is followed by a Jobs.settle so that background work finishes before the assertions. In the form
 * helper, each spinner choice is settled before the next, so that each choice's follow-up work
 * runs before the next field is set.
 */
package ca.jalvilia.hockeyquebec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.Permission;
import java.util.Date;

import ca.jalvilia.hockeyquebec.activity.main.WebviewActivity;
import ca.jalvilia.hockeyquebec.activity.main.about.AboutFragment;
import ca.jalvilia.hockeyquebec.activity.main.account.AccountFragment;
import ca.jalvilia.hockeyquebec.activity.main.account.CreateAccountFragment;
import ca.jalvilia.hockeyquebec.migration.DataSyncManager;

/** Account, login, new account and About (jobs B1 to B5, B7 to B9, I1 to I4). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTest {

    /**
     * Canned GET account reply: one trainer with id 501 and an ahm object with id 1. Tests edit it
     * with String.replace to change a single field.
     */
    private static final String COACH = "{\"objects\":[{\"id\":501,\"name\":\"Sam Coach\",\"team_name\":\"Atom A Laval\","
            + "\"expiration_date\":\"2027-08-31T00:00\",\"birthday\":\"1985-05-12\",\"ahm\":{\"id\":1},\"trainer_types\":[100]}]}";

    /**
     * Searches the whole current activity, unlike AppTest.text(View, int), which searches under a
     * given root.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Marks the app as synced and registers the account reply before starting, so start-up skips
     * the catalogue sync and any account fetch receives COACH.
     */
    private void openAccount() throws Exception {
        synced();
        server.on("GET account", 200, COACH);
        start();
        click(activity, R.id.menutiemview_button_account);
    }

    @Test
    public void logsInAndShowsTheAccountThenSyncs() throws Exception {
        // The fake server accepts only this password at login.
        server.acceptPassword("coach123");
        openAccount();
        // Swapped in after the screen opens, so the fetch that follows login sees the same trainer
        // with a JSON null birthday.
        server.on("GET account", 200, COACH.replace("\"1985-05-12\"", "null"));
        type(R.id.edittext_login_text_username, "coach@example.org");
        type(R.id.edittext_login_text_password, "coach123");
        click(activity, R.id.textview_login_connect_button);
        // Gives login, the account fetch and the sync that follows time to finish before the
        // checks.
        Jobs.settle(3000);
        // A trainer without a birthday keeps the rest of its fields.
        assertEquals(Long.valueOf(1), DataSyncManager.getTrainer(activity, 501).getAhmId());
        assertEquals("Sam Coach", text(R.id.textview_login_account_coach_name_text));
        assertEquals("Atom A Laval", text(R.id.textview_login_account_team_name_text));
        // The expiration is shown as its date part only, without the time that the reply carries.
        assertEquals("2027-08-31", text(R.id.textview_login_account_expiration_date_text));
        // A successful login is expected to start a sync that requests both index/version and
        // supervised_trainer.
        assertFalse(server.made("GET index/version").isEmpty());
        assertFalse(server.made("GET supervised_trainer").isEmpty());
        // The preference read as last update time is expected to hold the trainer id 501.
        // showsTheStoredTrainerOffline sets it to 501 so that the stored trainer is found.
        assertEquals(501L, prefs().getLastUpdateTime());
    }

    @Test
    public void aWrongPasswordIsRefusedAndAnEmptyFieldIsNotSent() throws Exception {
        server.acceptPassword("coach123");
        openAccount();
        type(R.id.edittext_login_text_username, "coach@example.org");
        click(activity, R.id.textview_login_connect_button);
        assertEquals(activity.getString(R.string.login_bad_password), dialogMessage());
        assertTrue(server.made("POST user/login").isEmpty());

        // A typed but wrong password reaches the server, which refuses it. The app then shows the
        // can't-connect dialog and keeps no password.
        type(R.id.edittext_login_text_password, "wrong");
        click(activity, R.id.textview_login_connect_button);
        assertEquals(activity.getString(R.string.login_cant_connect), dialogMessage());
        assertEquals("", prefs().getPassword());
        assertFalse(prefs().hasCredentials());
    }

    @Test
    public void showsTheStoredTrainerOffline() throws Exception {
        // Credentials plus a stored trainer with id 501, with the network turned off before the
        // screen opens, so the names shown can only come from the stored row.
        loggedIn("coach@example.org");
        prefs().setLastUpdateTime(501);
        DataSyncManager.saveTrainer(org.robolectric.RuntimeEnvironment.getApplication(),
                new Trainer(501L, null, "Sam Offline", "Team Offline", new Date(), null, null));
        offline();
        openAccount();
        assertEquals("Sam Offline", text(R.id.textview_login_account_coach_name_text));
        assertEquals("Team Offline", text(R.id.textview_login_account_team_name_text));
    }

    @Test
    public void changingTheLanguageSavesItAndSchedulesARestart() throws Exception {
        loggedIn("coach@example.org");
        openAccount();
        // Tapping the first button of the language toggle is expected to choose French, as the
        // assertion below checks.
        android.view.ViewGroup toggle = (android.view.ViewGroup) activity.findViewById(R.id.mstb_langue_selector);
        toggle.getChildAt(0).performClick();
        Jobs.settle(1000);
        // Confirming the change ends the process, which would also end the test JVM. The temporary
        // SecurityManager turns that exit into a SecurityException. Its empty checkPermission lets
        // every other check pass, including the call that restores the previous manager.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        try {
            answer(DialogInterface.BUTTON_POSITIVE);
        } catch (SecurityException expected) {
            // The app ends its process to restart in the new language.
        } finally {
            // Restoring the previous manager in finally keeps it from applying to later tests,
            // even if the answer throws something else.
            System.setSecurityManager(before);
        }
        assertEquals("fr", prefs().getLanguage());
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // The restart is expected to be scheduled as an alarm, which the AlarmManager shadow
        // records.
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void logsOutDeletingThePersonalLessons() throws Exception {
        loggedIn("coach@example.org");
        // Stores one exercise order parsed from JSON, so that logout has a personal lesson to
        // delete.
        DataSyncManager.saveExerciseOrders(activityContext(), new com.google.gson.JsonParser()
                .parse("[{\"id\":7,\"name\":\"L\",\"category\":10000,\"description\":\"\",\"exercises_order\":[]}]").getAsJsonArray());
        assertEquals(1, DataSyncManager.getExerciseOrders(activityContext()).size());
        openAccount();
        click(activity, R.id.textview_login_disconnect_button);
        // Logout must empty the stored orders, clear the credentials and the user name, show the
        // login form again, and send the logout request.
        assertTrue(DataSyncManager.getExerciseOrders(activity).isEmpty());
        assertFalse(prefs().hasCredentials());
        assertEquals("", prefs().getUserName());
        assertTrue(activity.findViewById(R.id.edittext_login_text_username).isShown());
        assertFalse(server.made("POST user/logout").isEmpty());
    }

    /**
     * Returns the application object, so it can be used before any activity has been built.
     */
    private static Context activityContext() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    @Test
    public void aboutShowsTheOfficeAndOpensDialerMailAndSponsors() throws Exception {
        loggedIn("coach@example.org");
        openAccount();
        click(activity, R.id.textview_login_trainer_about_button);
        AboutFragment about = shown(AboutFragment.class);
        assertNotNull(about);
        assertEquals("Bureau", ((TextView) about.getView().findViewById(R.id.textview_google_map_marker_title)).getText().toString());
        // Each button should start exactly one intent. nextStarted takes them in start order, so
        // each check reads the intent of the click just before it.
        click(about.getView(), R.id.textview_about_call_us_button);
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + activity.getString(R.string.hq_phone_number), dial.getData().toString());
        click(about.getView(), R.id.textview_about_email_us_button);
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getData().toString().startsWith("mailto:"));
        // Each of the three sponsor logos must open an http page in a viewer.
        for (int logo : new int[]{R.id.imageView_about_tim_logo, R.id.imageView_about_hg_logo, R.id.imageView_about_timbit_logo}) {
            click(about.getView(), logo);
            Intent web = nextStarted();
            assertEquals(Intent.ACTION_VIEW, web.getAction());
            assertTrue(web.getData().toString().startsWith("http"));
        }
    }

    /**
     * Builds the activity directly instead of calling start, without marking the app as synced. It
     * then waits longer for start-up work before opening the new-account form from the login
     * screen.
     */
    private CreateAccountFragment openCreateAccount() throws Exception {
        controller = Robolectric.buildActivity(ca.jalvilia.hockeyquebec.activity.main.MainActivity.class).setup();
        activity = controller.get();
        Jobs.settle(4000);
        click(activity, R.id.menutiemview_button_account);
        click(activity, R.id.textView_login_create_account);
        return shown(CreateAccountFragment.class);
    }

    private void fillForm() throws Exception {
        fillForm(true);
    }

    /**
     * With withDivision false, the method returns after the association, leaving division and
     * class at their first entries.
     */
    private void fillForm(boolean withDivision) throws Exception {
        type(R.id.edittext_create_text_key, "KEY-123");
        type(R.id.edittext_create_name, "New Coach");
        type(R.id.edittext_create_text_username, "new@example.org");
        type(R.id.edittext_create_text_password, "pw");
        type(R.id.edittext_create_text_confirme_password, "pw");
        type(R.id.edittext_create_team_name, "Team");
        ((Spinner) activity.findViewById(R.id.spinner_create_region)).setSelection(1);
        // Lets the region choice finish its follow-up work before the association spinner is set.
        Jobs.settle(500);
        ((Spinner) activity.findViewById(R.id.spinner_create_association)).setSelection(1);
        if (!withDivision) {
            return;
        }
        ((Spinner) activity.findViewById(R.id.spinner_create_division)).setSelection(1);
        Jobs.settle(500);
        ((Spinner) activity.findViewById(R.id.spinner_create_classe)).setSelection(1);
        Jobs.settle(500);
    }

    @Test
    public void theNewAccountFormChecksItsFieldsAndTheServerRefusesTheKey() throws Exception {
        // The server refuses the account creation with 403, so the last submit below must end in
        // the failure dialog.
        server.on("POST user/create", 403, "{\"detail\":\"activation key refused\"}");
        openCreateAccount();
        Spinner regions = (Spinner) activity.findViewById(R.id.spinner_create_region);
        // The region list is expected to have three entries, with Montreal second, and the
        // division list three entries as well.
        assertEquals(3, regions.getAdapter().getCount());
        assertEquals("Montreal", regions.getAdapter().getItem(1));
        assertEquals(3, ((Spinner) activity.findViewById(R.id.spinner_create_division)).getAdapter().getCount());

        fillForm();
        activity.findViewById(R.id.textview_create_connect_button).setEnabled(true);
        click(activity, R.id.textview_create_connect_button);
        // The birthday has not been picked yet, so the first submit must stop on the birthday
        // check.
        assertEquals(activity.getString(R.string.create_popup_no_birdday), dialogMessage());
        // Picking accepts the picker's default, which is expected to be today in dd-MM-yyyy form.
        pick(activity.findViewById(R.id.edittext_create_birthday));
        assertEquals(new java.text.SimpleDateFormat("dd-MM-yyyy").format(new Date()), text(R.id.edittext_create_birthday));
        // Each step below breaks one field after fixing the previous one. The dialogs that appear
        // show the order in which fields are checked after the birthday: key, e-mail, class, then
        // association.
        type(R.id.edittext_create_text_key, "");
        click(activity, R.id.textview_create_connect_button);
        assertEquals(activity.getString(R.string.create_popup_no_key), dialogMessage());
        type(R.id.edittext_create_text_key, "KEY-123");
        type(R.id.edittext_create_text_username, "not-an-email");
        click(activity, R.id.textview_create_connect_button);
        assertEquals(activity.getString(R.string.create_popup_email_no_valid), dialogMessage());
        type(R.id.edittext_create_text_username, "new@example.org");
        ((Spinner) activity.findViewById(R.id.spinner_create_classe)).setSelection(0);
        click(activity, R.id.textview_create_connect_button);
        assertEquals(activity.getString(R.string.create_popup_no_class), dialogMessage());
        ((Spinner) activity.findViewById(R.id.spinner_create_classe)).setSelection(1);
        ((Spinner) activity.findViewById(R.id.spinner_create_association)).setSelection(0);
        click(activity, R.id.textview_create_connect_button);
        assertEquals(activity.getString(R.string.create_popup_no_ahm), dialogMessage());
        ((Spinner) activity.findViewById(R.id.spinner_create_association)).setSelection(1);
        // No create request may be sent while any check fails.
        assertTrue(server.made("POST user/create").isEmpty());

        type(R.id.edittext_create_text_username, "new@example.org");
        click(activity, R.id.textview_create_connect_button);
        // Choosing the second entry of each spinner is expected to send ids of 1 for the
        // association and the class.
        String body = server.made("POST user/create").get(0).getBody().readUtf8();
        assertTrue(body, body.contains("\"key\":\"KEY-123\"") && body.contains("\"association_id\":1") && body.contains("\"classe_id\":1"));
        assertEquals(activity.getString(R.string.create_popup_fail), dialogMessage());
        assertFalse(prefs().hasCredentials());

        // Leaving the form before the answer arrives still clears the credentials.
        server.slow("POST user/create", 1000);
        // The create reply is slowed by 1000 ms and the form is left at once. The 4000 ms settle
        // lets the reply arrive after the screen is gone.
        activity.findViewById(R.id.textview_create_connect_button).performClick();
        activity.onBackPressed();
        Jobs.settle(4000);
        assertFalse(prefs().hasCredentials());
    }

    @Test
    public void divisionsThatCannotBeReadAskForADivision() throws Exception {
        // The division reply has only an id and a name. With the division left unchosen, the
        // submit must ask for a division and send nothing.
        server.on("GET division", 200, "{\"objects\":[{\"id\":1,\"name\":\"Atom\"}]}");
        openCreateAccount();
        fillForm(false);
        pick(activity.findViewById(R.id.edittext_create_birthday));
        click(activity, R.id.textview_create_connect_button);
        assertEquals(activity.getString(R.string.create_popup_no_division), dialogMessage());
        assertTrue(server.made("POST user/create").isEmpty());
    }

    @Test
    public void anAcceptedAccountGoesBackToTheLoginAndLogsIn() throws Exception {
        // Creation succeeds, and the fake server accepts "pw", the password the form sends, so the
        // automatic login that follows succeeds too.
        server.on("POST user/create", 200, "{}");
        server.acceptPassword("pw");
        openCreateAccount();
        fillForm();
        pick(activity.findViewById(R.id.edittext_create_birthday));
        click(activity, R.id.textview_create_connect_button);
        Jobs.settle(3000);
        assertEquals(activity.getString(R.string.create_toast_sucess), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(server.made("POST user/login").isEmpty());
        // The automatic login must use the e-mail typed into the form.
        assertTrue(server.made("POST user/login").get(0).getBody().readUtf8().contains("new@example.org"));
        assertTrue(prefs().hasCredentials());
    }

    @Test
    public void privacyAndForgottenPasswordOpenTheirPages() throws Exception {
        openCreateAccount();
        click(activity, R.id.textview_confidentiality);
        Intent privacy = nextStarted();
        // Builds the viewer activity from the captured intent to check which URL it loads.
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, privacy).setup().get();
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webview_subview)).getLastLoadedUrl().contains("privacy"));

        // Returns to the login screen to reach the forgotten-password link, which must open the
        // server host's /forgot/ page.
        activity.onBackPressed();
        Jobs.settle(1000);
        click(activity, R.id.textview_login_forgot_password);
        Intent forgot = nextStarted();
        page = Robolectric.buildActivity(WebviewActivity.class, forgot).setup().get();
        assertEquals(FakeServer.host() + "/forgot/", shadowOf((WebView) page.findViewById(R.id.webview_subview)).getLastLoadedUrl());
    }
}
