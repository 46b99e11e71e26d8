/*
 * Holds one exercise as a database entity and can also be built from a JSON object. Plain fields
 * map to columns. Three link lists are fetched lazily through the bound DaoSession from the
 * category-group, category and lesson link DAOs, using this exercise's id. The JSON constructor
 * fills the scalar fields with per-key defaults and builds two in-memory lists, categories and
 * categoriesGroups, that no other path sets. isComplete and isFreeAccess then read the parsed
 * state.
 */
package ca.jalvilia.hockeyquebec;

import android.util.Log;


import de.greenrobot.dao.DaoException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Exercise {

    public enum ExerciseType {
        /**
         * Declaration order differs from code order, so ordinal() and getCode() disagree:
         * TYPE_GOALER has ordinal 1 but code 100.
         */
        TYPE_UNKNOWN(300), TYPE_GOALER(100), TYPE_PLAYER(200);

        private int code;

        ExerciseType(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}
    };

    private Long id;
    private String name;
    private String description;
    private String image;
    private String lastUpdate;
    private String video;
    /**
     * Boxed types let a column be null; the JSON constructor substitutes defaults for some of
     * them, such as stick, goaler and requireValidAccount.
     */
    private Boolean stick;
    private Integer duration;
    private String keyPoint;
    private String material;
    private String variante1;
    private String variante2;
    private String cpc;
    private String commonMistake;
    private String tips;
    private Boolean goaler;
    private Integer position;
    private String thumbnail;
    private Boolean requireValidAccount;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private transient ExerciseDao myDao;

    /**
     * Link rows filled on first access by the matching getter and kept afterwards; null means not
     * yet loaded.
     */
    private List<CategoryGroupToExercise> categoryGroupToExercises;
    private List<CategoryToExercise> categoryToExercises;
    private List<LessonToExercises> lessonToExercises;
    
    /**
     * Assigned only by the JSON constructor, so they stay null for exercises built by the other
     * constructors.
     */
    private ArrayList<ca.jalvilia.hockeyquebec.model.Category> categories;
    private ArrayList<CategoriesGroup> categoriesGroups;

	public Exercise() {
    }

    /**
     * Sets the column values only; the link lists and the two JSON lists stay null.
     */
    public Exercise(Long id, String name, String description, String image, String lastUpdate, String video, Boolean stick, Integer duration, String keyPoint, String material, String variante1, String variante2, String cpc, String commonMistake, String tips, Boolean goaler, Integer position, String thumbnail, Boolean requireValidAccount) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.image = image;
        this.lastUpdate = lastUpdate;
        this.video = video;
        this.stick = stick;
        this.duration = duration;
        this.keyPoint = keyPoint;
        this.material = material;
        this.variante1 = variante1;
        this.variante2 = variante2;
        this.cpc = cpc;
        this.commonMistake = commonMistake;
        this.tips = tips;
        this.goaler = goaler;
        this.position = position;
        this.thumbnail = thumbnail;
        this.requireValidAccount = requireValidAccount;
    }

    /** Binds this entity to a session; a null session detaches it. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getExerciseDao() : null;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public Boolean getStick() {
        return stick;
    }

    public void setStick(Boolean stick) {
        this.stick = stick;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public String getKeyPoint() {
        return keyPoint;
    }

    public void setKeyPoint(String keyPoint) {
        this.keyPoint = keyPoint;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getVariante1() {
        return variante1;
    }

    public void setVariante1(String variante1) {
        this.variante1 = variante1;
    }

    public String getVariante2() {
        return variante2;
    }

    public void setVariante2(String variante2) {
        this.variante2 = variante2;
    }

    public String getCpc() {
        return cpc;
    }

    public void setCpc(String cpc) {
        this.cpc = cpc;
    }

    public String getCommonMistake() {
        return commonMistake;
    }

    public void setCommonMistake(String commonMistake) {
        this.commonMistake = commonMistake;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public Boolean getGoaler() {
        return goaler;
    }

    public void setGoaler(Boolean goaler) {
        this.goaler = goaler;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public Boolean getRequireValidAccount() {
        return requireValidAccount;
    }

    public void setRequireValidAccount(Boolean requireValidAccount) {
        this.requireValidAccount = requireValidAccount;
    }

    /** To-many relationship, resolved on first access. */
    public List<CategoryGroupToExercise> getCategoryGroupToExercises() {
        // A null list means not loaded; a detached exercise throws here only before the first
        // successful load.
        if (categoryGroupToExercises == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CategoryGroupToExerciseDao targetDao = daoSession.getCategoryGroupToExerciseDao();
            // Queries by the current id; once stored, the list is never refreshed, even if id
            // changes later.
            List<CategoryGroupToExercise> categoryGroupToExercisesNew = targetDao._queryExercise_CategoryGroupToExercises(id);
            synchronized (this) {
                // Checked again under the lock so that when two threads load at once, the first
                // stored list is the one every caller gets back.
                if(categoryGroupToExercises == null) {
                    categoryGroupToExercises = categoryGroupToExercisesNew;
                }
            }
        }
        return categoryGroupToExercises;
    }

    /** To-many relationship, resolved on first access. */
    public List<CategoryToExercise> getCategoryToExercises() {
        if (categoryToExercises == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CategoryToExerciseDao targetDao = daoSession.getCategoryToExerciseDao();
            List<CategoryToExercise> categoryToExercisesNew = targetDao._queryExercise_CategoryToExercises(id);
            synchronized (this) {
                if(categoryToExercises == null) {
                    categoryToExercises = categoryToExercisesNew;
                }
            }
        }
        return categoryToExercises;
    }

    /** To-many relationship, resolved on first access. */
    public List<LessonToExercises> getLessonToExercises() {
        if (lessonToExercises == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LessonToExercisesDao targetDao = daoSession.getLessonToExercisesDao();
            // Lesson.getLessonToExercises queries the same DAO by lesson id; here the filter is
            // this exercise's id.
            List<LessonToExercises> lessonToExercisesNew = targetDao._queryExercise_LessonToExercises(id);
            synchronized (this) {
                if(lessonToExercises == null) {
                    lessonToExercises = lessonToExercisesNew;
                }
            }
        }
        return lessonToExercises;
    }

    /** Builds an exercise from its JSON representation. */
    public Exercise(JSONObject jsonExercise) throws JSONException{

        // Logs the whole input object at debug level under tag hq before parsing.
        Log.d("hq", "in json : "+jsonExercise);
        // The keys id, name, duration, stick, categories and categories_group must be present,
        // because org.json getters throw JSONException on a missing key; the other keys are
        // optional.
        setId(jsonExercise.getLong("id"));
        setName(jsonExercise.getString("name"));
        
        // A JSON null reads back as the text null, so a null duration leaves the field unset.
        if(jsonExercise.getString("duration") != null && !jsonExercise.getString("duration").equals("null"))
            setDuration(jsonExercise.getInt("duration"));
        
        // A JSON null stick becomes true rather than staying unset.
        if(jsonExercise.getString("stick")!=null){
            if(!jsonExercise.getString("stick").equals("null"))
                setStick(jsonExercise.getBoolean("stick"));
            else setStick(true);
        }
        
        // A missing goaler and a null goaler both become false.
        if(jsonExercise.has("goaler") && !jsonExercise.getString("goaler").equals("null"))
            setGoaler(jsonExercise.getBoolean("goaler"));
        else setGoaler(false);
        
        if(jsonExercise.has("thumbnail") && !jsonExercise.getString("thumbnail").equals("null"))
            setThumbnail(jsonExercise.getString("thumbnail"));
        
        // Read here for the short form; when description is present, key_point is read again below
        // and overwritten with newlines converted.
        if(jsonExercise.has("key_point") && !jsonExercise.getString("key_point").equals("null"))
            setKeyPoint(jsonExercise.getString("key_point"));
        

        // Presence of description selects the detailed form, in which image, last_update, video,
        // CPC, key_point, material, variante_1, variante_2 and common_mistake must all exist.
        if(jsonExercise.has("description")){
            // The pattern matches a literal backslash followed by the letter n, so each such
            // two-character pair still in the text becomes a real line break; image, last_update
            // and video are stored without this conversion.
            setDescription(jsonExercise.getString("description").replaceAll("\\\\n", "\n"));
            setImage(jsonExercise.getString("image"));
            setLastUpdate(jsonExercise.getString("last_update"));
            setVideo(jsonExercise.getString("video"));
            setCpc(jsonExercise.getString("CPC").replaceAll("\\\\n", "\n"));
            setKeyPoint(jsonExercise.getString("key_point").replaceAll("\\\\n", "\n"));
            setMaterial(jsonExercise.getString("material").replaceAll("\\\\n", "\n"));
            setVariante1(jsonExercise.getString("variante_1").replaceAll("\\\\n", "\n"));
            setVariante2(jsonExercise.getString("variante_2").replaceAll("\\\\n", "\n"));
            setCommonMistake(jsonExercise.getString("common_mistake").replaceAll("\\\\n", "\n"));
        }
        
        // position is optional; without it the field stays null.
        if(jsonExercise.has("position"))
            setPosition(jsonExercise.getInt("position"));

        // Uses the Category type from the model package, not the entity Category that
        // CategoryToExercise loads.
        categories = new ArrayList<ca.jalvilia.hockeyquebec.model.Category>();
        JSONArray array = jsonExercise.getJSONArray("categories");
        // Each array element must be an object; getJSONObject throws JSONException otherwise.
        for(int i=0; i<array.length(); i++){
            categories.add(new ca.jalvilia.hockeyquebec.model.Category(array.getJSONObject(i)));
        }

        categoriesGroups = new ArrayList<CategoriesGroup>();
        array = jsonExercise.getJSONArray("categories_group");
        for(int i=0; i<array.length(); i++){
            categoriesGroups.add(new CategoriesGroup(array.getJSONObject(i)));
        }

        // A missing flag defaults to true, which makes isFreeAccess return false.
        if(jsonExercise.has("require_valid_account")){
            setRequireValidAccount(jsonExercise.getBoolean("require_valid_account"));
        }
        else
            setRequireValidAccount(true);
    }
    
    public ArrayList<ca.jalvilia.hockeyquebec.model.Category> getCategories(){
        return categories;
    }
    
    public ArrayList<CategoriesGroup> getCategoriesGroups() {
    	return this.categoriesGroups;
    }

	/**
	 * Complete only when name, description and image are all non-null and non-empty; a JSON
	 * exercise without a description key therefore always reports false.
	 */
	public boolean isComplete() {
		if(getName() == null || getName().equals("") || getDescription() == null || getDescription().equals("") || getImage() == null || getImage().equals(""))
    		return false;
    	return true;
	}
	
	/**
	 * Free only when the flag is explicitly false; null, as with a column never set, counts as not
	 * free.
	 */
	public boolean isFreeAccess() {
		return requireValidAccount!= null &&!requireValidAccount;
	}

}
