/*
 * Holds a lesson's title and description as an entity and reaches its link rows through the
 * DaoSession set by __setDaoSession. Both to-many getters query by this lesson's id on first
 * access and then keep the list. A null list marks it as not yet loaded. The exercise side of the
 * lesson link is Exercise.getLessonToExercises, which reads the same LessonToExercisesDao.
 */
package ca.jalvilia.hockeyquebec;

import de.greenrobot.dao.DaoException;

import java.util.List;

public class Lesson {

    private Long id;
    private String title;
    private String description;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private transient LessonDao myDao;

    /**
     * Stay null until first access; after loading they are never refreshed, even if id later
     * changes.
     */
    private List<LessonToExercises> lessonToExercises;
    private List<ProgramToLesson> programToLessons;

    public Lesson() {
    }

    public Lesson(Long id, String title, String description) {
        this.id = id;
        this.title = title;
        this.description = description;
    }

    /** Binds this entity to a session; a null session detaches it. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getLessonDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** To-many relationship, resolved on first access. */
    public List<LessonToExercises> getLessonToExercises() {
        if (lessonToExercises == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LessonToExercisesDao targetDao = daoSession.getLessonToExercisesDao();
            // Filters by the current id; the re-check under the lock keeps the first stored list
            // when two threads load at once.
            List<LessonToExercises> lessonToExercisesNew = targetDao._queryLesson_LessonToExercises(id);
            synchronized (this) {
                if(lessonToExercises == null) {
                    lessonToExercises = lessonToExercisesNew;
                }
            }
        }
        return lessonToExercises;
    }

    /** To-many relationship, resolved on first access. */
    public List<ProgramToLesson> getProgramToLessons() {
        if (programToLessons == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProgramToLessonDao targetDao = daoSession.getProgramToLessonDao();
            // Same lazy pattern for the program link rows, through ProgramToLessonDao.
            List<ProgramToLesson> programToLessonsNew = targetDao._queryLesson_ProgramToLessons(id);
            synchronized (this) {
                if(programToLessons == null) {
                    programToLessons = programToLessonsNew;
                }
            }
        }
        return programToLessons;
    }

}
