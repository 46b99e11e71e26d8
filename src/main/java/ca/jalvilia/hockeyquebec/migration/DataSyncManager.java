/*
 * Keeps the local database in step with the server and reads it back for the app's screens.
 * Network calls through RetrofitClient run asynchronously and report through SyncListener,
 * BooleanCallback or DoneCallback, while the sync methods parse the JSON replies into entities and
 * write them through the DaoSession held by the application object. syncAll chains the sub-syncs
 * in order: regions with their Team records, then the program (modules, lessons, exercises and
 * their category links), then the assessments. AppPrefs holds the version strings that decide
 * whether a download is needed. The remaining static methods are plain reads, writes and deletes
 * on the same session, including a group that stores personal exercise orders as PersonalLesson
 * rows with their ExerciseInLesson items.
 */
package ca.jalvilia.hockeyquebec.migration;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import ca.jalvilia.hockeyquebec.AhmDao;
import ca.jalvilia.hockeyquebec.Assessment;
import ca.jalvilia.hockeyquebec.AssessmentDao;
import ca.jalvilia.hockeyquebec.AssessmentElement;
import ca.jalvilia.hockeyquebec.CategoriesGroup;
import ca.jalvilia.hockeyquebec.CategoryDao;
import ca.jalvilia.hockeyquebec.CategoryGroupToExercise;
import ca.jalvilia.hockeyquebec.CategoryToExercise;
import ca.jalvilia.hockeyquebec.DaoSession;
import ca.jalvilia.hockeyquebec.Exercise;
import ca.jalvilia.hockeyquebec.ExerciseDao;
import ca.jalvilia.hockeyquebec.ExerciseInLesson;
import ca.jalvilia.hockeyquebec.HQApplication;
import ca.jalvilia.hockeyquebec.Lesson;
import ca.jalvilia.hockeyquebec.LessonToExercises;
import ca.jalvilia.hockeyquebec.PersonalLesson;
import ca.jalvilia.hockeyquebec.Program;
import ca.jalvilia.hockeyquebec.ProgramToLesson;
import ca.jalvilia.hockeyquebec.Region;
import ca.jalvilia.hockeyquebec.RegionDao;
import ca.jalvilia.hockeyquebec.RetrofitCenter.ApiCallback;
import ca.jalvilia.hockeyquebec.RetrofitCenter.RetrofitClient;
import ca.jalvilia.hockeyquebec.Skill;
import ca.jalvilia.hockeyquebec.TechnicalGestureDao;
import ca.jalvilia.hockeyquebec.Team;
import ca.jalvilia.hockeyquebec.Trainer;
import ca.jalvilia.hockeyquebec.TrainerDao;
import ca.jalvilia.hockeyquebec.Util.AppPrefs;
import ca.jalvilia.hockeyquebec.model.Category;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataSyncManager {
    /**
     * DEBUG tags the assessment sync steps, TAG the log lines written when a server reply arrives.
     */
    private static final String DEBUG = "hq_db_tag";
    private static final String TAG = "MAHG";

    /**
     * Reports whether an asynchronous step succeeded. The assessment methods pass true on success,
     * and also when there was nothing to send or the stored versions already matched.
     */
    public interface BooleanCallback {
        void onResult(boolean result);
    }

    /**
     * Every database method here goes through this session. The cast requires the application
     * context to be an HQApplication, or a ClassCastException is thrown.
     */
    private static DaoSession getDaoSession(Context context) {
        HQApplication app = (HQApplication) context.getApplicationContext();
        return app.getDaoSession();
    }

    // Syncs the AHMs, then the program, then the assessments, going on whatever the outcome of each step
    public static void syncAll(final Activity activity, final DoneCallback callback) {
        // Last link of the chain: the boolean outcome of the assessment sync is dropped, and the
        // caller only hears that all steps have ended.
        final BooleanCallback assessmentCallback = new BooleanCallback() {
            @Override
            public void onResult(boolean result) {
                if(callback != null) {
                    callback.onComplete();
                }
            }
        };
        // Both outcomes of the program sync lead on to the assessment check, so a failed program
        // download never blocks the assessment sync.
        final SyncListener programListener = new SyncListener() {
            @Override
            public void onSuccess() {
                checkAssessmentVersions(activity, assessmentCallback);
            }

            @Override
            public void onFailure() {
                checkAssessmentVersions(activity, assessmentCallback);
            }
        };
        // The steps run as syncAhms, then syncProgram, then checkAssessmentVersions. Each step
        // starts from the previous step's callback, so the steps never overlap.
        syncAhms(activity, new SyncListener() {
            @Override
            public void onSuccess() {
                syncProgram(activity, programListener);
            }

            @Override
            public void onFailure() {
                syncProgram(activity, programListener);
            }
        });
    }

    /**
     * The insert runs on an AsyncTask worker thread and the callback fires from onPostExecute on
     * the main thread, after the write. insertOrReplaceInTx writes the whole list in one
     * transaction and replaces rows whose key already exists.
     */
    public static void saveTechnicalGestures(ArrayList<Skill> technicalGestures, final DoneCallback callback) {
        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... params) {
                DaoSession daoSession = getDaoSession(HQApplication.getAppContext());
                TechnicalGestureDao technicalGestureDao = daoSession.getTechnicalGestureDao();
                technicalGestureDao.insertOrReplaceInTx(technicalGestures);
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                if(callback != null) {
                    callback.onComplete();
                }
            }
        }.execute("");
    }

    /**
     * Reads every stored gesture, sorted by name.
     */
    public static ArrayList<Skill> getTechnicalGestures() {
        DaoSession daoSession = getDaoSession(HQApplication.getAppContext());
        TechnicalGestureDao technicalGestureDao = daoSession.getTechnicalGestureDao();

        return (ArrayList<Skill>) technicalGestureDao.queryBuilder().orderAsc(TechnicalGestureDao.Properties.name).list();
    }

    /**
     * Returns null when no gesture has this id.
     */
    public static Skill getTechnicalGesture(Context context, long id) {
        DaoSession daoSession = getDaoSession(context);
        TechnicalGestureDao technicalGestureDao = daoSession.getTechnicalGestureDao();
        return technicalGestureDao.load(id);
    }

    private static CategoryToExercise linkCategoryItem(Context context, Exercise exercise, Category item, ArrayList<ca.jalvilia.hockeyquebec.Category> dbArray) {
        // The category is appended once per exercise that uses it. Duplicate ids collapse to one
        // row when the list is written with insertOrReplaceInTx.
        // The link holds the same category object that is stored, so it is attached to the session.
        ca.jalvilia.hockeyquebec.Category category = item.toModel();
        dbArray.add(category);
        CategoryToExercise record = new CategoryToExercise();
        record.setCategory(category);
        record.setExercise(exercise);
        record.setId(linkId(item.getId(), exercise.getId()));
        return record;
    }

    /**
     * Lists the top-level categories sorted by name. A category counts as top-level only when its
     * parent id is negative, so one whose parent id is 0 or more is left out.
     */
    public static ArrayList<Category> getRootCategories(Context context) {
        ArrayList<Category> mainList = new ArrayList<Category>();

        DaoSession daoSession = getDaoSession(context);
        CategoryDao categoryDao = daoSession.getCategoryDao();

        List<ca.jalvilia.hockeyquebec.Category> daoList = categoryDao.queryBuilder().orderAsc(CategoryDao.Properties.name).list();

        for(ca.jalvilia.hockeyquebec.Category item : daoList) {
            Category model = new Category(item);
            if(model.getParentId() < 0) {
                mainList.add(new Category(item));
            }
        }
        return mainList;
    }

    /**
     * Follows the exercise's CategoryToExercise links and keeps a category only if it resolves,
     * has a gesture list and is top-level (negative parent id).
     */
    public static ArrayList<Category> getExerciseCategories(Context context, long exerciseId) {
        ArrayList<Category> mainlist = new ArrayList<Category>();

        DaoSession daoSession = getDaoSession(context);
        ExerciseDao exerciseDao = daoSession.getExerciseDao();

        Exercise exercise = exerciseDao.load(exerciseId);
        List<CategoryToExercise> links = exercise.getCategoryToExercises();
        for(CategoryToExercise record : links) {
            // An exception on one link is logged and only that link is skipped, so the rest of the
            // list is still returned.
            try {
                if((record.getCategory() != null) && (record.getCategory().getGestures() != null)) {
                    Category model = new Category(record.getCategory());
                    if(model.getParentId() < 0) {
                        mainlist.add(model);
                    }
                }
            } catch(Exception e) {
                Log.d("hq", "error get data base categories : " + e);
            }
        }
        return mainlist;
    }

    /**
     * Same pattern as linkCategoryItem, for a category group. The group is appended to dbArray
     * once per exercise that uses it, and the link id comes from linkId with the group id and the
     * exercise id.
     */
    private static CategoryGroupToExercise linkExerciseCategoryGroup(Context context, Exercise exercise, CategoriesGroup categoriesGroup, ArrayList<CategoriesGroup> dbArray) {
        dbArray.add(categoriesGroup);
        CategoryGroupToExercise record = new CategoryGroupToExercise();
        record.setCategoryGroup(categoriesGroup);
        record.setExercise(exercise);
        record.setId(linkId(categoriesGroup.getId(), exercise.getId()));
        return record;
    }



    /**
     * Returns the groups linked to the exercise, in link order, keeping only groups that resolve
     * and carry a category list.
     */
    public static ArrayList<CategoriesGroup> getExerciseCategoryGroups(Context context, long exerciseId) {
        ArrayList<CategoriesGroup> mainlist = new ArrayList<>();

        DaoSession daoSession = getDaoSession(context);
        ExerciseDao exerciseDao = daoSession.getExerciseDao();

        Exercise exercise = exerciseDao.load(exerciseId);
        List<CategoryGroupToExercise> links = exercise.getCategoryGroupToExercises();
        for(CategoryGroupToExercise record : links) {

            Log.d("test", "relation " + record.getCategoryGroupId());

            if((record.getCategoryGroup() != null) && (record.getCategoryGroup().getCategories() != null)) {
                CategoriesGroup model = record.getCategoryGroup();
                Log.d("test", "current " + model.getName());

                mainlist.add(model);
            }
        }
        return mainlist;
    }

    /**
     * For an assessment marked done, a stored row with the same id takes the place of the incoming
     * one, so the stored copy is kept; an assessment not marked done overwrites. If the lookup
     * throws, the incoming item is used. Example: incoming done assessment 8 with a stored row 8
     * writes row 8 back unchanged.
     */
    public static void saveAssessments(Context context, ArrayList<Assessment> assessments) {
        ArrayList<Assessment> dbArray = new ArrayList<>();
        for(Assessment item : assessments) {
            Assessment record = item;
            if(item.isDone()) {
                try {
                    Assessment found = getDaoSession(context).getAssessmentDao().load(item.getId());
                    if(found != null) {
                        record = found;
                    }
                } catch(Exception e) {}
            }
            dbArray.add(record);
        }
        // All assessments are written in one transaction.
        getDaoSession(context).getAssessmentDao().insertOrReplaceInTx(dbArray);
    }

    /**
     * Inserts or replaces a single assessment by key, without the done check that saveAssessments
     * applies.
     */
    public static void saveAssessment(Context context, Assessment assessment) {
        getDaoSession(context).getAssessmentDao().insertOrReplace(assessment);
    }

    public static ArrayList<Assessment> getAssessments(Context context) {
        ArrayList<Assessment> result = new ArrayList<>();
        DaoSession daoSession = getDaoSession(context);
        AssessmentDao assessmentDao = daoSession.getAssessmentDao();
        // Only assessments flagged isSaved are returned, newest date first.
        List<Assessment> dbArray = assessmentDao.queryBuilder().where(AssessmentDao.Properties.isSaved.eq(true)).orderDesc(AssessmentDao.Properties.date).list();
        for(Assessment item : dbArray) {
            result.add(item);
        }
        return result;
    }

    public static Assessment getAssessment(Context context, long id) {
        return getDaoSession(context).getAssessmentDao().load(id);
    }

    public static ArrayList<Assessment> getAssessmentsForTrainer(Context context, Long trainerId) {
        ArrayList<Assessment> result = new ArrayList<>();
        DaoSession daoSession = getDaoSession(context);
        AssessmentDao assessmentDao = daoSession.getAssessmentDao();
        // Same query as getAssessments, with the trainer id added as a second condition; both
        // conditions must hold.
        List<Assessment> dbArray = assessmentDao.queryBuilder().where(AssessmentDao.Properties.isSaved.eq(true), AssessmentDao.Properties.trainerId.eq(trainerId)).orderDesc(AssessmentDao.Properties.date).list();
        for(Assessment item : dbArray) {
            result.add(item);
        }
        return result;
    }

    public static void clearAssessmentData(Context context) {
        // Elements are removed before the assessments, and both tables end up empty.
        getDaoSession(context).getAssessmentElementDao().deleteAll();
        getDaoSession(context).getAssessmentDao().deleteAll();
    }

    /**
     * Uploads, as one JSON array, the saved assessments that are marked done. The callback gets
     * true when the upload succeeds or when there is nothing to send, and false when the request
     * fails.
     */
    public static void sendAssessments(final Context context, final BooleanCallback callback) {
        Log.d(DEBUG, "Start Send Assessment");
        JsonArray array = new JsonArray();
        DaoSession daoSession = getDaoSession(context);
        AssessmentDao assessmentDao = daoSession.getAssessmentDao();

        List<Assessment> assessments = assessmentDao.queryBuilder().where(AssessmentDao.Properties.isSaved.eq(true)).orderDesc(AssessmentDao.Properties.date).list();

        for(Assessment item : assessments) {
            // Saved assessments that are not marked done are filtered out here, so they are not
            // part of the upload.
            if(item.isDone()) {
                JsonObject row = item.toJson();
                array.add(row);
            }
        }

        Log.d("hq", "sync assessment is empty : "+array.size());

        // No request is made for an empty array. The callback still reports true, so callers go on
        // to the next step.
        if(array.size() > 0) {

            Log.d(DEBUG, "send assessment call retrofit");
            RetrofitClient.getApi().sendAssessment(array).enqueue(new ApiCallback<JsonObject>() {
                @Override
                public void onSuccess(JsonObject response) {

                    Log.d(TAG, "retrofitSuccess sendAssessment");
                    // Every row of the assessment table is deleted after the upload, while
                    // elements are left in place. In the sync path, syncAssessmentsOnLogin then
                    // clears both tables and refills them from the server.
                    getDaoSession(context).getAssessmentDao().deleteAll();
                    if(callback != null) {
                        callback.onResult(true);
                    }
                }

                @Override
                public void onError(String message, Integer statusCode) {
                    if(callback != null) {
                        callback.onResult(false);
                    }
                }
            });
        } else {
            Log.d("hq", "sync assessment is empty !  ");
            if(callback != null) {
                callback.onResult(true);
            }
        }
    }

    /**
     * Asks the server for the trainer and assessment version strings and hands them to
     * syncAssessmentsIfChanged. A failed request passes two empty strings instead.
     */
    public static void checkAssessmentVersions(final Context context, final BooleanCallback callback) {
        Log.d(DEBUG, "");
        Log.d(DEBUG, "start sync assessment");

        RetrofitClient.getApi().getSupervisedTrainersVersion().enqueue(new ApiCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject response) {
                String trainersVersion = response.get("trainer_version").getAsString();
                String assessmentVersion = response.get("assessment_version").getAsString();
                syncAssessmentsIfChanged(context, callback, trainersVersion, assessmentVersion);
            }

            @Override
            public void onError(String message, Integer statusCode) {
                syncAssessmentsIfChanged(context, callback, "", "");
            }
        });
    }

    /**
     * Skips all network work only when both server versions are non-empty and both equal the ones
     * in AppPrefs. Example: the server gives 5 and 7 and the stored values are 5 and 7, so the
     * callback gets true at once. With stored values 5 and 6, the assessments are sent and then
     * reloaded.
     */
    private static void syncAssessmentsIfChanged(final Context context, final BooleanCallback callback, final String trainersVersion, final String assessmentVersion) {
        final AppPrefs appPrefs = new AppPrefs();
        boolean trainersVersionSet = trainersVersion != null && !trainersVersion.equals("");
        boolean assessmentVersionSet = assessmentVersion != null && !assessmentVersion.equals("");
        // An empty or null server version never counts as a match, so an error in
        // checkAssessmentVersions always leads to the full send and reload.
        if (trainersVersionSet && assessmentVersionSet && appPrefs.getTrainersVersion().equals(trainersVersion) && appPrefs.getAssessmentVersion().equals(assessmentVersion)) {
            if (callback != null) {
                callback.onResult(true);
            }
            return;
        }
        // Records the outcome. On success the new versions are stored, so the next check that
        // returns the same versions is skipped. On failure both are cleared to empty, and since a
        // non-empty server value never equals an empty stored one, the next check syncs again.
        final BooleanCallback finishCallback = new BooleanCallback() {
            @Override
            public void onResult(boolean result) {
                AppPrefs prefs = new AppPrefs();
                if(!result) {
                    prefs.setTrainersVersion("");
                    prefs.setAssessmentVersion("");
                } else {
                    prefs.setTrainersVersion(trainersVersion);
                    prefs.setAssessmentVersion(assessmentVersion);
                }
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        };
        // Local done assessments are uploaded first. Only when the upload succeeds is the local
        // data cleared and reloaded, so nothing is cleared after a failed upload.
        sendAssessments(context, new BooleanCallback() {
            @Override
            public void onResult(boolean result) {
                if (!result) {
                    finishCallback.onResult(false);
                } else {
                    syncAssessmentsOnLogin(context, new BooleanCallback() {
                        @Override
                        public void onResult(boolean result) {
                            finishCallback.onResult(result);
                        }
                    });
                }
            }
        });
    }

    /**
     * Replaces the local trainers and assessments with the server's. Both tables are cleared, the
     * current user from getUserInfos is stored as a trainer, and then the supervised trainers are
     * loaded with their assessments and card elements. The callback gets true once that second
     * reply has been written.
     */
    public static void syncAssessmentsOnLogin(final Context context, final BooleanCallback callback) {
        Log.d(DEBUG, "sync assessment login start");

        RetrofitClient.getApi().getUserInfos().enqueue(new ApiCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject response) {
                try {
                    // The tables are cleared before the second request is sent, so if that request
                    // fails they hold only the current user.
                    clearAssessmentData(context);
                    clearTrainers(context);
                    // save trainer information
                    JsonArray userArr = response.getAsJsonArray("objects");
                    if (userArr != null && userArr.size() > 0) {
                        // The first object is converted to an org.json JSONObject for the Trainer
                        // constructor. A parse failure there lands in the JSONException handler
                        // below and reports false.
                        JSONObject u = new JSONObject(userArr.get(0).toString());
                        Trainer t = new Trainer(u);
                        saveTrainer(context, t);
                    }

                    // get assessment data
                    RetrofitClient.getApi().getSupervisedTrainers().enqueue(new ApiCallback<JsonArray>() {
                        @Override
                        public void onSuccess(JsonArray response) {
                            Log.d(TAG, "retrofitSuccess getSupervisedTrainers");

                            ArrayList<Assessment> assessments = new ArrayList<>();
                            ArrayList<AssessmentElement> elements = new ArrayList<>();
                            ArrayList<Trainer> trainers = new ArrayList<>();
                            // Each trainer entry carries its assessments, and each assessment
                            // carries its card elements. Assessments are given the trainer's id
                            // and elements the assessment's id, so the rows can be joined
                            // afterwards.
                            for (JsonElement trainerItem : response) {
                                JsonObject trainer = trainerItem.getAsJsonObject();
                                Trainer t = new Trainer(trainer);
                                trainers.add(t);

                                JsonObject trainerTmp = trainerItem.getAsJsonObject();

                                JsonArray assessmentArr = trainerTmp.get("assessments").getAsJsonArray();
                                for (JsonElement assessmentItem : assessmentArr) {
                                    JsonObject assessment = assessmentItem.getAsJsonObject();
                                    Assessment a = new Assessment(assessment,trainerItem.getAsJsonObject().get("id").getAsLong());
                                    assessments.add(a);

                                    JsonArray elementArr = assessment.get("assessment_card_element").getAsJsonArray();
                                    for (JsonElement elementItem : elementArr) {
                                        JsonObject element = elementItem.getAsJsonObject();
                                        AssessmentElement e = new AssessmentElement(element,assessment.get("id").getAsLong());
                                        elements.add(e);
                                    }
                                }
                            }
                            // Elements are written first, then assessments, then trainers. The
                            // tables were cleared above, so the stored-copy lookup in
                            // saveAssessments finds nothing. saveTrainers, however, keeps the user
                            // saved above if that user appears in this list.
                            saveAssessmentCardElements(context, elements);
                            saveAssessments(context, assessments);
                            saveTrainers(context, trainers);

                            callback.onResult(true);
                        }

                        @Override
                        public void onError(String message, Integer statusCode) {
                            callback.onResult(false);
                        }
                    });
                } catch (JSONException e1) {
                    Log.d(DEBUG, "sycn assessment success login failure on try catch : " + e1.getMessage());
                    e1.printStackTrace();
                    callback.onResult(false);
                }
            }

            @Override
            public void onError(String message, Integer statusCode) {
                Log.d(DEBUG, "sync assessment login fail : "+message);
                callback.onResult(false);
            }
        });
    }

    /**
     * Copies the list and writes it in one transaction. An element whose key already exists
     * replaces the stored row.
     */
    public static void saveAssessmentCardElements(Context context, ArrayList<AssessmentElement> cardElements){
        ArrayList<AssessmentElement> dbArray = new ArrayList<>();
        for(AssessmentElement item : cardElements) {
            AssessmentElement record = item;
            dbArray.add(record);
        }
        getDaoSession(context).getAssessmentElementDao().insertOrReplaceInTx(dbArray);
    }

    public static void saveAssessmentCardElement(Context context, AssessmentElement element){
        getDaoSession(context).getAssessmentElementDao().insertOrReplace(element);
    }

    /**
     * For every trainer, a stored row with the same id takes the place of the incoming one, so the
     * stored data for that id is written back unchanged. A lookup that throws keeps the incoming
     * item.
     */
    public static void saveTrainers(Context context, ArrayList<Trainer> trainers) {
        ArrayList<Trainer> dbArray = new ArrayList<>();
        for(Trainer item : trainers) {
            Trainer record = item;
            try {
                Trainer found = getDaoSession(context).getTrainerDao().load(item.getId());
                if(found != null) {
                    record = found;
                }
            } catch(Exception e) {}
            dbArray.add(record);
        }
        getDaoSession(context).getTrainerDao().insertOrReplaceInTx(dbArray);
    }

    /**
     * Unlike saveTrainers, this overwrites any stored row with the same key.
     */
    public static void saveTrainer(Context context, Trainer trainer) {
        getDaoSession(context).getTrainerDao().insertOrReplace(trainer);
    }

    /**
     * Returns all trainers sorted by name, ignoring case, so "alpha" comes before "Beta".
     */
    public static ArrayList<Trainer> getTrainers(Context context) {
        ArrayList<Trainer> result = new ArrayList<>();
        DaoSession daoSession = getDaoSession(context);
        TrainerDao trainerDao = daoSession.getTrainerDao();
        List<Trainer> dbArray = trainerDao.loadAll();
        for(Trainer item : dbArray) {
            result.add(item);
        }

        Comparator<Trainer> comparator = new Comparator<Trainer>() {
            public int compare(Trainer item1, Trainer item2) {
                return item1.getName().compareToIgnoreCase(item2.getName());
            }
        };
        Collections.sort(result, comparator);

        return result;
    }

    public static Trainer getTrainer(Context context, long id) {
        return getDaoSession(context).getTrainerDao().load(id);
    }

    /**
     * Queries the id column and returns the first match, or null when nothing matches.
     */
    public static Trainer getTrainerByRemoteId(Context context, long id) {
        Trainer result = null;
        DaoSession daoSession = getDaoSession(context);
        TrainerDao trainerDao = daoSession.getTrainerDao();
        List<Trainer> query = trainerDao.queryBuilder().where(TrainerDao.Properties.id.eq(id)).list();
        if(query != null && query.size() > 0) {
            result = query.get(0);
        }
        return result;
    }

    /**
     * Empties the trainer table; syncAssessmentsOnLogin calls this before reloading.
     */
    public static void clearTrainers(Context context) {
        getDaoSession(context).getTrainerDao().deleteAll();
    }

    /**
     * Same rule as saveTrainers: a stored region with the same id is kept in place of the incoming
     * one.
     */
    public static void saveRegions(Context context, ArrayList<Region> regions) {
        ArrayList<Region> dbArray = new ArrayList<>();
        for(Region item : regions) {
            Region record = item;
            try {
                Region found = getDaoSession(context).getRegionDao().load(item.getId());
                if(found != null) {
                    record = found;
                }
            } catch(Exception e) {}
            dbArray.add(record);
        }
        getDaoSession(context).getRegionDao().insertOrReplaceInTx(dbArray);
    }

    public static ArrayList<Region> getRegions(Context context) {
        ArrayList<Region> result = new ArrayList<>();
        DaoSession daoSession = getDaoSession(context);
        RegionDao regionDao = daoSession.getRegionDao();
        // Regions are returned sorted by name.
        List<Region> dbArray = regionDao.queryBuilder().orderAsc(RegionDao.Properties.name).list();
        for(Region item : dbArray) {
            result.add(item);
        }
        return result;
    }

    public static Region getRegion(Context context, long id) {
        return getDaoSession(context).getRegionDao().load(id);
    }

    /**
     * Same rule as saveRegions, applied to Team rows: a stored row with the same id wins over the
     * incoming one.
     */
    public static void saveAhms(Context context, ArrayList<Team> ahms) {
        ArrayList<Team> dbArray = new ArrayList<>();
        for(Team item : ahms) {
            Team record = item;
            try {
                Team found = getDaoSession(context).getAhmDao().load(item.getId());
                if(found != null) {
                    record = found;
                }
            } catch(Exception e) {}
            dbArray.add(record);
        }
        getDaoSession(context).getAhmDao().insertOrReplaceInTx(dbArray);
    }

    /**
     * Downloads the regions with their teams and stores both. A null context reports failure
     * without making any request.
     */
    public static void syncAhms(final Context context, final SyncListener listener) {
        if(context == null) {
            if(listener != null) {
                listener.onFailure();
            }
            return;
        }

        RetrofitClient.getApi().getAhm().enqueue(new ApiCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject response) {
                Log.d(TAG, "retrofitSuccess getAhm");

                ArrayList<Region> regions = new ArrayList<>();
                ArrayList<Team> ahms = new ArrayList<>();
                // Each object is a region whose "ahm" array holds its teams. Every Team is given
                // that region's id, which getAhmsForRegion filters on.
                JsonArray objects = response.get("objects").getAsJsonArray();
                for(JsonElement node : objects) {
                    JsonObject item = node.getAsJsonObject();
                    Region region = new Region(item);
                    regions.add(region);

                    JsonArray teams = item.get("ahm").getAsJsonArray();
                    for(JsonElement teamNode : teams) {
                        JsonObject teamEl = teamNode.getAsJsonObject();
                        Team ahm = new Team(teamEl,item.get("id").getAsLong());
                        ahms.add(ahm);
                    }
                }
                // Teams are saved before regions. Through the stored-copy rule, rows whose ids
                // already exist are written back as they were stored.
                saveAhms(context, ahms);
                saveRegions(context, regions);
                if(listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onError(String message, Integer statusCode) {
                if(listener != null) {
                    listener.onFailure();
                }
            }
        });
    }

    public static Team getAhm(Context context, long id) {
        return getDaoSession(context).getAhmDao().load(id);
    }

    public static ArrayList<Team> getAhmsForRegion(Context context, long regionId) {
        ArrayList<Team> result = new ArrayList<>();
        DaoSession daoSession = getDaoSession(context);
        AhmDao ahmDao = daoSession.getAhmDao();
        // Returns the teams whose regionId equals the given id, in query order.
        List<Team> dbArray = ahmDao.queryBuilder().where(AhmDao.Properties.regionId.eq(regionId)).list();
        for(Team item : dbArray) {
            result.add(item);
        }
        return result;
    }

    /**
     * Rebuilds the whole program from the module array. Every program, lesson, exercise, category
     * and group row, and every link between them, is deleted first. The parsed records are then
     * collected in lists and written table by table at the end.
     */
    public static void saveProgram(final Context context, JSONArray modules) {
        DaoSession daoSession = getDaoSession(context);
        // Link tables are emptied before the tables they point to.
        daoSession.getCategoryGroupToExerciseDao().deleteAll();
        daoSession.getCategoryToExerciseDao().deleteAll();
        daoSession.getLessonToExercisesDao().deleteAll();
        daoSession.getProgramToLessonDao().deleteAll();

        daoSession.getCategoriesGroupDao().deleteAll();
        daoSession.getCategoryDao().deleteAll();
        daoSession.getExerciseDao().deleteAll();
        daoSession.getLessonDao().deleteAll();
        daoSession.getProgramDao().deleteAll();

        ArrayList<Program> moduleRecords = new ArrayList<>();
        ArrayList<Lesson> lessonRecords = new ArrayList<>();
        ArrayList<Exercise> exerciseRecords = new ArrayList<>();
        // Categories and groups are collected once per exercise that uses them, so these lists can
        // hold repeats. The writes below keep one row per key.
        ArrayList<ca.jalvilia.hockeyquebec.Category> dbArray_categories = new ArrayList<>();
        ArrayList<CategoriesGroup> dbArray_categoriesGroup = new ArrayList<>();

        ArrayList<CategoryToExercise> categoryRecords = new ArrayList<>();
        ArrayList<CategoryGroupToExercise> categoryGroupRecords = new ArrayList<>();

        ArrayList<ProgramToLesson> moduleLessonRecords = new ArrayList<>();
        ArrayList<LessonToExercises> lessonExerciseRecords = new ArrayList<>();

        for(int moduleIndex = 0; moduleIndex < modules.length(); moduleIndex++) {
            Program moduleRecord = null;
            try {
                JSONObject moduleObject = modules.getJSONObject(moduleIndex);

                // lessons starts with the lessons linked to any module record the session returns
                // for this id. Each lesson handled in the loop below is then added to it.
                Program existingModuleRecord = getDaoSession(context).getProgramDao().load(moduleObject.getLong("id"));

                ArrayList<Lesson> lessons = new ArrayList<>();
                if(existingModuleRecord != null) {
                    for(ProgramToLesson item : existingModuleRecord.getLessons()) {
                        lessons.add(item.getLesson());
                    }
                }

                // moduleRecord is set only once all five fields are read, so a module with a
                // missing field stays null and is left out at the end. A failure after this point,
                // such as a missing lessons array, still keeps the module.
                moduleRecord = new Program(moduleObject.getLong("id"), moduleObject.getString("name"), moduleObject.getInt("position"), moduleObject.getInt("category"), moduleObject.getInt("index"));

                ArrayList<ca.jalvilia.hockeyquebec.model.Lesson.LessonExercise> exerciseOrders;

                JSONArray lessonArray = moduleObject.getJSONArray("lessons");
                for(int lessonIndex = 0; lessonIndex < lessonArray.length(); lessonIndex++) {
                    JSONObject lessonObj = lessonArray.getJSONObject(lessonIndex);
                    Lesson lessonRecord = null;

                    try {
                        // The exercises_order string is parsed and then turned back into JSON
                        // before it is stored on the lesson.
                        exerciseOrders = ca.jalvilia.hockeyquebec.model.Lesson.parseExerciseOrders(lessonObj.getString("exercises_order"));
                        lessonRecord = new Lesson(lessonObj.getLong("id"),lessonObj.getString("name"), ca.jalvilia.hockeyquebec.model.Lesson.toJson(exerciseOrders));

                        JSONArray exerciseArray = lessonObj.getJSONArray("exercises");
                        // If an exercise fails to parse, the rest of this lesson's exercises are
                        // skipped. The lesson itself is kept, because lessonRecord is already set.
                        for(int exerciseIndex = 0; exerciseIndex < exerciseArray.length(); exerciseIndex++) {
                            JSONObject exerciseObject = exerciseArray.getJSONObject(exerciseIndex);
                            // An exercise that appears in several lessons is added once per
                            // lesson. All copies share one id, so the write keeps one row, while
                            // each lesson still gets its own link.
                            Exercise exerciseRecord = new Exercise(exerciseObject);
                            exerciseRecords.add(exerciseRecord);

                            LessonToExercises linkRecord = linkLessonExercise(lessonRecord, exerciseRecord);
                            lessonExerciseRecords.add(linkRecord);

                            // store categories relative to exercice
                            if(exerciseRecord.getCategories() != null) {
                                for(Category item : exerciseRecord.getCategories()) {
                                    CategoryToExercise categoryLinkRecord = linkCategoryItem(context, exerciseRecord, item, dbArray_categories);
                                    categoryRecords.add(categoryLinkRecord);
                                }
                            }

                            // store categories groups relative to exercices
                            if(exerciseRecord.getCategoriesGroups() != null) {
                                for(CategoriesGroup item2 : exerciseRecord.getCategoriesGroups()) {
                                    Log.d("test", "saveDataBaseCategoryGroup");
                                    CategoryGroupToExercise categoryGroupLinkRecord = linkExerciseCategoryGroup(context, exerciseRecord, item2, dbArray_categoriesGroup);
                                    categoryGroupRecords.add(categoryGroupLinkRecord);
                                }
                            }
                        }
                    } catch(JSONException jsee) {
                        jsee.printStackTrace();
                    }
                    // A lesson whose own fields could not be read is left out.
                    if(lessonRecord == null) {
                        continue;
                    }

                    // Links the lesson to the module only if its id is not yet in lessons.
                    // Example: a module listing lesson 3 twice gets one ProgramToLesson link,
                    // while both copies go to lessonRecords.
                    boolean exists = false;
                    for(Lesson item : lessons) {
                        if(item.getId().equals(lessonRecord.getId())) {
                            exists = true;
                            break;
                        }
                    }
                    if(!exists) {
                        ProgramToLesson linkRecord = linkModuleLesson(moduleRecord, lessonRecord);
                        moduleLessonRecords.add(linkRecord);
                    }
                    lessons.add(lessonRecord);
                    lessonRecords.add(lessonRecord);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A module whose own fields could not be read is left out.
            if(moduleRecord != null) {
                moduleRecords.add(moduleRecord);
            }
        }
        // Each table is written in its own transaction, in the order below.
        getDaoSession(context).getProgramDao().insertOrReplaceInTx(moduleRecords);
        getDaoSession(context).getLessonDao().insertOrReplaceInTx(lessonRecords);
        getDaoSession(context).getProgramToLessonDao().insertOrReplaceInTx(moduleLessonRecords);
        getDaoSession(context).getExerciseDao().insertOrReplaceInTx(exerciseRecords);
        getDaoSession(context).getLessonToExercisesDao().insertOrReplaceInTx(lessonExerciseRecords);
        getDaoSession(context).getCategoryToExerciseDao().insertOrReplaceInTx(categoryRecords);
        getDaoSession(context).getCategoryDao().insertOrReplaceInTx(dbArray_categories);
        getDaoSession(context).getCategoryGroupToExerciseDao().insertOrReplaceInTx(categoryGroupRecords);
        getDaoSession(context).getCategoriesGroupDao().insertOrReplaceInTx(dbArray_categoriesGroup);
    }

    /**
     * Runs saveProgram on an AsyncTask worker thread, then calls callback.onComplete on the main
     * thread.
     */
    public static void saveProgramAsync(final Context context, final JSONArray modules, final DoneCallback callback) {
        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... params) {
                DataSyncManager.saveProgram(context, modules);
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                callback.onComplete();
            }
        }.execute("");
    }

    /**
     * The sync runs in four steps, each started from the previous one's callback: fetch the
     * program version, compare it with AppPrefs, download and store the program, then download and
     * store the full exercise list. A failed request or an unreadable reply reports onFailure and
     * ends the chain.
     */
    public static void syncProgram(final Context context, final SyncListener listener) {

        if(context == null) {
            if(listener != null) {
                listener.onFailure();
            }
            return;
        }

        RetrofitClient.getApi().getIndexVersion().enqueue(new ApiCallback<JsonObject>() {
            @Override
            public void onError(String message, Integer statusCode) {
                if(listener != null) {
                    listener.onFailure();
                }
            }
            @Override
            public void onSuccess(JsonObject response) {
                String version = response.get("version").getAsString();
                final AppPrefs appPrefs = new AppPrefs();
                // The download is skipped only when the stored program version matches and
                // isRefreshDue() is false.
                if(version.equals(appPrefs.getProgramVersion()) && !appPrefs.isRefreshDue()) {
                    if(listener != null) {
                        listener.onSuccess();
                    }
                } else {
                    appPrefs.setProgramVersion(version);
                    RetrofitClient.getApi().getIndex().enqueue(new ApiCallback<JsonObject>() {
                        @Override
                        public void onError(String message, Integer statusCode) {
                            if(listener != null) {
                                listener.onFailure();
                            }
                        }

                        @Override
                        public void onSuccess(JsonObject response) {
                            // The Gson array is re-parsed as an org.json JSONArray, the type
                            // saveProgram reads. If that fails, program stays null and failure is
                            // reported.
                            JSONArray program = null;
                            try {
                                JsonArray array = response.getAsJsonArray("program");
                                program = new JSONArray(array.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if(program == null) {
                                if(listener != null) {
                                    listener.onFailure();
                                }
                                return;
                            }

                            saveProgramAsync(context, program, new DoneCallback() {
                                @Override
                                public void onComplete() {
                                    AppPrefs appPrefs = new AppPrefs();
                                    // The sync is marked done as soon as the program is stored,
                                    // before the exercise list is requested.
                                    appPrefs.markSynced();
                                    RetrofitClient.getApi().getAllExercices().enqueue(new ApiCallback<JsonObject>() {
                                        @Override
                                        public void onError(String message, Integer statusCode) {
                                            if(listener != null) {
                                                listener.onFailure();
                                            }
                                        }

                                        @Override
                                        public void onSuccess(JsonObject response) {
                                            JSONArray exercises = null;
                                            try {
                                                JsonArray array = response.getAsJsonArray("exercises");
                                                exercises = new JSONArray(array.toString());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            if(exercises == null) {
                                                if(listener != null) {
                                                    listener.onFailure();
                                                }
                                                return;
                                            }

                                            // One unreadable exercise fails the whole list, and
                                            // nothing from that list is saved.
                                            ArrayList<Exercise> exercisesList = new ArrayList<>();
                                            try {
                                                for(int i = 0; i < exercises.length(); i++) {
                                                    JSONObject e = exercises.getJSONObject(i);
                                                    Exercise exercise = new Exercise(e);
                                                    exercisesList.add(exercise);
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                if(listener != null) {
                                                    listener.onFailure();
                                                }
                                                return;
                                            }
                                            // This runs after the program write, so an exercise
                                            // stored by saveProgram is kept whenever the incoming
                                            // copy is not complete.
                                            saveExercises(context, exercisesList);

                                            if(listener != null) {
                                                listener.onSuccess();
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    });
                }
            }
         });
    }

    /**
     * Wraps every stored program row in a model object, in load order.
     */
    public static ArrayList<ca.jalvilia.hockeyquebec.model.Program> getProgramModules(Context context) {
        ArrayList<ca.jalvilia.hockeyquebec.model.Program> result = new ArrayList<>();
        List<Program> dbArray = getDaoSession(context).getProgramDao().loadAll();
        for(Program item : dbArray) {
            ca.jalvilia.hockeyquebec.model.Program record = new ca.jalvilia.hockeyquebec.model.Program(item);
            result.add(record);
        }
        return result;
    }

    public static ca.jalvilia.hockeyquebec.model.Program getProgramModule(Context context, long id) {
        Program dbRecord = getDaoSession(context).getProgramDao().load(id);
        return new ca.jalvilia.hockeyquebec.model.Program(dbRecord);
    }

    /**
     * Follows the lesson's ProgramToLesson links and returns the modules that still resolve.
     */
    public static List<Program> getModulesOfLesson(Context context, long lessonId) {
        List<Program> result = new ArrayList<>();
        Lesson lessonDb = getDaoSession(context).getLessonDao().load(lessonId);
        List<ProgramToLesson> linkRecords = lessonDb.getProgramToLessons();
        for(ProgramToLesson linkRecord : linkRecords) {
            Program record = linkRecord.getProgram();
            if(record != null) {
                result.add(record);
            }
        }
        return result;
    }

    /**
     * Unlike the other link builders, this one sets no id.
     */
    private static ProgramToLesson linkModuleLesson(Program module, Lesson lesson) {
        ProgramToLesson record = new ProgramToLesson();
        record.setLesson(lesson);
        record.setProgram(module);
        return record;
    }

    /**
     * Returns null when no lesson has this id.
     */
    public static ca.jalvilia.hockeyquebec.model.Lesson getLesson(Context context, long id) {
        ca.jalvilia.hockeyquebec.model.Lesson result = null;
        Lesson dbRecord = getDaoSession(context).getLessonDao().load(id);
        if(dbRecord != null) {
            result = new ca.jalvilia.hockeyquebec.model.Lesson(dbRecord);
        }
        return result;
    }

    /**
     * The link id comes from linkId with the lesson id and the exercise id, so the same pair
     * always maps to the same row.
     */
    private static LessonToExercises linkLessonExercise(Lesson lesson, Exercise exercise) {
        LessonToExercises record = new LessonToExercises();
        record.setLesson(lesson);
        record.setExercise(exercise);
        record.setId(linkId(lesson.getId(), exercise.getId()));
        return record;
    }

    /**
     * The id of a category, group or lesson link: the first id followed by the exercise id padded
     * to ten digits. Category 12 with exercise 345 gives 120000000345, so no two pairs share an id.
     */
    private static Long linkId(Long firstId, Long exerciseId) {
        return Long.valueOf(String.valueOf(firstId) + String.format(Locale.US, "%010d", exerciseId));
    }

    /**
     * Follows the exercise's LessonToExercises links and returns the lessons that still resolve.
     */
    public static List<Lesson> getLessonsForExercise(Context context, long exerciseId) {
        List<Lesson> result = new ArrayList<>();
        Exercise exerciseDb = getDaoSession(context).getExerciseDao().load(exerciseId);
        List<LessonToExercises> linkRecords = exerciseDb.getLessonToExercises();
        for(LessonToExercises linkRecord : linkRecords) {
            Lesson record = linkRecord.getLesson();
            if(record != null) {
                result.add(record);
            }
        }
        return result;
    }

    /**
     * For an exercise whose isComplete() is false, a stored row with the same id takes its place;
     * a complete exercise overwrites. Example: incoming exercise 40 is not complete and row 40
     * exists, so row 40 is written back as stored.
     */
    public static void saveExercises(Context context, ArrayList<Exercise> exercises) {
        ArrayList<Exercise> dbArray = new ArrayList<>();
        for(Exercise item : exercises) {
            Exercise record = item;
            if(!item.isComplete()) {
                try {
                    Exercise found = getDaoSession(context).getExerciseDao().load(item.getId());
                    if(found != null) {
                        record = found;
                    }
                } catch(Exception e) {}
            }
            dbArray.add(record);
        }
        getDaoSession(context).getExerciseDao().insertOrReplaceInTx(dbArray);
    }

    public static void saveExercise(Context context, Exercise exercise) {
        // Inserts or replaces a single exercise, with no completeness check.
        getDaoSession(context).getExerciseDao().insertOrReplace(exercise);
    }

    public static ArrayList<Exercise> getExercises(Context context) {
        ArrayList<Exercise> result = new ArrayList<>();
        DaoSession daoSession = getDaoSession(context);
        ExerciseDao exerciseDao = daoSession.getExerciseDao();
        // All exercises, sorted by name.
        List<Exercise> dbArray = exerciseDao.queryBuilder().orderAsc(ExerciseDao.Properties.name).list();
        for(Exercise item : dbArray) {
            result.add(item);
        }
        return result;
    }

    public static Exercise getExercise(Context context, long id) {
        return getDaoSession(context).getExerciseDao().load(id);
    }

    /**
     * Replaces every stored personal exercise order with the ones in the array. Returns false for
     * a null argument, for an order whose readJson fails, or when the final list write fails.
     */
    public static boolean saveExerciseOrders(Context context, JsonArray exerciseOrdersJsonArray) {
        if ((null == context) || (null == exerciseOrdersJsonArray)) {
            return false;
        }

        // Existing orders and their items are deleted first. If a later order fails to read, the
        // method returns with that deletion, and any items already written for earlier orders,
        // left in place.
        deleteAllExerciseOrders(context);

        ArrayList<PersonalLesson> personalLessonArrayList = new ArrayList<>();
        for (JsonElement exerciseOrderItem : exerciseOrdersJsonArray) {
            JsonObject exerciseOrderJsonObject = exerciseOrderItem.getAsJsonObject();

            PersonalLesson personalLesson = new PersonalLesson();
            if (!personalLesson.readJson(exerciseOrderJsonObject)) {
                //something failed with this order, cancel the whole process
                return false;
            }

            //only keep the lesson when its exercises could be saved
            JsonArray exercisesOrderJsonArray = exerciseOrderJsonObject.get("exercises_order").getAsJsonArray();
            // After an order is left out, the loop goes on with the next one.
            if (saveExerciseOrderItems(context, exercisesOrderJsonArray, personalLesson.getId())) {
                personalLessonArrayList.add(personalLesson);
            }
        }


        return saveExerciseOrderList(context, personalLessonArrayList);
    }

    /**
     * For each lesson, a stored row with the same id takes the place of the incoming one, so
     * stored lessons are written back as they are. A failed lookup returns false before anything
     * is written. An empty list writes nothing and returns true.
     */
    public static boolean saveExerciseOrderList(Context context, ArrayList<PersonalLesson> personalLessonArrayList) {
        if ((null == context) || (null == personalLessonArrayList)) {
            return false;
        }

        //go through the list of personal lessons and save the to the database
        ArrayList<PersonalLesson> dbArray = new ArrayList<>();
        for (PersonalLesson item : personalLessonArrayList) {
            PersonalLesson record = item;

            PersonalLesson found;
            try {
                found = getDaoSession(context).getPersonalLessonDao().load(item.getId());
                if (found != null) {
                    record = found;
                }
            } catch (Exception e) {
                return false;
            }

            dbArray.add(record);
        }
        getDaoSession(context).getPersonalLessonDao().insertOrReplaceInTx(dbArray);
        return true;
    }

    /**
     * Stores one personal exercise order on a worker thread. All items are read before anything is
     * deleted, so a bad item leaves the stored order untouched. A null argument returns without
     * calling the callback; otherwise the callback runs on the main thread whether or not the
     * order was saved.
     */
    public static void syncExerciseOrder(final Context context, final JsonObject exerciseOrderJsonObject, final DoneCallback callback) {
        if ((null == context) || (null == exerciseOrderJsonObject)) {
            return;
        }

        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... params) {
                PersonalLesson personalLesson = new PersonalLesson();
                if (!personalLesson.readJson(exerciseOrderJsonObject)) {
                    //something failed with this order, cancel the whole process
                    return null;
                }

                //lesson id is valid, add to the order list
                JsonArray exercisesOrderJsonArray = exerciseOrderJsonObject.get("exercises_order").getAsJsonArray();
                if (null == exercisesOrderJsonArray) {
                    return null;
                }

                ArrayList<ExerciseInLesson> exercisesArrayList = new ArrayList<>();
                for (JsonElement exerciseItem : exercisesOrderJsonArray) {
                    JsonObject exerciseJsonObject = exerciseItem.getAsJsonObject();
                    ExerciseInLesson exerciseInLesson = new ExerciseInLesson();
                    if (!exerciseInLesson.readJson(personalLesson.getId(), exerciseJsonObject)) {
                        //something failed with this exercise, bail out.
                        return null;
                    }
                    exercisesArrayList.add(exerciseInLesson);
                }

                //remove previous exercises for this lessons from the database
                deleteExerciseOrderItems(context, personalLesson.getId());

                //go through the list of exercises and save them to the db
                ArrayList<ExerciseInLesson> dbArray = new ArrayList<>();
                // Same stored-copy rule as saveExerciseOrderItemList. A failed lookup stops before
                // the write, with the lesson's old items already deleted.
                for (ExerciseInLesson item : exercisesArrayList) {
                    ExerciseInLesson record = item;

                    ExerciseInLesson found;
                    try {
                        found = getDaoSession(context).getPersonalExerciseDao().load(item.getId());
                        if (found != null) {
                            record = found;
                        }
                    } catch (Exception e) {
                        return null;
                    }

                    dbArray.add(record);
                }
                getDaoSession(context).getPersonalExerciseDao().insertOrReplaceInTx(dbArray);

                //lesson id is valid, save the lesson
                getDaoSession(context).getPersonalLessonDao().insertOrReplace(personalLesson);
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        }.execute("");
    }

    /**
     * Returns a copy of every stored personal lesson; the result is never null.
     */
    public static ArrayList<PersonalLesson> getExerciseOrders(Context context) {
        ArrayList<PersonalLesson> result = new ArrayList<>();

        List<PersonalLesson> lessons = getDaoSession(context).getPersonalLessonDao().loadAll();
        if (null != lessons) {
            result.addAll(lessons);
        }

        return result;
    }

    /**
     * An id of -1 means no order and returns null without a query.
     */
    public static PersonalLesson getExerciseOrder(Context context, long id) {
        if ((null == context) || (id == -1)) {
            return null;
        }

        return getDaoSession(context).getPersonalLessonDao().load(id);
    }

    /**
     * Deletes order by order through deleteExerciseOrder, so each lesson's items are removed as
     * well.
     */
    public static void deleteAllExerciseOrders(Context context) {
        if (null == context) {
            return;
        }

        //go through the list of lessons and delete them
        ArrayList<PersonalLesson> personalLessonArrayList = getExerciseOrders(context);
        if (null == personalLessonArrayList) {
            personalLessonArrayList = new ArrayList<>();
        }

        for (PersonalLesson item : personalLessonArrayList) {
            deleteExerciseOrder(context, item.getId());
        }
    }

    /**
     * Items are removed first because deleteExerciseOrderItems finds them through the stored
     * lesson. Once the lesson row is gone, it returns without deleting anything.
     */
    public static void deleteExerciseOrder(Context context, long id) {
        if ((null == context) || (id == -1)) {
            return;
        }

        //remove associated exercises
        deleteExerciseOrderItems(context, id);

        //remove lesson from database
        PersonalLesson personalLesson = getExerciseOrder(context, id);
        getDaoSession(context).getPersonalLessonDao().delete(personalLesson);
    }

    /**
     * Parses every item for lessonId before writing. A single failing readJson returns false, and
     * nothing is saved.
     */
    public static boolean saveExerciseOrderItems(Context context, JsonArray exerciseOrderItemsJsonArray, long lessonId) {
        if ((null == context) || (null == exerciseOrderItemsJsonArray)) {
            return false;
        }

        ArrayList<ExerciseInLesson> exercisesArrayList = new ArrayList<>();
        for (JsonElement exerciseOrderItem : exerciseOrderItemsJsonArray) {
            JsonObject exerciseOrderJsonObject = exerciseOrderItem.getAsJsonObject();

            ExerciseInLesson personalExercise = new ExerciseInLesson();
            if (!personalExercise.readJson(lessonId, exerciseOrderJsonObject)) {
                //something failed with this order, cancel the whole process
                return false;
            }

            //lesson id is valid, add to the exercise list
            exercisesArrayList.add(personalExercise);
        }

        return saveExerciseOrderItemList(context, exercisesArrayList);
    }

    /**
     * Writes the items in one transaction, keeping the stored item wherever one with the same id
     * exists. A failed lookup returns false before anything is written.
     */
    public static boolean saveExerciseOrderItemList(Context context, ArrayList<ExerciseInLesson> exerciseOrderItemsArrayList) {
        if ((null == context) || (null == exerciseOrderItemsArrayList)) {
            return false;
        }

        //go through the list of exercises and save them to the database
        ArrayList<ExerciseInLesson> dbArray = new ArrayList<>();
        for (ExerciseInLesson item : exerciseOrderItemsArrayList) {
            ExerciseInLesson record = item;

            ExerciseInLesson found;
            try {
                found = getDaoSession(context).getPersonalExerciseDao().load(item.getId());
                if (found != null) {
                    record = found;
                }
            } catch (Exception e) {
                return false;
            }

            dbArray.add(record);
        }
        getDaoSession(context).getPersonalExerciseDao().insertOrReplaceInTx(dbArray);
        return true;
    }

    /**
     * An id of -1 means no item and returns null without a query.
     */
    public static ExerciseInLesson getExerciseOrderItem(Context context, long id) {
        if ((null == context) || (id == -1)) {
            return null;
        }

        return getDaoSession(context).getPersonalExerciseDao().load(id);
    }

    /**
     * Deletes, one by one, the items the stored lesson lists through getSortedExercises. A missing
     * lesson or an id of -1 deletes nothing.
     */
    public static void deleteExerciseOrderItems(Context context, long lessonId) {
        if ((null == context) || (lessonId == -1)) {
            return;
        }

        PersonalLesson personalLesson = getExerciseOrder(context, lessonId);
        if (null == personalLesson) {
            return;
        }

        for (ExerciseInLesson item : personalLesson.getSortedExercises()) {
            getDaoSession(context).getPersonalExerciseDao().delete(item);
        }
    }

    /**
     * Every path through syncAhms and syncProgram ends by calling one of these two methods.
     */
    public interface SyncListener {
        void onSuccess();
        void onFailure();
    }

    /**
     * Signals that background work has ended; no outcome is passed.
     */
    public interface DoneCallback {
        void onComplete();
    }
}
