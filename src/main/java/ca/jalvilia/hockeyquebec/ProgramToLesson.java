/*
 * A join row that links one program to one lesson by their ids, with each side loadable as an
 * entity through an attached DaoSession. Each loaded entity is cached together with the key it was
 * loaded for, so changing an id through its setter makes the next getter reload.
 */
package ca.jalvilia.hockeyquebec;

import de.greenrobot.dao.DaoException;

public class ProgramToLesson {

    private Long id;
    private long programId;
    private long lessonId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private transient ProgramToLessonDao programToLessonDao;
    private Program program;
    private Long programIdCache;
    private Lesson lesson;
    private Long lessonIdCache;

    public ProgramToLesson() {
    }

    public ProgramToLesson(Long id, long programId, long lessonId) {
        this.id = id;
        this.programId = programId;
        this.lessonId = lessonId;
    }

    public void attach(DaoSession daoSession) {
        this.daoSession = daoSession;
        programToLessonDao = daoSession != null ? daoSession.getProgramToLessonDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getProgramId() {
        return programId;
    }

    public void setProgramId(long programId) {
        this.programId = programId;
    }

    public long getLessonId() {
        return lessonId;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    /** To-one relationship, resolved on first access. */
    public Program getProgram() {
        long __key = this.programId;
        // Reloads when nothing is cached or programId changed since the last load, e.g. after
        // setProgramId; load returns null when no program has that id, and that null is cached
        // too.
        if (programIdCache == null || !programIdCache.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProgramDao targetDao = daoSession.getProgramDao();
            Program programNew = (Program)targetDao.load(__key);
            synchronized (this) {
                program = programNew;
                programIdCache = __key;
            }
        }
        return program;
    }

    public void setProgram(Program program) {
        // Null is refused because programId is a primitive long; the program's id must also be
        // non-null, since it is unboxed into programId.
        if (program == null) {
            throw new DaoException("To-one property 'ProgramToLessonID' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.program = program;
            programId = program.getId();
            programIdCache = programId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Lesson getLesson() {
        long __key = this.lessonId;
        // Same cache check as getProgram, keyed by lessonId.
        if (lessonIdCache == null || !lessonIdCache.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Lesson lessonNew = (Lesson)daoSession.getLessonDao().load(__key);
            synchronized (this) {
                lesson = lessonNew;
                lessonIdCache = __key;
            }
        }
        return lesson;
    }

    public void setLesson(Lesson lesson) {
        // Same rule as setProgram: neither a null lesson nor a lesson with a null id can be
        // assigned.
        if (lesson == null) {
            throw new DaoException("To-one property 'LessonToProgramID' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.lesson = lesson;
            lessonId = lesson.getId();
            lessonIdCache = lessonId;
        }
    }

}
