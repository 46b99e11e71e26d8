package ca.jalvilia.hockeyquebec;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.dao.DaoException;

/**
 * A group of categories shown as one icon; iconCode is 100 to 1000.
 */
public class CategoriesGroup {

    private Long id;
    private Integer iconCode;
    private String name;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private List<CategoryGroupToExercise> categories;

    public CategoriesGroup() {
    }

    /** Reads one element of an exercise's "categories_group" array. */
    public CategoriesGroup(JSONObject json) throws JSONException {
        this.id = json.getLong("id");
        this.name = json.getString("name");
        this.iconCode = json.getInt("icon_code");
    }

    /** Binds this entity to a session; a null session detaches it. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getIconCode() {
        return iconCode;
    }

    public void setIconCode(Integer iconCode) {
        this.iconCode = iconCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** To-many relationship to the exercise links, resolved on first access. */
    public List<CategoryGroupToExercise> getCategories() {
        if (categories == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<CategoryGroupToExercise> categoriesNew = daoSession.getCategoryGroupToExerciseDao()._queryCategoriesGroup_Categories(id);
            synchronized (this) {
                if (categories == null) {
                    categories = categoriesNew;
                }
            }
        }
        return categories;
    }
}
