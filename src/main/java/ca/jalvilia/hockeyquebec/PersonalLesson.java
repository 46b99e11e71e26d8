/*
 * A user-built lesson entity with a name, a category code and a description, whose exercises are
 * ExerciseInLesson rows loaded lazily through an attached DaoSession. Callers attach a session
 * first. getExercises caches the list, and getSortedExercises, getTotalDuration and
 * getExerciseCategoryIds all work on a sorted copy of it. Category codes 10000 to 40000 map both
 * ways to indexes 0 to 3 of a string array resource, in long and short forms. Gson helpers read
 * and write the lesson itself, and buildJson assembles a new lesson together with its exercise
 * list.
 */
package ca.jalvilia.hockeyquebec;

import com.google.gson.JsonObject;
import com.google.gson.JsonArray;

import android.content.Context;

import de.greenrobot.dao.DaoException;

import ca.jalvilia.hockeyquebec.migration.DataSyncManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PersonalLesson {

    private Long id;
    private String name;
    private Integer category;
    private String description;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private transient PersonalLessonDao lessonDao;
    /**
     * Stays null until the first getExercises call fills it; later calls return that same list.
     */
    private List<ExerciseInLesson> exercises;

    public PersonalLesson() {
    }

    public PersonalLesson(Long id, String name, Integer category, String description) {
        this.id = id;
        this.name = name;
        this.category = category;
        this.description = description;
    }

    /**
     * Must run before getExercises, which throws while daoSession is null; passing null makes any
     * later uncached load throw.
     */
    public void attach(DaoSession daoSession) {
        this.daoSession = daoSession;
        lessonDao = daoSession != null ? daoSession.getPersonalLessonDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getCategory() {
        return category;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** To-many relationship, resolved on first access. */
    public List<ExerciseInLesson> getExercises() {
        if (exercises == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock, so two threads may both load; the re-check keeps
            // only the first list assigned.
            List<ExerciseInLesson> exercisesNew = daoSession.getPersonalExerciseDao().findByLessonId(id);
            synchronized (this) {
                if (exercises == null) {
                    exercises = exercisesNew;
                }
            }
        }
        return exercises;
    }

    public long getIdValue() {
        return id != null ? id : -1L;
    }

    public String getNameOrEmpty() {
        return name != null ? name : "";
    }

    public int getCategoryOrMinusOne() {
        return category != null ? category : -1;
    }

    public String getCategoryName(Context context, boolean shortVersion) {
        return context != null ? PersonalLesson.getCategoryNameForCode(context, getCategoryOrMinusOne(), shortVersion) : "";
    }

    public String getDescriptionOrEmpty() {
        return description != null ? description : "";
    }

    /**
     * Copies the list so that sorting never reorders the cached one; a detached lesson yields an
     * empty list instead of an exception.
     */
    public ArrayList<ExerciseInLesson> getSortedExercises() {
        ArrayList<ExerciseInLesson> listExercises = new ArrayList<ExerciseInLesson>();

        List<ExerciseInLesson> objExercises = null;
        try {
            objExercises = getExercises();
        } catch (Exception e) {
            return listExercises; // Return the empty list.
        }

        if (objExercises != null) {
            listExercises.addAll(objExercises);
        }

        // Orders ascending by numberInLesson, with null counted as -1, so positions 3, null and 1
        // come out as null, 1, 3; Collections.sort is stable, so equal positions keep their loaded
        // order.
        Collections.sort(listExercises, new Comparator<ExerciseInLesson>() {
            public int compare(ExerciseInLesson e1, ExerciseInLesson e2) {
                if (e1.numberInLessonOrMinusOne() < e2.numberInLessonOrMinusOne()) {
                    return -1;
                } else {
                    if (e1.numberInLessonOrMinusOne() == e2.numberInLessonOrMinusOne()) {
                        return 0;
                    } else {
                        if (e1.numberInLessonOrMinusOne() > e2.numberInLessonOrMinusOne()) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                }
            }
        });

        return listExercises;
    }

    /**
     * Sums durations, counting a null duration as 0, so entries of 5, null and 10 give 15. A
     * detached lesson gives 0.
     */
    public int getTotalDuration() {
        int rv = 0;

        ArrayList<ExerciseInLesson> exercises = getSortedExercises();
        Iterator<ExerciseInLesson> it = exercises.iterator();
        while (it.hasNext()) {
            rv += it.next().getDurationOrZero();
        }

        return rv;
    }

    /**
     * Gathers the distinct icon codes of the category groups of every exercise in the lesson; a
     * null context, or an exercise that cannot be found, adds nothing.
     */
    public ArrayList<Integer> getExerciseCategoryIds(Context ctx) {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        if (ctx == null) {
            return ids;
        }

        Set<Integer> groupSet = new HashSet<Integer>();

        ArrayList<ExerciseInLesson> exercises = getSortedExercises();
        Iterator<ExerciseInLesson> exercisesIt = exercises.iterator();
        while (exercisesIt.hasNext()) {
            Exercise exc = exercisesIt.next().getExercise(ctx);

            if (exc != null) {
                // A null result is treated as no groups, and groups without an icon code are
                // skipped.
                ArrayList<CategoriesGroup> tmpGrps = DataSyncManager.getExerciseCategoryGroups(ctx, exc.getId());
                if (tmpGrps == null) {
                    tmpGrps = new ArrayList<CategoriesGroup>();
                }

                Iterator<CategoriesGroup> tmpGrpsIt = tmpGrps.iterator();
                while (tmpGrpsIt.hasNext()) {
                    CategoriesGroup curGrp = tmpGrpsIt.next();
                    if (curGrp.getIconCode() != null) {
                        groupSet.add(curGrp.getIconCode());
                    }
                }
            }
        }

        // The HashSet removes duplicates across exercises, but the order of the returned ids
        // follows the set's iteration order, not lesson order.
        ids.addAll(groupSet);

        return ids;
    }

    /*
        Category codes are multiples of 10000; converts a code to its index in the category names array.
    */
    public static int categoryIndexFromCode(int value) {
        // Only exact codes map: 30000 gives 2, while 15000 or 0 give -1.
        if (value == 10000 || value == 20000 || value == 30000 || value == 40000) {
            return (value / 10000) - 1;
        }
        return -1;
    }

    public static String getCategoryNameForCode(Context context, int iconCode, boolean shortVersion) {
        if (context == null) {
            return "";
        }
        int category = PersonalLesson.categoryIndexFromCode(iconCode);
        if (category >= 0 && category <= 3) {
            // shortVersion selects the short-label array; both arrays are indexed by the same
            // position from 0 to 3.
            return context.getResources().getStringArray(shortVersion ? R.array.consult_lesson_categories_short : R.array.consult_lesson_categories)[category];
        }
        return "";
    }

    public static int toCategoryCode(int index) {
        // Inverse of categoryIndexFromCode: index 2 gives 30000, and anything outside 0 to 3 gives
        // -1.
        if (index < 0 || index > 3) {
            return -1;
        }

        return (index + 1) * 10000;
    }

    /*
        Returns the category code corresponding to the category's string name.
    */

    public static int findCategoryCode(Context context, String categoryName, boolean shortVersion) {
        if ((context == null) || (categoryName == null)) {
            return -1;
        }

        // Compares labels exactly and case-sensitively and returns the code for the first match; a
        // label at position 1 gives 20000, and a match beyond position 3 still gives -1.
        String[] categories = context.getResources().getStringArray(shortVersion ? R.array.consult_lesson_categories_short : R.array.consult_lesson_categories);
        for (int i = 0; i < categories.length; i++) {
            if (categories[i].equals(categoryName)) {
                return PersonalLesson.toCategoryCode(i);
            }
        }

        return -1;
    }

    /*
        Read a PersonalLesson type object from its JSON format. Returns true if the parsing is successful.
    */
    public boolean readJson(final JsonObject in) {
        if (in == null) {
            return false; // Failed.
        }
        boolean success = true;

        // Parse.
        try {
            // A missing key or a JSON null value throws here and is caught, leaving earlier fields
            // already overwritten and later ones unchanged.
            this.id = in.get("id").getAsLong();
            this.name = in.get("name").getAsString();
            this.category = in.get("category").getAsInt();
            this.description = in.get("description").getAsString();
        } catch (Exception e) {
            success = false;
        }
        // Basic sanity checks.
        success &= this.id != null;
        success &= this.name != null;
        success &= this.category != null;
        success &= this.description != null;

        return success;
    }

    /*
        Output a PersonalLesson type object in a JSON format.
    */
    public JsonObject toJson() {
        JsonObject json = new JsonObject();

        // id may be written as JSON null, while a missing name, description or category falls back
        // to an empty string or -1.
        json.addProperty("id", getId());
        json.addProperty("name", getNameOrEmpty());
        json.addProperty("description", getDescriptionOrEmpty());
        json.addProperty("category", getCategoryOrMinusOne());

        return json;
    }

    /**
     * Builds a request body for a new lesson without an id. Each exercise is written with its list
     * position as its index, so callers pass the list already in lesson order; exercises must not
     * be null.
     */
    public static JsonObject buildJson(String name, ArrayList<ExerciseInLesson> exercises, String description, int category) {
        JsonObject rv = new JsonObject();

        rv.addProperty("name", name);

        JsonArray jsonExercises = new JsonArray();

        for (int i = 0; i < exercises.size(); i++) {
            ExerciseInLesson cur = exercises.get(i);
            jsonExercises.add(cur.toJsonWithIndex(i));
        }

        rv.add("exercises", jsonExercises);
        rv.addProperty("description", description);
        rv.addProperty("category", category);

        return rv;
    }

}
