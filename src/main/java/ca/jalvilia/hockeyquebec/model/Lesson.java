/*
 * Wraps a stored lesson: its id, its title, its linked exercises, and an exercise order parsed
 * from the entity's description, which holds a JSON array of exercise_id and number_in_lesson
 * pairs. parseExerciseOrders and toJson convert that array in both directions. getExerciseNumber
 * looks up one exercise's number, and sortExercises reorders the list by those numbers.
 */
package ca.jalvilia.hockeyquebec.model;

import ca.jalvilia.hockeyquebec.Exercise;
import ca.jalvilia.hockeyquebec.LessonToExercises;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class Lesson {

    public static class LessonExercise {

        public int exerciseId;

        public int numberInLesson;
    }
    private long id;
    private String name;
    private ArrayList<Exercise> exercises = new ArrayList<>();
    /**
     * Never null once constructed, since parseExerciseOrders always returns a list, possibly an
     * empty one.
     */
    private ArrayList<LessonExercise> exerciseOrders;

    public Lesson(ca.jalvilia.hockeyquebec.Lesson lesson) {
        id = lesson.getId();
        name = lesson.getTitle();
        for (LessonToExercises item : lesson.getLessonToExercises()){
            exercises.add(item.getExercise());
        }
        exerciseOrders = parseExerciseOrders(lesson.getDescription());
    }

    public String getName() {
        return name;
    }

    public long getId() {
        return id;
    }


    public ArrayList<Exercise> getExercises() {
        return exercises;
    }

    /**
     * Returns the first matching entry's number, or -1 if none matches. For example, with orders
     * [{7,2}], exercise 7 gives 2 and exercise 8 gives -1.
     */
    public int getExerciseNumber(Exercise e) {
        for (int i = 0; i < exerciseOrders.size(); i++) {
            if(exerciseOrders.get(i).exerciseId == e.getId())
                return exerciseOrders.get(i).numberInLesson;
        }

        return -1;
    }

    public static ArrayList<LessonExercise> parseExerciseOrders(String json) {
        ArrayList<LessonExercise> toReturn = new ArrayList<>();
        // Any failure ends parsing but keeps the entries already read: if the second element lacks
        // number_in_lesson, the result holds only the first. Unparseable or null text yields an
        // empty list.
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject exerciseOrder = jsonArray.getJSONObject(i);
                LessonExercise ex = new LessonExercise();
                ex.exerciseId = exerciseOrder.getInt("exercise_id");
                ex.numberInLesson = exerciseOrder.getInt("number_in_lesson");
                toReturn.add(ex);
            }
        } catch (Exception e) {
        }
        return toReturn;
    }

    /**
     * Writes the same keys that parseExerciseOrders reads, so the two round-trip.
     */
    public static String toJson(ArrayList<LessonExercise> exerciseOrders) {
        JSONArray jsonArray = new JSONArray();

        try {
            for (int i = 0; i < exerciseOrders.size(); i++) {
                JSONObject object = new JSONObject();
                object.put("exercise_id", exerciseOrders.get(i).exerciseId);
                object.put("number_in_lesson", exerciseOrders.get(i).numberInLesson);
                jsonArray.put(object);
            }
        } catch (Exception e) {
        }

        return jsonArray.toString();
    }

    /**
     * Works on a copy, then swaps each ordered exercise into index numberInLesson - 1. For example,
     * [A(id 7), B(id 9)] with 9->1 and 7->2 becomes [B, A]. Unlisted exercises are moved, never
     * dropped.
     */
    public void sortExercises() {

        // Swaps happen in the copy while matching scans the unchanged original, so earlier swaps
        // do not move the items being searched for.
        ArrayList<Exercise> exercisesTemp = new ArrayList<>();
        for(int i = 0; i < exercises.size(); i++)
        {
            exercisesTemp.add(exercises.get(i));
        }

        for(int i = 0; i < exerciseOrders.size(); i++)
        {
            for (int j = 0 ; j < exercises.size(); j++)
            {
                if(exerciseOrders.get(i).exerciseId == exercises.get(j).getId()){
                    // numberInLesson must lie in 1..exercises.size(), or swap() throws
                    // IndexOutOfBoundsException.
                    Collections.swap(exercisesTemp, exercisesTemp.indexOf(exercises.get(j)), exerciseOrders.get(i).numberInLesson - 1);
                    break;
                }
            }
        }

        // Replaces the list reference, so a list obtained earlier from getExercises keeps the old
        // order.
        exercises = exercisesTemp;


    }
}
