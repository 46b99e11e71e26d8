/*
 * A trainer entity with a code, name, team, expiration date, birthday and the id of a linked ahm
 * record, built directly or from either an org.json or a Gson object. Both JSON constructors read
 * the same keys in the same order and log a marker after each step, so the last marker shown tells
 * how far parsing got. Dates are parsed with SimpleDateFormat in the device's default time zone.
 */
package ca.jalvilia.hockeyquebec;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class Trainer {

    private Long id;
    private String name;
    private String teamName;
    private java.util.Date expirationDate;
    private java.util.Date birthday;
    private Long ahmId;
    private String code;

    private transient DaoSession daoSession;

    private transient TrainerDao trainerDao;


    public Trainer() {
    }

    public Trainer(Long id, String code, String name, String teamName, java.util.Date expirationDate, java.util.Date birthday, Long ahmId) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.teamName = teamName;
        this.expirationDate = expirationDate;
        this.birthday = birthday;
        this.ahmId = ahmId;
    }

    public void attach(DaoSession daoSession) {
        this.daoSession = daoSession;
        trainerDao = daoSession != null ? daoSession.getTrainerDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public java.util.Date getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(java.util.Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    public java.util.Date getBirthday() {
        return birthday;
    }

    public void setBirthday(java.util.Date birthday) {
        this.birthday = birthday;
    }

    public Long getAhmId() {
        return ahmId;
    }

    public void setAhmId(Long ahmId) {
        this.ahmId = ahmId;
    }

    /**
     * A failure stops parsing at that key: fields read earlier keep their values, later ones stay
     * null, and the exception is only printed, so the object is still returned. code is never set
     * here.
     */
    public Trainer(JSONObject in) {
        try {
            id = in.getLong("id");
            android.util.Log.d("TRAINER_SAVE_DEBUG", "log1");
            name = in.getString("name");
            android.util.Log.d("TRAINER_SAVE_DEBUG", "log2");
            teamName = in.getString("team_name");
            android.util.Log.d("TRAINER_SAVE_DEBUG", "log3");

            // Expects year-month-day, a T, then hours and minutes; parse ignores trailing text
            // such as seconds.
            expirationDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm").parse(in.getString("expiration_date"));
            android.util.Log.d("TRAINER_SAVE_DEBUG", "log4");

            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            // An empty or null birthday leaves birthday null.
            if (!in.isNull("birthday") && !in.getString("birthday").equals("")) {
                birthday = df.parse(in.getString("birthday"));
            }

            android.util.Log.d("TRAINER_SAVE_DEBUG", "log5");

            // ahm must be a nested object with an id; a null or missing ahm throws and leaves
            // ahmId null.
            ahmId = in.getJSONObject("ahm").getLong("id");
            android.util.Log.d("TRAINER_SAVE_DEBUG", "log6");
        } catch (JSONException e) {
            e.printStackTrace();
            android.util.Log.d("TRAINER_SAVE_DEBUG", e.toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }
    /**
     * Here team_name, expiration_date, birthday and ahm may be JSON null, in which case they are
     * left null. Every key must still be present, because get returns null for an absent key and
     * the resulting NullPointerException is not caught.
     */
    public Trainer(JsonObject in) {
        try {

            id = in.get("id").getAsLong();
            android.util.Log.d("TRAINER_SAVE_DEBUG", "log1 :"+in.toString());
            name = in.get("name").getAsString();
            android.util.Log.d("TRAINER_SAVE_DEBUG", "log2");
            if(!in.get("team_name").isJsonNull()) teamName = in.get("team_name").getAsString();
            android.util.Log.d("TRAINER_SAVE_DEBUG", "log3");
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
            if(!in.get("expiration_date").isJsonNull()) expirationDate = dateFormat.parse(in.get("expiration_date").getAsString());
            android.util.Log.d("TRAINER_SAVE_DEBUG", "log4");

            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            // An empty birthday string is treated like null.
            if (!in.get("birthday").isJsonNull() && !in.get("birthday").getAsString().equals("")) {
                birthday = df.parse(in.get("birthday").getAsString());
            }

            android.util.Log.d("TRAINER_SAVE_DEBUG", "log5");
            if(!in.get("ahm").isJsonNull())  ahmId = in.get("ahm").getAsJsonObject().get("id").getAsLong();
            android.util.Log.d("TRAINER_SAVE_DEBUG", "log6");
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

}
