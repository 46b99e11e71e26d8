package ca.jalvilia.hockeyquebec.model;

import ca.jalvilia.hockeyquebec.ProgramToLesson;

import java.util.ArrayList;

/**
 * A category of 20000 marks a special program, which has no index.
 */
public class Program {
    private final int SPECIAL_CATEGORY = 20000;

    private long id;
    private String name;
    private int category;
    private int index;
    private int position;

    private ArrayList<Lesson> lessons = new ArrayList<>();

    /**
     * A missing id or position becomes -1.
     */
    public Program(ca.jalvilia.hockeyquebec.Program program) {
        if(program.getId() == null)
            id = -1;
        else
            id = program.getId();
        name = program.getName();
        category = program.getCategoryOrMinusOne();
        // isSpecial() reads category, so category must be assigned above this line. Special
        // programs get index -1.
        if (isSpecial()) {
            index = -1;
        } else {
            index = program.getIndexOrMinusOne();
        }
        if (program.getPosition() == null) {
            position = -1;
        } else {
            position = program.getPosition();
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

    public int getPosition() {
        return position;
    }

    public int getIndex() {
        return index;
    }

    public ArrayList<Lesson> getLessons() {
        return lessons;
    }

    public boolean isSpecial() {
        // A special program has a category of SPECIAL_CATEGORY
        return category == SPECIAL_CATEGORY;
    }
}
