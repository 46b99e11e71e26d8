/*
 * Checks the app's local database against the catalogue in api.json. Each test writes through
 * DataSyncManager's save or sync calls and reads the result back through its getters, so each pair
 * must agree on ids, links and order. The catalogue tests parse the fixture, sometimes change the
 * tree, and reserialise it into the org.json array that saveProgram takes. The last test builds a
 * version 6 file by hand with DaoMaster and raw SQL, then opens it through DatabaseHelper to check
 * that the upgrade to version 7 keeps existing rows.
 */
package ca.jalvilia.hockeyquebec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import ca.jalvilia.hockeyquebec.migration.DataSyncManager;
import ca.jalvilia.hockeyquebec.migration.DatabaseHelper;

/** The database through DataSyncManager and HQApplication, as the app uses them. */
@RunWith(RobolectricTestRunner.class)
public class DataTest {

    /**
     * Every read and write in this class goes through this one Robolectric application context.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Parses the classpath resource /api.json, the same file FakeServer serves, keyed by "METHOD
     * route". Each call builds a new tree, so a test may change what it gets without affecting
     * other calls.
     */
    static JsonObject fixture() {
        return new JsonParser().parse(new InputStreamReader(DataTest.class.getResourceAsStream("/api.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Test
    public void aSavedCatalogueReadsBack() throws Exception {
        // saveProgram takes an org.json JSONArray, so the Gson array is passed through its string
        // form.
        DataSyncManager.saveProgram(context, new JSONArray(fixture().getAsJsonObject("GET index").getAsJsonArray("program").toString()));
        assertEquals(2, DataSyncManager.getProgramModules(context).size());
        ca.jalvilia.hockeyquebec.model.Lesson lesson = DataSyncManager.getLesson(context, 12);
        assertEquals("Lesson 2 - Movement", lesson.getName());
        // Exercise 101 must come out as the third exercise of lesson 12, which is read from the
        // saved order.
        assertEquals(3, lesson.getExerciseNumber(DataSyncManager.getExercise(context, 101)));
        assertEquals(6, DataSyncManager.getExercises(context).size());
        List<String> roots = new ArrayList<>();
        for (ca.jalvilia.hockeyquebec.model.Category category : DataSyncManager.getRootCategories(context)) {
            roots.add(category.getName());
        }
        // The expected string fixes the order, so the root categories must come back in exactly
        // this alphabetical sequence.
        assertEquals("[Puck control, Shooting, Skating]", roots.toString());
        List<Integer> icons = new ArrayList<>();
        for (CategoriesGroup group : DataSyncManager.getExerciseCategoryGroups(context, 101)) {
            icons.add(group.getIconCode());
        }
        // Checking both icons and the size accepts the two groups in either order, but rejects a
        // third or a duplicate.
        assertTrue(icons.contains(100) && icons.contains(200) && icons.size() == 2);
    }

    @Test
    public void unreadableEntriesAreLeftOutAndNoLinkReplacesAnother() throws Exception {
        JsonArray program = fixture().getAsJsonObject("GET index").getAsJsonArray("program");
        // Module index 1 receives every added lesson.
        JsonObject module = program.get(1).getAsJsonObject();
        // Lesson 1 with exercise 2101 and lesson 12 with exercise 101 once had the same link id,
        // and so had group 1 with exercise 2101 and group 12 with exercise 101.
        JsonObject exercise = module.getAsJsonArray("lessons").get(0).getAsJsonObject().getAsJsonArray("exercises").get(0).getAsJsonObject().deepCopy();
        // The deepCopy leaves the fixture's exercise unchanged, and the new id 2101 makes the copy
        // an exercise of its own.
        exercise.addProperty("id", 2101);
        // The copy's only category group, id 1 with icon 500, must not replace either group linked
        // to exercise 101.
        exercise.add("categories_group", new JsonParser().parse("[{\"id\":1,\"name\":\"Handling\",\"icon_code\":500}]"));
        // Lesson 1 orders only 2101. The second exercise added below has no entry in
        // exercises_order.
        JsonObject lesson = new JsonParser().parse("{\"id\":1,\"name\":\"Partly ordered\",\"exercises_order\":[{\"exercise_id\":2101,\"number_in_lesson\":1}],\"exercises\":[]}").getAsJsonObject();
        lesson.getAsJsonArray("exercises").add(exercise);
        // This adds the first exercise of lesson index 1 itself, not a copy, so it belongs to two
        // lessons.
        lesson.getAsJsonArray("exercises").add(module.getAsJsonArray("lessons").get(1).getAsJsonObject().getAsJsonArray("exercises").get(0));
        module.getAsJsonArray("lessons").add(lesson);
        // Lesson 13 has neither exercises nor exercises_order and must be left out.
        module.getAsJsonArray("lessons").add(new JsonParser().parse("{\"id\":13,\"name\":\"No order\"}"));
        // Module 3 has no position and must be left out.
        program.add(new JsonParser().parse("{\"id\":3,\"name\":\"No position\"}"));

        DataSyncManager.saveProgram(context, new JSONArray(program.toString()));
        // Still two modules, because module 3 was skipped.
        assertEquals(2, DataSyncManager.getProgramModules(context).size());
        assertNull(DataSyncManager.getLesson(context, 13));
        // Lesson 12 keeps its three exercises even though lesson 1 now links exercises too.
        assertEquals(3, DataSyncManager.getLesson(context, 12).getExercises().size());
        // Exercise 101 keeps its two groups, so group 1 on exercise 2101 replaced neither of them.
        assertEquals(2, DataSyncManager.getExerciseCategoryGroups(context, 101).size());
        ca.jalvilia.hockeyquebec.model.Lesson partly = DataSyncManager.getLesson(context, 1);
        // The getter's order is not relied on. After sorting, 2101 (number 1) comes first and the
        // unordered 104 follows it.
        partly.sortExercises();
        assertEquals(Long.valueOf(2101), partly.getExercises().get(0).getId());
        assertEquals(Long.valueOf(104), partly.getExercises().get(1).getId());
    }

    @Test
    public void personalLessonsAreSavedSyncedAndDeleted() throws Exception {
        // Lesson 7's array lists item 71 (number 2, 10 minutes) before item 72 (number 1, 5
        // minutes), so any sort has to reverse them.
        JsonArray lessons = new JsonParser().parse("[{\"id\":7,\"name\":\"Monday\",\"category\":10000,\"description\":\"d\",\"exercises_order\":["
                + "{\"id\":71,\"duration\":10,\"exercise_id\":103,\"number_in_lesson\":2},{\"id\":72,\"duration\":5,\"exercise_id\":101,\"number_in_lesson\":1}]}]").getAsJsonArray();
        // saveExerciseOrders reports success through its return value.
        assertTrue(DataSyncManager.saveExerciseOrders(context, lessons));
        PersonalLesson stored = DataSyncManager.getExerciseOrders(context).get(0);
        assertEquals("Monday", stored.getName());
        // Sorting by number_in_lesson puts item 72, with exercise 101, first.
        assertEquals(Long.valueOf(101), stored.getSortedExercises().get(0).getExerciseId());
        // Total duration is 10 + 5 = 15.
        assertEquals(15, stored.getTotalDuration());

        JsonObject sent = new JsonParser().parse("{\"id\":8,\"name\":\"Tuesday\",\"category\":20000,\"description\":\"\",\"exercises_order\":["
                + "{\"id\":81,\"duration\":7,\"exercise_id\":102,\"number_in_lesson\":1}]}").getAsJsonObject();
        // A one-element array lets the callback lambda set a flag that the test can then read.
        final boolean[] done = {false};
        // The callback runs later. Jobs.until keeps running the main looper for up to ten seconds
        // until the flag is set.
        DataSyncManager.syncExerciseOrder(context, sent, () -> done[0] = true);
        Jobs.until(() -> done[0]);
        // Two lessons, so the synced lesson 8 was added next to lesson 7 rather than replacing it.
        assertEquals(2, DataSyncManager.getExerciseOrders(context).size());
        // Item 81 is found by its own id, not by its lesson's id.
        assertEquals(Integer.valueOf(7), DataSyncManager.getExerciseOrderItem(context, 81).getDuration());

        // Deleting lesson 7 must also remove its items, as the next two assertions check.
        DataSyncManager.deleteExerciseOrder(context, 7);
        assertNull(DataSyncManager.getExerciseOrder(context, 7));
        assertNull(DataSyncManager.getExerciseOrderItem(context, 71));
        assertEquals(1, DataSyncManager.getExerciseOrders(context).size());
    }

    @Test
    public void assessmentsAreSavedWithTheirElementsAndListedPerTrainer() {
        // Uses the first supervised trainer in the fixture. Its id becomes each assessment's
        // trainer key, and must equal 601 for the query below to match.
        JsonObject trainer = fixture().getAsJsonArray("GET supervised_trainer").get(0).getAsJsonObject();
        JsonObject json = trainer.getAsJsonArray("assessments").get(0).getAsJsonObject();
        Assessment assessment = new Assessment(json, trainer.get("id").getAsLong());
        ArrayList<AssessmentElement> elements = new ArrayList<>();
        for (com.google.gson.JsonElement element : json.getAsJsonArray("assessment_card_element")) {
            // Each element is tied to its assessment only by the id passed here.
            elements.add(new AssessmentElement(element.getAsJsonObject(), assessment.getId()));
        }
        // Elements are saved on their own, before the assessment itself.
        DataSyncManager.saveAssessmentCardElements(context, elements);
        ArrayList<Assessment> list = new ArrayList<>();
        list.add(assessment);
        DataSyncManager.saveAssessments(context, list);

        List<Assessment> forTrainer = DataSyncManager.getAssessmentsForTrainer(context, 601L);
        assertEquals(1, forTrainer.size());
        // A trainer with no assessments gets an empty list, not null.
        assertTrue(DataSyncManager.getAssessmentsForTrainer(context, 602L).isEmpty());
        Assessment stored = forTrainer.get(0);
        assertTrue(stored.isActive());
        assertEquals(15, stored.getElements().size());
        // What the app sends comes back the same.
        Assessment back = new Assessment(stored.toJson(), 601);
        // toJson carries all 15 elements back out, not only the header fields.
        assertEquals(15, stored.toJson().getAsJsonArray("assessment_card_element").size());
        // Rebuilding from toJson must give the same value for each field the app sends.
        assertEquals(stored.getRole(), back.getRole());
        assertEquals(stored.getLevelEi(), back.getLevelEi());
        assertEquals(stored.getPlayer1(), back.getPlayer1());
        assertEquals(stored.getPlace(), back.getPlace());
        assertEquals(stored.getDate(), back.getDate());
        assertEquals(stored.getLessonId(), back.getLessonId());
    }

    @Test
    public void aVersion6DatabaseReachesVersion7WithItsRowsKept() {
        // A file name separate from the app's own database, so the upgrade runs on this hand-built
        // file only.
        String name = "v6-db";
        SQLiteDatabase old = context.openOrCreateDatabase(name, 0, null);
        // greenDAO creates every table of the current schema. PROGRAM is then replaced by the
        // four-column table this test expects at version 6.
        DaoMaster.createAllTables(old, false);
        old.execSQL("DROP TABLE PROGRAM");
        old.execSQL("CREATE TABLE PROGRAM (_id INTEGER PRIMARY KEY, NAME TEXT, POSITION INTEGER, CATEGORY INTEGER)");
        // One row to carry over: id 5, name "Kept", category 20000.
        old.execSQL("INSERT INTO PROGRAM (_id, NAME, POSITION, CATEGORY) VALUES (?, ?, ?, ?)", new Object[]{5, "Kept", 100, 20000});
        // Setting version 6 makes DatabaseHelper see an upgrade from 6 when the file is opened.
        old.setVersion(6);
        // Closing here lets the helper open the file on its own connection.
        old.close();

        // getWritableDatabase runs the helper's upgrade step before it returns.
        SQLiteDatabase db = new DatabaseHelper(context, name, null).getWritableDatabase();
        assertEquals(7, db.getVersion());
        // The row is loaded through the current greenDAO schema, so the upgraded table must match
        // it.
        Program program = new DaoMaster(db).newSession().getProgramDao().load(5L);
        assertEquals("Kept", program.getName());
        assertEquals(Integer.valueOf(20000), program.getCategory());
    }
}
