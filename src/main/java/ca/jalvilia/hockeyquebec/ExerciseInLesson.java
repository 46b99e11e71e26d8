/*
 * Holds one exercise's place inside a personal lesson: its row id, position, duration, and the ids
 * of the exercise and the lesson. The boxed fields can be null, so fallback getters turn null into
 * 0 or -1, and the exercise itself is fetched through DataSyncManager by its id. readJson and
 * toJson convert to and from a Gson object. toJsonWithIndex and copyFromExercise serve building a
 * new lesson from catalogue exercises.
 */
package ca.jalvilia.hockeyquebec;

import com.google.gson.JsonObject;

import android.content.Context;

import ca.jalvilia.hockeyquebec.migration.DataSyncManager;

public class ExerciseInLesson {

    private Long id;
    private Integer numberInLesson;
    private Integer duration;
    private Long exerciseId;
    private Long lessonId;

    public ExerciseInLesson() {
    }

    public ExerciseInLesson(Long id, Integer numberInLesson, Integer duration, Long exerciseId, Long lessonId) {
        this.id = id;
        this.numberInLesson = numberInLesson;
        this.duration = duration;
        this.exerciseId = exerciseId;
        this.lessonId = lessonId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getNumberInLesson() {
        return numberInLesson;
    }

    public void setNumberInLesson(Integer numberInLesson) {
        this.numberInLesson = numberInLesson;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Long getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(Long exerciseId) {
        this.exerciseId = exerciseId;
    }

    public Long getLessonId() {
        return lessonId;
    }

    public void setLessonId(Long lessonId) {
        this.lessonId = lessonId;
    }

    public int getDurationOrZero() {
        return duration != null ? duration : 0;
    }

    public long exerciseIdOrMinusOne() {
        return exerciseId != null ? exerciseId : -1L;
    }

    public int numberInLessonOrMinusOne() {
        return numberInLesson != null ? numberInLesson : -1;
    }

    /**
     * A null context gives null, and a missing exerciseId is passed on as -1.
     */
    public Exercise getExercise(Context context) {
        return context != null ? DataSyncManager.getExercise(context, exerciseIdOrMinusOne()) : null;
    }

    /**
     * Falls back to an empty string when the exercise or its name cannot be found.
     */
    public String getName(Context context) {
        String name = "";
        Exercise exc = getExercise(context);
        if (exc != null && exc.getName() != null) {
            name = exc.getName();
        }
        return name;
    }

    /*
        Outputs this exercise in a JSON format.
    */
    public JsonObject toJson() {
        JsonObject json = new JsonObject();

        // Gson writes a null id, exercise_id or number_in_lesson as JSON null; only duration is
        // defaulted, to 0.
        json.addProperty("id", getId());
        json.addProperty("duration", getDurationOrZero());
        json.addProperty("exercise_id", getExerciseId());
        json.addProperty("number_in_lesson", getNumberInLesson());

        return json;
    }

    /*
        Reads this exercise from its JSON format. Returns true if the parsing is successful.
    */
    public boolean readJson(final Long lessonID, final JsonObject in) {
        if (in == null) {
            return false; // Failed.
        }

        boolean success = true;

        // Parse.
        this.lessonId = lessonID;
        // A missing key makes get return null, so the call throws and is caught; fields read
        // before that point keep their new values.
        try {
            this.id = in.get("id").getAsLong();
            this.duration = in.get("duration").getAsInt();
            this.exerciseId = in.get("exercise_id").getAsLong();
            this.numberInLesson = in.get("number_in_lesson").getAsInt();
        } catch (Exception e) {
            success = false;
        }

        // Basic sanity checks.
        success &= this.id != null;
        success &= this.numberInLesson != null;
        success &= this.duration != null;
        success &= this.exerciseId != null;
        // A null lessonID makes the result false even when every JSON field parsed.
        success &= this.lessonId != null;

        return success;
    }

    public boolean copyFromExercise(final Exercise exc) {
        if (exc == null) {
            return false;
        }

        // The -1 values mark an entry that is not yet saved or placed in a lesson; only duration
        // and exerciseId come from the exercise.
        this.lessonId = -1L;
        this.duration = exc.getDuration();
        this.exerciseId = exc.getId();
        this.numberInLesson = -1;
        this.id = -1L;

        return true;
    }

    /*
        Outputs this exercise in the JSON format used in a lesson's exercise list.
        Index equivalent to order of exercises in lesson.
    */
    public JsonObject toJsonWithIndex(int index) {
        JsonObject json = new JsonObject();

        // Takes the position from the caller instead of from numberInLesson; buildJson passes each
        // entry's list index, so the third entry gets index 2.
        json.addProperty("id", getExerciseId()); // We want to show the exercise ID.
        json.addProperty("index", index);
        json.addProperty("duration", getDurationOrZero());

        return json;
    }
}
