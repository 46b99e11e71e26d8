/*
 * Holds one link row placing an exercise in a lesson, with a nullable position beside the two
 * primitive foreign keys. getExercise and getLesson load their targets through the bound
 * DaoSession and cache each object with the key it was loaded for. They reload only when the
 * foreign key has changed. setExercise and setLesson take the id from the given object and mark
 * that object as the cached one. The same rows are listed from either side by
 * Exercise.getLessonToExercises and Lesson.getLessonToExercises.
 */
package ca.jalvilia.hockeyquebec;

import de.greenrobot.dao.DaoException;

public class LessonToExercises {

    private Long id;
    private Integer position;
    private long exerciseId;
    private long lessonId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private transient LessonToExercisesDao myDao;

    private Exercise exercise;
    /**
     * Key the exercise was loaded or set for; null until then.
     */
    private Long exerciseKey;

    private Lesson lesson;
    /**
     * Same role for lesson and lessonId.
     */
    private Long lessonKey;

    public LessonToExercises() {
    }

    public LessonToExercises(Long id, Integer position, long exerciseId, long lessonId) {
        this.id = id;
        this.position = position;
        this.exerciseId = exerciseId;
        this.lessonId = lessonId;
    }

    /** Binds this entity to a session; a null session detaches it. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getLessonToExercisesDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public long getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(long exerciseId) {
        this.exerciseId = exerciseId;
    }

    public long getLessonId() {
        return lessonId;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    /** To-one relationship, resolved on first access. */
    public Exercise getExercise() {
        long __key = this.exerciseId;
        // Example: the exercise is loaded for 3, then setExerciseId(4) is called; the keys differ,
        // so exercise 4 is loaded and cached under 4.
        if (exerciseKey == null || !exerciseKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ExerciseDao targetDao = daoSession.getExerciseDao();
            // Whatever load returns is stored with the key, so an unchanged id does not query
            // again.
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
            // The exercise must already carry an id; a null id fails when unboxed into the
            // primitive field.
            exerciseId = exercise.getId();
            exerciseKey = exerciseId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Lesson getLesson() {
        long __key = this.lessonId;
        // A detached link throws only when the cache does not match lessonId.
        if (lessonKey == null || !lessonKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LessonDao targetDao = daoSession.getLessonDao();
            Lesson lessonNew = targetDao.load(__key);
            synchronized (this) {
                lesson = lessonNew;
            	lessonKey = __key;
            }
        }
        return lesson;
    }

    public void setLesson(Lesson lesson) {
        if (lesson == null) {
            throw new DaoException("To-one property 'LessonID' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.lesson = lesson;
            // Same unboxing rule: the lesson needs an id before it can be set.
            lessonId = lesson.getId();
            lessonKey = lessonId;
        }
    }

}
