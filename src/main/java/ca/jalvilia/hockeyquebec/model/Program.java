package ca.jalvilia.hockeyquebec.model;

import ca.jalvilia.hockeyquebec.ProgramToLesson;

import java.util.ArrayList;

/**
 * A type of 20000 marks a special program, which has no lesson-count duration.
 */
public class Program {
    private final int SPECIAL_TYPE_NUMBER = 20000;

    private long id;
    private String name;
    private int type;
    private int duration;
    private int categoryId;

    private ArrayList<Lesson> lessons = new ArrayList<>();

    /**
     * A missing id or level becomes -1.
     */
    public Program(ca.jalvilia.hockeyquebec.Program program) {
        if(program.getId() == null)
            id = -1;
        else
            id = program.getId();
        name = program.getName();
        type = program.getWeeksOrMinusOne();
        // isSpecial() reads type, so type must be assigned above this line. Special programs get
        // duration -1.
        if (isSpecial()) {
            duration = -1;
        } else {
            duration = program.getLessonCountOrMinusOne();
        }
        if (program.getLevel() == null) {
            categoryId = -1;
        } else {
            categoryId = program.getLevel();
        }

        for (ProgramToLesson item : program.getLessons()) {
            lessons.add(new Lesson(item.getLesson()));
        }
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getDuration() {
        return duration;
    }

    public ArrayList<Lesson> getLessons() {
        return lessons;
    }

    public boolean isSpecial() {
        // A special program has a type of SPECIAL_TYPE_NUMBER
        return type == SPECIAL_TYPE_NUMBER;
    }
}
