/*
 * Holds one assessment form, converts it to and from Gson JSON, and reaches its AssessmentElement
 * rows through a greenDAO session. The JSON constructor and toJson use the same snake_case keys,
 * with the date as epoch milliseconds and null fields as JSON null. A written object therefore
 * reads back intact, except for the trainer id, which the constructor takes as an argument, and
 * the two flags, which it sets itself. Relation access and remove need __setDaoSession to have run
 * first, which the DAO's attachEntity does.
 */
package ca.jalvilia.hockeyquebec;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import de.greenrobot.dao.DaoException;

/**
 * A supervisor's assessment of one trainer. isSaved is the "active" flag (the form passed its
 * checks) and isDirty the "done" flag (changed since the last download).
 */
public class Assessment {

    private Long id;
    private Date date;
    private String place;
    private Integer role;
    private Boolean levelEi;
    private Boolean levelEr;
    private Boolean levelIc1q;
    private Integer player1;
    private Integer player2;
    private Integer player3;
    private Integer player4;
    private Integer trainerEm;
    private Integer trainerEi;
    private Integer trainerHelper;
    private Long lessonId;
    private Long trainerId;
    private Boolean isSaved;
    private Boolean isDirty;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private transient AssessmentDao myDao;

    private List<AssessmentElement> elements;

    public Assessment() {
    }

    /** Reads one assessment of the server, as toJson writes it; it comes saved and unchanged. */
    public Assessment(JsonObject in, long trainerId) {
        // id must be present and not JSON null, or this throws; every other key may be missing or
        // null and then leaves its field null.
        this.id = in.get("id").getAsLong();
        this.date = in.has("date") && !in.get("date").isJsonNull() ? new Date(in.get("date").getAsLong()) : null;
        this.place = getString(in, "place");
        // getInt throws if a present value is not numeric.
        this.role = getInt(in, "role");
        this.levelEi = getBoolean(in, "level_ei");
        this.levelEr = getBoolean(in, "level_er");
        this.levelIc1q = getBoolean(in, "level_ic1q");
        this.player1 = getInt(in, "player1");
        this.player2 = getInt(in, "player2");
        this.player3 = getInt(in, "player3");
        this.player4 = getInt(in, "player4");
        this.trainerEm = getInt(in, "trainer_em");
        this.trainerEi = getInt(in, "trainer_ei");
        this.trainerHelper = getInt(in, "trainer_helper");
        this.lessonId = in.has("lesson_id") && !in.get("lesson_id").isJsonNull() ? in.get("lesson_id").getAsLong() : null;
        this.trainerId = trainerId;
        // The flags are set here, not read; toJson writes neither of them.
        this.isSaved = true;
        this.isDirty = false;
    }

    private static String getString(JsonObject in, String key) {
        JsonElement value = in.get(key);
        // A missing key and an explicit JSON null both give null, so optional fields may be
        // omitted.
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static Integer getInt(JsonObject in, String key) {
        JsonElement value = in.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsInt();
    }

    private static Boolean getBoolean(JsonObject in, String key) {
        JsonElement value = in.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsBoolean();
    }

    /** The assessment and its elements, in the keys the JSON constructors read. */
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        // addProperty turns a null value into JSON null, so unset fields are written as null
        // rather than dropped.
        json.addProperty("id", id);
        // Dates go out as epoch milliseconds, the form the constructor turns back into a Date.
        json.addProperty("date", date != null ? date.getTime() : null);
        json.addProperty("place", place);
        json.addProperty("role", role);
        json.addProperty("level_ei", levelEi);
        json.addProperty("level_er", levelEr);
        json.addProperty("level_ic1q", levelIc1q);
        json.addProperty("player1", player1);
        json.addProperty("player2", player2);
        json.addProperty("player3", player3);
        json.addProperty("player4", player4);
        json.addProperty("trainer_em", trainerEm);
        json.addProperty("trainer_ei", trainerEi);
        json.addProperty("trainer_helper", trainerHelper);
        json.addProperty("lesson_id", lessonId);
        json.addProperty("trainer_id", trainerId);
        JsonArray jsonElements = new JsonArray();
        // getElements loads the rows on first use, so calling toJson on a detached assessment
        // whose elements were never loaded throws DaoException.
        for (AssessmentElement element : getElements()) {
            jsonElements.add(element.toJson());
        }
        // The elements go under the key assessment_card_element as an array, in list order.
        json.add("assessment_card_element", jsonElements);
        return json;
    }

    /** Binds this entity to a session; a null session detaches it. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // myDao follows the session, so remove works only after a non-null session has been set.
        myDao = daoSession != null ? daoSession.getAssessmentDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public Integer getRole() {
        return role;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    public Boolean getLevelEi() {
        return levelEi;
    }

    public void setLevelEi(Boolean levelEi) {
        this.levelEi = levelEi;
    }

    public Boolean getLevelEr() {
        return levelEr;
    }

    public void setLevelEr(Boolean levelEr) {
        this.levelEr = levelEr;
    }

    public Boolean getLevelIc1q() {
        return levelIc1q;
    }

    public void setLevelIc1q(Boolean levelIc1q) {
        this.levelIc1q = levelIc1q;
    }

    public Integer getPlayer1() {
        return player1;
    }

    public void setPlayer1(Integer player1) {
        this.player1 = player1;
    }

    public Integer getPlayer2() {
        return player2;
    }

    public void setPlayer2(Integer player2) {
        this.player2 = player2;
    }

    public Integer getPlayer3() {
        return player3;
    }

    public void setPlayer3(Integer player3) {
        this.player3 = player3;
    }

    public Integer getPlayer4() {
        return player4;
    }

    public void setPlayer4(Integer player4) {
        this.player4 = player4;
    }

    public Integer getTrainerEm() {
        return trainerEm;
    }

    public void setTrainerEm(Integer trainerEm) {
        this.trainerEm = trainerEm;
    }

    public Integer getTrainerEi() {
        return trainerEi;
    }

    public void setTrainerEi(Integer trainerEi) {
        this.trainerEi = trainerEi;
    }

    public Integer getTrainerHelper() {
        return trainerHelper;
    }

    public void setTrainerHelper(Integer trainerHelper) {
        this.trainerHelper = trainerHelper;
    }

    public Long getLessonId() {
        return lessonId;
    }

    public void setLessonId(Long lessonId) {
        this.lessonId = lessonId;
    }

    public Long getTrainerId() {
        return trainerId;
    }

    public void setTrainerId(Long trainerId) {
        this.trainerId = trainerId;
    }

    public Boolean getIsSaved() {
        return isSaved;
    }

    public void setIsSaved(Boolean isSaved) {
        this.isSaved = isSaved;
    }

    public Boolean getIsDirty() {
        return isDirty;
    }

    public void setIsDirty(Boolean isDirty) {
        this.isDirty = isDirty;
    }

    /** The stored isSaved flag. */
    public boolean isActive() {
        // A null flag, as on a fresh object or a row with a NULL column, counts as false.
        return isSaved != null && isSaved;
    }

    /**
     * Writes the same field isSaved that getIsSaved returns and the DAO stores.
     */
    public void setActive(boolean active) {
        this.isSaved = active;
    }

    /** The stored isDirty flag. */
    public boolean isDone() {
        return isDirty != null && isDirty;
    }

    public void setDone(boolean done) {
        this.isDirty = done;
    }

    /**
     * To-many relationship, resolved on first access. The form adds rows to it, so it is a
     * mutable copy (greenDAO answers an empty result with an immutable list).
     */
    public List<AssessmentElement> getElements() {
        // Elements are read from the database only once; after that the cached list is returned,
        // including rows the form has added but not yet stored.
        if (elements == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AssessmentElementDao targetDao = daoSession.getAssessmentElementDao();
            // The query runs outside the lock, so two threads may both load. The check below keeps
            // whichever list was stored first, and both callers then return that one.
            List<AssessmentElement> elementsNew = new ArrayList<>(targetDao._queryAssessment_Elements(id));
            synchronized (this) {
                if (elements == null) {
                    elements = elementsNew;
                }
            }
        }
        return elements;
    }

    /** Deletes this assessment and its elements. */
    public void remove() {
        // Checked first so a detached assessment fails before anything is deleted.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        AssessmentElementDao elementDao = daoSession.getAssessmentElementDao();
        // The elements are found again with a fresh query by this id, not taken from the cached
        // list, and are deleted together in one transaction before the assessment row itself.
        elementDao.deleteInTx(elementDao._queryAssessment_Elements(id));
        myDao.delete(this);
    }
}
