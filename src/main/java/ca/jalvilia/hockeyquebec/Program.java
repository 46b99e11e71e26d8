/*
 * A program entity with a name, position, category and index, whose linked lessons are
 * ProgramToLesson rows resolved lazily through an attached DaoSession.
 */
package ca.jalvilia.hockeyquebec;

import de.greenrobot.dao.DaoException;

import java.util.List;

public class Program {

    private Long id;
    private String name;
    private Integer position;
    private Integer category;
    private Integer index;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private transient ProgramDao programDao;
    /**
     * Null until the first getLessons call; after that the same list is returned every time.
     */
    private List<ProgramToLesson> lessons;

    public Program() {
    }

    public Program(Long id, String name, Integer position, Integer category, Integer index) {
        this.id = id;
        this.name = name;
        this.position = position;
        this.category = category;
        this.index = index;
    }

    /**
     * Must be called before getLessons can load; with a null session, getLessons throws unless the
     * list is already cached.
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

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public Integer getCategory() {
        return category;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    /** To-many relationship, resolved on first access. */
    public List<ProgramToLesson> getLessons() {
        if (lessons == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProgramToLessonDao targetDao = daoSession.getProgramToLessonDao();
            // Queries by this program's id outside the lock; if two threads race, the re-check
            // keeps the first list assigned and discards the other. Once set, the list is never
            // reloaded.
            List<ProgramToLesson> lessonsNew = targetDao._queryProgram_Lessons(id);
            synchronized (this) {
                if (lessons == null) {
                    lessons = lessonsNew;
                }
            }
        }
        return lessons;
    }

    /**
     * A null category reads as -1 here, and a null index does the same in getIndexOrMinusOne.
     */
    public int getCategoryOrMinusOne() {
        return category != null ? category : -1;
    }

    public int getIndexOrMinusOne() {
        return index != null ? index : -1;
    }

}
