/*
 * Holds one link row between an exercise and a category as two primitive foreign keys, and lazily
 * loads both targets through the DaoSession bound by __setDaoSession. Each to-one getter keeps the
 * loaded object together with the key it came from. It queries again only when the foreign key no
 * longer matches that key. The object setters copy the target's id into the foreign key and record
 * it as the cached key, so the getter returns the given object without a load.
 */
package ca.jalvilia.hockeyquebec;

import de.greenrobot.dao.DaoException;

public class CategoryToExercise {

    private Long id;
    private long exerciseId;
    private long categoryId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private transient CategoryToExerciseDao myDao;

    private Exercise exercise;
    /**
     * Foreign-key value that exercise was loaded or set for; null until the first load or set.
     */
    private Long exerciseKey;

    private Category category;
    private Long categoryKey;

    public CategoryToExercise() {
    }

    public CategoryToExercise(Long id, long exerciseId, long categoryId) {
        this.id = id;
        this.exerciseId = exerciseId;
        this.categoryId = categoryId;
    }

    /** Binds this entity to a session; a null session detaches it. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getCategoryToExerciseDao() : null;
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

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    /** To-one relationship, resolved on first access. */
    public Exercise getExercise() {
        long __key = this.exerciseId;
        // The cache is reused only while exerciseKey still equals the current exerciseId; a
        // detached entity throws only when a load is actually needed.
        if (exerciseKey == null || !exerciseKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ExerciseDao targetDao = daoSession.getExerciseDao();
            // Whatever load returns is stored with the key, so repeat calls with an unchanged id
            // return it without another query.
            Exercise exerciseNew = targetDao.load(__key);
            synchronized (this) {
                exercise = exerciseNew;
            	exerciseKey = __key;
            }
        }
        return exercise;
    }

    public void setExercise(Exercise exercise) {
        if (exercise == null) {
            throw new DaoException("To-one property 'ExerciseID' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.exercise = exercise;
            // Unboxing getId() requires the exercise to already have an id; a null id throws
            // NullPointerException.
            exerciseId = exercise.getId();
            exerciseKey = exerciseId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Category getCategory() {
        long __key = this.categoryId;
        if (categoryKey == null || !categoryKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CategoryDao targetDao = daoSession.getCategoryDao();
            Category categoryNew = targetDao.load(__key);
            synchronized (this) {
                category = categoryNew;
            	categoryKey = __key;
            }
        }
        return category;
    }

    public void setCategory(Category category) {
        if (category == null) {
            throw new DaoException("To-one property 'CategoryID' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.category = category;
            categoryId = category.getId();
            categoryKey = categoryId;
        }
    }

}
