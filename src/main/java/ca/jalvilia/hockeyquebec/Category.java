/*
 * Holds one category row (id, name, parent id) and lazily loads two related lists through the
 * DaoSession a DAO attaches to it: its exercise links and its child categories. Each list is
 * queried on first access, cached in its field and returned as is afterwards.
 */
package ca.jalvilia.hockeyquebec;

import java.util.List;

import de.greenrobot.dao.DaoException;

/**
 * An exercise category. Root categories have parentId -1.
 */
public class Category {

    private Long id;
    private String name;
    private Long parentId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private List<CategoryToExercise> gestures;
    private List<Category> subcategories;

    public Category() {
    }

    public Category(Long id, String name, Long parentId) {
        this.id = id;
        this.name = name;
        this.parentId = parentId;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    /** To-many relationship to the exercise links, resolved on first access. */
    public List<CategoryToExercise> getGestures() {
        if (gestures == null) {
            // A detached entity fails only if the list is not loaded yet; once cached, the list is
            // returned even without a session.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // id is unboxed to long here, so it must be non-null. The query runs outside the lock;
            // if two threads race, both query but only the first result is stored and both return
            // that stored list.
            List<CategoryToExercise> gesturesNew = daoSession.getCategoryToExerciseDao()._queryCategory_Gestures(id);
            synchronized (this) {
                if (gestures == null) {
                    gestures = gesturesNew;
                }
            }
        }
        return gestures;
    }

    /** To-many relationship to the child categories, resolved on first access. */
    public List<Category> getSubcategories() {
        if (subcategories == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<Category> subcategoriesNew = daoSession.getCategoryDao()._queryCategory_Subcategories(id);
            synchronized (this) {
                if (subcategories == null) {
                    subcategories = subcategoriesNew;
                }
            }
        }
        return subcategories;
    }
}
