package ca.jalvilia.hockeyquebec;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * A program whose lessons are linked through ProgramToLesson rows.
 */
public class Program {

    private Long id;
    private String name;
    private Integer level;
    private Integer weeks;
    private Integer lessonCount;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private transient ProgramDao programDao;
    private List<ProgramToLesson> lessons;

    public Program() {
    }

    public Program(Long id, String name, Integer level, Integer weeks, Integer lessonCount) {
        this.id = id;
        this.name = name;
        this.level = level;
        this.weeks = weeks;
        this.lessonCount = lessonCount;
    }

    /**
     * Passing null detaches the program. getLessons then throws unless the list was already
     * loaded.
     */
    public void attach(DaoSession daoSession) {
        this.daoSession = daoSession;
        programDao = daoSession != null ? daoSession.getProgramDao() : null;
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

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getWeeks() {
        return weeks;
    }

    public void setWeeks(Integer weeks) {
        this.weeks = weeks;
    }

    public Integer getLessonCount() {
        return lessonCount;
    }

    public void setLessonCount(Integer lessonCount) {
        this.lessonCount = lessonCount;
    }

    /** To-many relationship, resolved on first access. */
    public List<ProgramToLesson> getLessons() {
        // Loaded once and then cached, so later changes in the store are not seen. The query runs
        // outside the lock, and if two threads race only the first list is kept.
        if (lessons == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProgramToLessonDao targetDao = daoSession.getProgramToLessonDao();
            List<ProgramToLesson> lessonsNew = targetDao.findByProgramToLessonId(id);
            synchronized (this) {
                if (lessons == null) {
                    lessons = lessonsNew;
                }
            }
        }
        return lessons;
    }

    /**
     * -1 when unset.
     */
    public int getWeeksOrMinusOne() {
        return weeks != null ? weeks : -1;
    }

    public int getLessonCountOrMinusOne() {
        return lessonCount != null ? lessonCount : -1;
    }

}
