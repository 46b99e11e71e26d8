/*
 * Holds one link row between an exercise and a category group as two primitive foreign keys, and
 * resolves the group object through the DaoSession bound by __setDaoSession. getCategoryGroup
 * keeps the loaded group together with the key it was loaded for. A later change to
 * categoryGroupId therefore makes the next call query again. The setters that take objects copy
 * the target's id into the foreign key and mark the held object as current, so no load follows.
 */
package ca.jalvilia.hockeyquebec;

import de.greenrobot.dao.DaoException;

public class CategoryGroupToExercise {

    private Long id;
    private long exerciseId;
    /**
     * Primitive foreign keys default to 0 and cannot be null, which is why the object setters
     * below refuse null.
     */
    private long categoryGroupId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private transient CategoryGroupToExerciseDao myDao;

    private Exercise exercise;
    private Long exerciseKey;

    private CategoriesGroup categoryGroup;
    /**
     * Key that categoryGroup was loaded or set for; null means nothing is cached yet.
     */
    private Long categoryGroupKey;

    public CategoryGroupToExercise() {
    }

    public CategoryGroupToExercise(Long id, long exerciseId, long categoryGroupId) {
        this.id = id;
        this.exerciseId = exerciseId;
        this.categoryGroupId = categoryGroupId;
    }

    /** Binds this entity to a session; a null session detaches it. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getCategoryGroupToExerciseDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(long exerciseId) {
        this.exerciseId = exerciseId;
    }

    public long getCategoryGroupId() {
        return categoryGroupId;
    }

    public void setCategoryGroupId(long categoryGroupId) {
        this.categoryGroupId = categoryGroupId;
    }

    public void setExercise(Exercise exercise) {
        if (exercise == null) {
            throw new DaoException("To-one property 'ExerciseID' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.exercise = exercise;
            exerciseId = exercise.getId();
            exerciseKey = exerciseId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public CategoriesGroup getCategoryGroup() {
        long __key = this.categoryGroupId;
        // Example: the group is cached for 5, then setCategoryGroupId(9) is called; the keys now
        // differ, so the next call loads group 9.
        if (categoryGroupKey == null || !categoryGroupKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CategoriesGroupDao targetDao = daoSession.getCategoriesGroupDao();
            CategoriesGroup categoriesGroupNew = targetDao.load(__key);
            synchronized (this) {
                categoryGroup = categoriesGroupNew;
            	categoryGroupKey = __key;
            }
        }
        return categoryGroup;
    }

    public void setCategoryGroup(CategoriesGroup categoryGroup) {
        if (categoryGroup == null) {
            throw new DaoException("To-one property 'CategoryGroupID' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.categoryGroup = categoryGroup;
            // getId() is unboxed into the primitive field, so the group must already have an id or
            // this throws NullPointerException.
            categoryGroupId = categoryGroup.getId();
            categoryGroupKey = categoryGroupId;
        }
    }

}
